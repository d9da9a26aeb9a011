/*
 * Wraps appcompat's AlertDialog.Builder with short-named setters that return the builder, and
 * rebuilds create() by reflection so it returns an AlertDialog2 set up from the builder's private
 * params as appcompat's create does.
 */
package app.alarm.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stands in for androidx.appcompat.app.AlertDialog.Builder under its shrunk names (h.i_2, app.alarm.ui.i_2,
 * app.alarm.ui.AlertDialogBuilder), with the shrunk method names the callers use.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

    /** The builder's AlertParams, as far as the callers set them directly. */
    public final AlertDialogParams params = new AlertDialogParams();

    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** setTitle */
    public AlertDialogBuilder x(CharSequence title) {
        setTitle(title);
        return this;
    }

    /** setTitle */
    public AlertDialogBuilder v(int titleId) {
        setTitle(titleId);
        return this;
    }

    /** setMessage */
    public AlertDialogBuilder p(int messageId) {
        setMessage(messageId);
        return this;
    }

    /** setMessage */
    public AlertDialogBuilder q(CharSequence message) {
        setMessage(message);
        return this;
    }

    /** setPositiveButton */
    public AlertDialogBuilder t(int textId, DialogInterface.OnClickListener listener) {
        setPositiveButton(textId, listener);
        return this;
    }

    /** setNegativeButton */
    public AlertDialogBuilder r(int textId, DialogInterface.OnClickListener listener) {
        setNegativeButton(textId, listener);
        return this;
    }

    /** setNeutralButton */
    public AlertDialogBuilder s(int textId, DialogInterface.OnClickListener listener) {
        setNeutralButton(textId, listener);
        return this;
    }

    /** setView */
    public AlertDialogBuilder y(View view) {
        setView(view);
        return this;
    }

    /** setCancelable */
    public AlertDialogBuilder o(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /** create */
    public AlertDialog2 h() {
        return create();
    }

    /**
     * AlertDialog.Builder.create(), but the dialog is an AlertDialog2. Appcompat keeps the builder's params and
     * the dialog's controller package-private, so they are reached by reflection.
     */
    @Override
    public AlertDialog2 create() {
        // Unlike appcompat, the values in the public params object reach the builder only here, so
        // changes made to it after create() reach no dialog.
        if (params.adapter != null) {
            if (params.isSingleChoice) {
                setSingleChoiceItems(params.adapter, params.checkedItem, params.onClickListener);
            } else {
                setAdapter(params.adapter, params.onClickListener);
            }
        }
        if (params.onDismissListener != null) {
            setOnDismissListener(params.onDismissListener);
        }
        try {
            Object p = field(AlertDialog.Builder.class, "P").get(this);
            AlertDialog2 dialog = new AlertDialog2(getContext(), field(AlertDialog.Builder.class, "mTheme").getInt(this));
            Object alert = field(AlertDialog.class, "mAlert").get(dialog);
            Method apply = p.getClass().getMethod("apply", alert.getClass());
            apply.setAccessible(true);
            apply.invoke(p, alert);
            boolean cancelable = field(p.getClass(), "mCancelable").getBoolean(p);
            dialog.setCancelable(cancelable);
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener((DialogInterface.OnCancelListener) field(p.getClass(), "mOnCancelListener").get(p));
            dialog.setOnDismissListener((DialogInterface.OnDismissListener) field(p.getClass(), "mOnDismissListener").get(p));
            DialogInterface.OnKeyListener keyListener = (DialogInterface.OnKeyListener) field(p.getClass(), "mOnKeyListener").get(p);
            if (keyListener != null) {
                dialog.setOnKeyListener(keyListener);
            }
            return dialog;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}

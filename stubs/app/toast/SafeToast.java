package app.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Stands in for ToastCompat of the toastcompat library (not served): a Toast that wraps another
 * and hands every call on to it, plus the helper that gives a toast's view another context, which
 * the callers use on Android 7.1 only.
 */
public final class SafeToast extends Toast {
    public final Toast base;

    public SafeToast(Context context, Toast base) {
        super(context);
        this.base = base;
    }

    /** Sets the view's context field to context; the view keeps its own if that fails. */
    public static void setViewContext(Context context, View view) {
        if (view == null) {
            return;
        }
        try {
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, context);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void show() {
        base.show();
    }

    @Override
    public void cancel() {
        base.cancel();
    }

    @Override
    public void setView(View view) {
        base.setView(view);
    }




}

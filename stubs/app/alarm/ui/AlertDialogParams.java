package app.alarm.ui;

import android.content.DialogInterface;
import android.widget.ListAdapter;

/**
 * Stands in for androidx.appcompat.app.AlertController.AlertParams (the builder's field P), with the fields
 * that the callers set directly. AlertDialogBuilder.create() hands them on to the builder.
 */
public class AlertDialogParams {
    public ListAdapter adapter;
    public DialogInterface.OnClickListener onClickListener;
    public int checkedItem = -1;
    public boolean isSingleChoice;
    public DialogInterface.OnDismissListener onDismissListener;
}

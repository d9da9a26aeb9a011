package app.dialog;

/**
 * The views of one row of an options dialog list, kept on the row as its tag.
 */
public final class AlertDialogRowHolder {
    public Object textView;
    public Object spacer;
}

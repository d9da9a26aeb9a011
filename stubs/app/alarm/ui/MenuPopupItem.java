package app.alarm.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Button;

/**
 * Stands in for the fields of androidx.appcompat.app.AlertController that its button click handler reads
 * (mButtonPositive and its message, the same for negative and neutral, mHandler, mDialog); the library keeps
 * them to itself.
 */
public class MenuPopupItem {
    public Button positiveButton;
    public Message positiveMessage;
    public Button negativeButton;
    public Message negativeMessage;
    public Button neutralButton;
    public Message neutralMessage;
    public Handler handler;
    public Object result;
}

package alarmclock.popup;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/**
 * Stands in for the fields of androidx.appcompat.widget.ToolbarWidgetWrapper that its navigation click reads
 * (mToolbar, mTitle, mWindowCallback, mMenuPrepared); appcompat keeps them to itself.
 */
public class PopupMenuHost {
    public Toolbar toolbar;
    public CharSequence title;
    public Window.Callback windowCallback;
    public boolean menuPrepared;
}

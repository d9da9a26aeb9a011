package alarmclock.popup;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/** Stands in for androidx.appcompat.widget.AppCompatSpinner under its shrunk name. */
public class EditorActionListener extends AppCompatSpinner {

    public EditorActionListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

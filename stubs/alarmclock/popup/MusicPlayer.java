package alarmclock.popup;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/** Stands in for appcompat's AppCompatCheckBox under its shrunk name (the base of the left-out MaterialCheckBox copy). */
public class MusicPlayer extends AppCompatCheckBox {
    public MusicPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

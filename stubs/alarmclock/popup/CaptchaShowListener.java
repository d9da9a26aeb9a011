package alarmclock.popup;

import android.graphics.drawable.Drawable;
import android.widget.ListAdapter;

/**
 * Stands in for androidx.appcompat.widget.AppCompatSpinner.SpinnerPopup, which appcompat keeps package-private,
 * under the names its implementation DialogPopup uses (isShowing2 = isShowing, show2 = show, setPrompt =
 * setPromptText, getPrompt = getHintText).
 */
public interface CaptchaShowListener {
    void setAdapter(ListAdapter adapter);

    void show2(int textDirection, int textAlignment);

    void dismiss();

    boolean isShowing2();

    void setPrompt(CharSequence hintText);

    CharSequence getPrompt();

    void setBackgroundDrawable(Drawable background);

    void setVerticalOffset(int offset);

    void setHorizontalOffset(int offset);

    void setHorizontalOriginalOffset(int offset);

    Drawable getBackground();

    int getVerticalOffset();

    int getHorizontalOffset();
}

package alarmclock.popup;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stands in for cardview's CardViewDelegate under its shrunk name (package-private in cardview): the
 * card's background and view, and the shadow padding set on it.
 */
public class b0_2 {
    /** The card background. */
    public Drawable b;
    /** The card view. */
    public View c;
    /** The shadow padding. */
    public final Rect a = new Rect();

    /** setShadowPadding. */
    public void R(int left, int top, int right, int bottom) {
        a.set(left, top, right, bottom);
    }
}

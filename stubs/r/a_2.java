package r;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Stands in for cardview's RoundRectDrawable under its shrunk name (package-private in cardview), as
 * far as callers use it: the radius, the padding with its two inset flags, and the bounds update.
 */
public abstract class a_2 extends Drawable {
    /** radius. */
    public float a;
    /** padding. */
    public float e;
    /** insetForPadding. */
    public boolean f;
    /** insetForRadius. */
    public boolean g;

    /** updateBounds(bounds). */
    public abstract void b(Rect bounds);
}

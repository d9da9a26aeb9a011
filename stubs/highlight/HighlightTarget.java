package highlight;

import android.graphics.Typeface;

import androidx.appcompat.widget.Toolbar;

/**
 * Stands in for TapTargetView's TapTarget (com.getkeepsafe.taptargetview, not served here): what
 * a highlight points at and how it looks. The fields are the ones callers set.
 */
public class HighlightTarget {
    public final Toolbar toolbar;
    public final CharSequence title;
    public final CharSequence description;
    public int outerCircleColorRes = -1;
    public int targetCircleColor;
    public int titleTextColor;
    public int descriptionTextColor;
    /** In sp. */
    public int titleTextSize = 20;
    public Typeface titleTypeface;
    public Typeface descriptionTypeface;
    public float descriptionTextAlpha = 0.54f;
    public boolean drawShadow;
    public boolean cancelable = true;
    public boolean tintTarget = true;
    public boolean transparentTarget;
    /** In dp. */
    public int targetRadius = 44;

    public HighlightTarget(Toolbar toolbar, CharSequence title, CharSequence description) {
        this.toolbar = toolbar;
        this.title = title;
        this.description = description;
    }

    /** forToolbarOverflow: a target on the toolbar's overflow menu button. */
    public static HighlightTarget forToolbar(Toolbar toolbar, CharSequence title, CharSequence description) {
        return new HighlightTarget(toolbar, title, description);
    }
}

package app.consent;

import android.view.View;

import com.google.android.material.color.MaterialColors;

/** Stands in for material's MaterialColors under a shrunk name. */
public final class AdConsent {
    public static int resolveThemeColor(View view, int attr) {
        return MaterialColors.getColor(view, attr);
    }

    /** The foreground colour at the given opacity over the background colour. */
    public static int blend(float alpha, int background, int foreground) {
        return MaterialColors.layer(background, foreground, alpha);
    }
}

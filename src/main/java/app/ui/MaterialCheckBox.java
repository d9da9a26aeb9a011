/*
 * A check box built on MusicPlayer that can tint its button from the theme's
 * colorControlActivated, colorOnSurface and colorSurface attributes. The tint list is built once,
 * on first need, and then reused. setUseMaterialThemeColors applies that tint or clears it. When
 * the view is attached while the flag is set, it applies the tint only if no button tint has been
 * set yet, so a tint set earlier is kept.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.midara.alarmclock.R;

import alarmclock.popup.MusicPlayer;

import app.consent.AdConsent;

public final class MaterialCheckBox extends MusicPlayer {
    /**
     * ColorStateList picks the first matching row, and a negated attribute means the state must be
     * absent. Rows are enabled-checked, enabled-unchecked, disabled-checked and
     * disabled-unchecked.
     */
    public static final int[][] ENABLED_CHECKED_STATES = {{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};

    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.materialTintList == null) {
            int[] colors = new int[4];
            int colorControlActivated = AdConsent.resolveThemeColor(this, R.attr.colorControlActivated);
            int colorOnSurface = AdConsent.resolveThemeColor(this, R.attr.colorOnSurface);
            int colorSurface = AdConsent.resolveThemeColor(this, R.attr.colorSurface);
            // colors[i] goes with row i of ENABLED_CHECKED_STATES. Each is AdConsent.blend of
            // colorSurface with an accent at factors 1.0, 0.54, 0.38 and 0.38, so both disabled
            // rows get the same color.
            colors[0] = AdConsent.blend(1.0f, colorSurface, colorControlActivated);
            colors[1] = AdConsent.blend(0.54f, colorSurface, colorOnSurface);
            colors[2] = AdConsent.blend(0.38f, colorSurface, colorOnSurface);
            colors[3] = AdConsent.blend(0.38f, colorSurface, colorOnSurface);
            this.materialTintList = new ColorStateList(ENABLED_CHECKED_STATES, colors);
        }
        return this.materialTintList;
    }

    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.useMaterialThemeColors) {
            ColorStateList colLst = getButtonTintList();
            // A null tint means none was set, so the theme tint is applied; a tint set beforehand
            // is left in place.
            if (colLst == null) {
                setUseMaterialThemeColors(true);
            }
        }

    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        ColorStateList tintList;
        if (useMaterialThemeColors) {
            tintList = getMaterialThemeColorsTintList();
        } else {
            // A null tint list removes any button tint.
            tintList = null;
        }

        setButtonTintList(tintList);
    }
}

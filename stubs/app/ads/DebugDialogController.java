package app.ads;

import android.content.Context;

/**
 * Stands in for Google Mobile Ads' debug-gesture dialog controller (play-services-ads is not
 * served; R8 moved it into app.ads). Ads never load here, so it is never shown.
 */
public class DebugDialogController {
    public Context context;

    /** Acts on the option picked in the debug dialog. */
    public void completeSelection() {
    }
}

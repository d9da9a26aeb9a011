package app.signals;

import android.content.Context;

/** Stands in for a Google Mobile Ads signal source made from a context (play-services-ads is not served; R8 moved it into app.signals). */
public class ContextSignalSource {
    public ContextSignalSource(Context context) {
    }
}

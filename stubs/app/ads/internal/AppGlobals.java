package app.ads.internal;

import app.ads.DialogUtils;

/**
 * Stands in for Google Mobile Ads' internal service locator (play-services-ads is not served;
 * R8 moved it into app.ads.internal): only the members that the app's core calls.
 */
public final class AppGlobals {
    public static final AppGlobals instance = new AppGlobals();

    /** The ads SDK's UI and intent helpers. */
    public final DialogUtils dialogUtils = new DialogUtils();
}

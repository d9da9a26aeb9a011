package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stands in for Google Mobile Ads' MobileAds (play-services-ads is not served). Ads never load
 * here: there is nothing to start.
 */
public class MobileAds {
    /** initialize(context). */
    public static void a(Context context) {
    }
}

package com.google.android.gms.ads.internal.overlay;

import android.app.Activity;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.internal.ads.zzdds;

import client.AdClickListener;
import overlay.LauncherIntentInfo;

/**
 * Stands in for Google Mobile Ads' AdOverlayInfoParcel (play-services-ads is not served): only the
 * fields that app.support.AdsServiceDispatcher reads. Ads never load, so none is ever made.
 */
public class AdOverlayInfoParcel extends AbstractSafeParcelable {
    public LauncherIntentInfo a;
    public AdClickListener b;
    /** The overlay listener. */
    public Object c;
    public AdWebView d;
    /** The overlay intent handed to the launcher. */
    public Object I;
    /** The overlay kind. */
    public int K;
    /** The SDK version info. */
    public x6.a_2 M;
    /** The request id reported with the start. */
    public String Q;
    public zzdds U;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /** The ad's web view. */
    public interface AdWebView {
        /** The activity that shows it, or null. */
        Activity zzi();
    }
}

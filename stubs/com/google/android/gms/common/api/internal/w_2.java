package com.google.android.gms.common.api.internal;

/**
 * Stands in for a play-services-base internal interface under its shrunk name (play-services-base
 * is not served). app.support.AdsServiceDispatcher implements it; none of its members is called.
 */
public interface w_2 {
}

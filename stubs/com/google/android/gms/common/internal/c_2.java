package com.google.android.gms.common.internal;

/** Stands in for play-services BaseGmsClient.BaseOnConnectionFailedListener under its shrunk name. */
public interface c_2 extends BaseGmsClient.BaseOnConnectionFailedListener {
}

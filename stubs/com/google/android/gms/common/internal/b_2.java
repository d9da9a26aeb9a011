package com.google.android.gms.common.internal;

/** Stands in for play-services BaseGmsClient.BaseConnectionCallbacks under its shrunk name. */
public interface b_2 extends BaseGmsClient.BaseConnectionCallbacks {
}

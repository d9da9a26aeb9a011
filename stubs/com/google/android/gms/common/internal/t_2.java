package com.google.android.gms.common.internal;

/** Stands in for play-services-base's PendingResultUtil.ResultConverter under its shrunk name (not served). */
public interface t_2 {
    /** convert(result). */
    Object b(com.google.android.gms.common.api.t_2 result);
}

package com.google.android.gms.common.api;

/** Stands in for play-services Result under its shrunk name. */
public interface t_2 extends Result {
}

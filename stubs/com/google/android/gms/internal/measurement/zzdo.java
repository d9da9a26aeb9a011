package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stands in for a play-services-measurement internal binder interface (zzdo): the callback that
 * receives a result bundle from the measurement API.
 */
public interface zzdo {
    void zza(Bundle result) throws RemoteException;
}

package app.ipc;

import android.os.IBinder;

/** Stands in for android.support.v4.os.IResultReceiver.Stub.Proxy (androidx.core), which is package-private. */
public class ServiceProxy implements ServiceInterface {
    /** mRemote */
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }
}

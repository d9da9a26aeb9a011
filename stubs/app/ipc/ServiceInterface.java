package app.ipc;

import android.os.IInterface;

/**
 * Stands in for android.support.v4.os.IResultReceiver (androidx.core) under its shrunk name, with the descriptor
 * that its Stub keeps to itself. The callers never send through it, so send is left out.
 */
public interface ServiceInterface extends IInterface {
    String DESCRIPTOR = "android.support.v4.os.IResultReceiver";
}

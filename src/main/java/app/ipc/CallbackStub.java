/*
 * Binder-side receiver for a ParcelableCallback. It registers itself under
 * ServiceInterface.DESCRIPTOR, so a caller in the same process gets this object back instead of a
 * proxy. Transaction code 1 carries an int result code followed by an optional Bundle, and both go
 * to the callback's onResult. Descriptor queries are answered directly, and other codes go to
 * Binder's default handling.
 */
package app.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public final class CallbackStub extends Binder implements ServiceInterface
{
  public static final int DEFAULT_TRANSACTION = 0;
  
  public final ParcelableCallback callback;
  
  public CallbackStub(ParcelableCallback paramParcelableCallback)
  {
    this.callback = paramParcelableCallback;
    // Without this registration, queryLocalInterface in ParcelableCallback would return null and
    // it would wrap even a local binder in a ServiceProxy.
    attachInterface(this, ServiceInterface.DESCRIPTOR);
  }
  
  @Override
  public final IBinder asBinder()
  {
    return this;
  }
  
  public final boolean dispatchTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    String str = ServiceInterface.DESCRIPTOR;
    // 1 to 16777215 is Binder's range of user transaction codes; enforceInterface checks that the
    // caller wrote this same descriptor before the payload, and throws if it did not.
    if ((paramInt1 >= 1) && (paramInt1 <= 16777215)) {
      paramParcel1.enforceInterface(str);
    }
    // INTERFACE_TRANSACTION: reply with the descriptor
    if (paramInt1 == 1598968902)
    {
      paramParcel2.writeString(str);
      return true;
    }
    if (paramInt1 != 1) {
      return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
    }
    // Read order must match the writer: the int result code, then a presence flag, then the
    // Bundle.
    paramInt1 = paramParcel1.readInt();
    Parcelable.Creator localCreator = Bundle.CREATOR;
    Bundle localObject;
    // A zero flag means the sender wrote no Bundle, so the callback receives null.
    if (paramParcel1.readInt() != 0) {
      localObject = (Bundle)localCreator.createFromParcel(paramParcel1);
    } else {
      localObject = null;
    }
    ParcelableCallback localCallback = this.callback;
    localCallback.onResult(paramInt1, localObject);
    return true;
  }
  
  @Override
  public final boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
    throws RemoteException
  {
    return dispatchTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
  }
}

/*
 * Carries a result callback across process boundaries as a binder. Writing it to a Parcel creates
 * a CallbackStub around this object on first use and sends that binder. Reading it back resolves
 * the binder to a local ServiceInterface when one is registered in this process, and otherwise
 * wraps it in a ServiceProxy. onResult does nothing here, so only a subclass receives results.
 */
package app.ipc;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableCallback implements Parcelable
{
  public static final Parcelable.Creator<ParcelableCallback> CREATOR = new android.support.v4.media.a_2(9);
  
  public ServiceInterface service;
  
  public ParcelableCallback(Parcel parcel)
  {
    IBinder binder = parcel.readStrongBinder();
    ServiceInterface proxy2;
    // A parcel holding a null binder yields a callback with no service; writing such an object
    // later creates a fresh stub.
    if (binder == null)
    {
      proxy2 = null;
    }
    else
    {
      IInterface iface = binder.queryLocalInterface(ServiceInterface.DESCRIPTOR);
      if ((iface != null) && ((iface instanceof ServiceInterface))) {
        proxy2 = (ServiceInterface)iface;
      } else {
        ServiceProxy proxy = new ServiceProxy();
        proxy.remote = binder;
        proxy2 = proxy;
      }
    }
    this.service = proxy2;
  }
  
  @Override
  public final int describeContents()
  {
    return 0;
  }
  
  /**
   * Called by CallbackStub for each incoming result.
   */
  public void onResult(int resultCode, Bundle data) {}
  
  @Override
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    // The lock makes concurrent writes share one stub rather than each creating its own.
    synchronized (this)
    {
      if (this.service == null) {
        this.service = new CallbackStub(this);
      }
      paramParcel.writeStrongBinder(this.service.asBinder());
    }
  }
}

package android.support.v4.media;

import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.ParcelableCallback;

/**
 * Stands in for the shrinker's merged Parcelable.Creator; kind 9 is that of android.support.v4.os.ResultReceiver
 * (app.ipc.ParcelableCallback), the only kind the callers make.
 */
public final class a_2 implements Parcelable.Creator {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        if (kind == 9) {
            return new ParcelableCallback(parcel);
        }
        throw new IllegalStateException("kind " + kind);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 9) {
            return new ParcelableCallback[size];
        }
        throw new IllegalStateException("kind " + kind);
    }
}

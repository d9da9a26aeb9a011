package app.parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/** Stands in for play-services-basement's AbstractSafeParcelable under its shrunk name. */
public abstract class BaseParcelable extends AbstractSafeParcelable {
}

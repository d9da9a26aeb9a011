package b6;

import android.content.Context;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;

/** Stands in for play-services PackageManagerWrapper under its shrunk name. */
public class j_2 extends PackageManagerWrapper {
    public j_2(Context context) {
        super(context);
    }
}

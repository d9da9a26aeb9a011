package platform;

import android.os.Build;

/** Stands in for kotlin-stdlib's android SDK-version holder under its shrunk name. */
public final class BuildVersion {
    public static final Integer sdkInt = Build.VERSION.SDK_INT;
}

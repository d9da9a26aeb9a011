package d8;

import com.google.android.gms.dynamic.IObjectWrapper;

/** Stands in for play-services IObjectWrapper under its shrunk name. */
public interface a_2 extends IObjectWrapper {
}

/*
 * Binder interface with three callbacks on a d8.a_2 wrapper; two return booleans.
 */
package app.ads;

import android.os.IInterface;

public interface ServiceCallback extends IInterface {
    void onStarted(d8.a_2 wrapper);

    boolean onCheck(d8.a_2 wrapper, String type, String dialog);

    boolean onValidate(d8.a_2 wrapper, u6.a_2 info);
}

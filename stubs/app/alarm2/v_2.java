package app.alarm2;

import android.media.MediaDrmException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stands in for media3's ExoMediaDrm under its shrunk name, with the members its implementer has. */
public interface v_2 {
    /** release. */
    void a();

    /** openSession. */
    byte[] x() throws MediaDrmException;

    /** closeSession. */
    void g(byte[] sessionId);

    /** getKeyRequest. */
    KeyRequest o(byte[] scope, List schemeDatas, int keyType, HashMap optionalParameters);

    /** provideKeyResponse. */
    byte[] j(byte[] scope, byte[] response);

    /** getProvisionRequest. */
    SupportFragmentHelper m();

    /** provideProvisionResponse. */
    void n(byte[] response);

    /** queryKeyStatus. */
    Map f(byte[] sessionId);

    /** restoreKeys. */
    void d(byte[] sessionId, byte[] keySetId);

    /** requiresSecureDecoder. */
    boolean w(String mimeType, byte[] sessionId);

    /** getCryptoType. */
    int q();

    /** createCryptoConfig. */
    t1.a_2 v(byte[] sessionId);
}

package p1;

import y9.u1_2;

/** Stands in for media3's CueGroup under its shrunk name (the empty group made on stop). */
public final class c_2 {
    public c_2(u1_2 cues) {
    }
}

package b6;

import h2.d_2;
import y5.a_2;

/** Stands in for Firebase data transport's Transport under its shrunk name. */
public interface r_2 {
    /** schedule: sends the event and reports the outcome to the callback. */
    void a(a_2 event, d_2 callback);
}

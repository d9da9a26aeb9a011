package android.support.v4.media;

/**
 * A row holder of the alarm and timer lists, kept on the row's view as its tag; also a holder of
 * a single key in field a. The fields mean different things per list: see the adapters.
 */
public final class b_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
}

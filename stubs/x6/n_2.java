package x6;

/** Stands in for a Google Mobile Ads internal callback holder under its shrunk name (play-services-ads is not served). */
public class n_2 {
    /** The callback. */
    public Object a;
}

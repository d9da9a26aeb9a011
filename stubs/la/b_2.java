package la;

/** Stands in for Firebase App Check's token result under its shrunk name. */
public class b_2 {
    /** The token. */
    public String a;
    /** The error, if any. */
    public Exception b;
}

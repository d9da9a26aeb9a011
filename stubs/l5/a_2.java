package l5;

import java.net.HttpURLConnection;

/** Stands in for an HTTP connection wrapper of an unidentified library under its shrunk name. */
public final class a_2 {
    public a_2(HttpURLConnection connection) {
    }
}

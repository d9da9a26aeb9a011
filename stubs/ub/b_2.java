package ub;

import java.util.Iterator;
import java.util.Set;

/** Stands in for Firebase's DefaultUserAgentPublisher under its shrunk name (firebase-common is not served). */
public final class b_2 {
    /** javaSDKVersionUserAgent. */
    public final String a;
    /** gamesSDKRegistrar. */
    public final c_2 b;

    public b_2(Set libraryVersions, c_2 registrar) {
        a = a(libraryVersions);
        b = registrar;
    }

    /** toUserAgent: "name/version" of each library, separated by spaces. */
    public static String a(Set libraryVersions) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = libraryVersions.iterator();
        while (iterator.hasNext()) {
            a_2 version = (a_2) iterator.next();
            builder.append(version.a).append('/').append(version.b);
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }
}

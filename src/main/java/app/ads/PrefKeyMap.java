package app.ads;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps a preference file name to the set of keys watched in it.
 */
public final class PrefKeyMap {
    /**
     * Raw map from a preference file name to the Set of key names watched in that file.
     */
    public final Map keysByPref;

    public PrefKeyMap(HashMap keys) {
        this.keysByPref = keys;
    }
}

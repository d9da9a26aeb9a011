/*
 * Serves two roles chosen by mode. In mode 3 it counts how many full groups of radix positions
 * come before a position: countWraps does the counting, countUpTo memoizes its results, and
 * moduloIndex memoizes remainders, with countWraps resuming from the nearest cached count. In
 * other modes the same fields hold an application context and a wake lock (mode 1) or a Wi-Fi
 * lock, which setHeld and release acquire or release.
 */
package alarmclock.popup;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.SparseIntArray;

/**
 * In mode 3 caches span positions in two SparseIntArrays; in the other modes
 * holds an application context and a wake lock (mode 1) or a Wi-Fi lock.
 */
public final class PowerLockHolder {
    /**
     * 3 selects the counting role; 1 selects the wake-lock role, and any other value the
     * Wi-Fi-lock role in release and setHeld.
     */
    public final int mode;
    /**
     * Mode 3: whether countUpTo memoizes. Lock modes: the held state last passed to setHeld.
     */
    public boolean cachingCounts;
    /**
     * Mode 3: cached counts keyed by position. Lock modes: the lock object, cast to the type the
     * mode selects.
     */
    public Object countCache;
    /**
     * Mode 3: cached remainders keyed by index. Second constructor: the application context.
     */
    public Object moduloCache;
    /**
     * Mode 3: whether moduloIndex memoizes. Lock modes: a gate that must be true for setHeld to
     * acquire; release clears it.
     */
    public boolean cachingModulo;

    public PowerLockHolder(int mode) {
        this.mode = mode;
        if (mode == 3) {
            this.moduloCache = new SparseIntArray();
            this.countCache = new SparseIntArray();
            // Both flags start false, so mode 3 computes directly until caching is turned on.
            this.cachingModulo = false;
            this.cachingCounts = false;
        }
    }

    public PowerLockHolder(Context context, int mode) {
        this.mode = mode;
        if (mode != 2) {
            Context applicationContext = context.getApplicationContext();
            this.moduloCache = applicationContext;
        } else {
            Context applicationContext = context.getApplicationContext();
            this.moduloCache = applicationContext;
        }
    }

    /**
     * -1 marks a cache miss. On a miss the computed count is stored for n, so later calls for
     * larger positions resume from it.
     */
    public final int countUpTo(int n, int increment) {
        int count;
        if (!this.cachingCounts) {
            count = countWraps(n, increment);
        } else {
            SparseIntArray cache = (SparseIntArray) this.countCache;
            count = cache.get(n, -1);
            if (count == -1) {
                count = countWraps(n, increment);
                cache = (SparseIntArray) this.countCache;
                cache.put(n, count);
            }
        }
        return count;
    }

    /**
     * A plain remainder, memoized per index when enabled. size must be non-zero, and the cache key
     * ignores size, so a changed size needs the cache emptied first.
     */
    public final int moduloIndex(int index, int size) {
        int result;
        if (!this.cachingModulo) {
            result = index % size;
        } else {
            SparseIntArray cache = (SparseIntArray) this.moduloCache;
            result = cache.get(index, -1);
            if (result == -1) {
                result = index % size;
                cache = (SparseIntArray) this.moduloCache;
                cache.put(index, result);
            }
        }
        return result;
    }

    /**
     * Counts how many times the position wraps around {@code radix} up to {@code lastNumber},
     * resuming from the closest cached position when counts are cached.
     */
    public final int countWraps(int lastNumber, int radix) {
        int wraps;
        int position;
        int offset;
        if (this.cachingCounts) {
            SparseIntArray cache = (SparseIntArray) this.countCache;
            // binary search for the largest cached key below lastNumber
            int high = cache.size() - 1;
            int low = 0;
            while (low <= high) {
                int mid = (low + high) >>> 1;
                if (cache.keyAt(mid) < lastNumber) {
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            }
            // found is the index of the largest key below lastNumber, or -1 when there is none.
            int found = low - 1;
            int cachedKey;
            if (found >= 0 && found < cache.size()) {
                cachedKey = cache.keyAt(found);
            } else {
                cachedKey = -1;
            }
            if (cachedKey != -1) {
                wraps = ((SparseIntArray) this.countCache).get(cachedKey);
                position = cachedKey + 1;
                // Resumes after the cached key: offset is its remainder plus one, wrapping to 0 at
                // radix; with radix 3 and cached key 4, counting restarts at position 5 with
                // offset 2.
                offset = moduloIndex(cachedKey, radix) + 1;
                if (offset == radix) {
                    wraps++;
                    offset = 0;
                }
            } else {
                offset = 0;
                wraps = 0;
                position = 0;
            }
        } else {
            offset = 0;
            wraps = 0;
            position = 0;
        }
        // One step per position: with radix 3, positions 0 to 6 give offsets 1,2,0,1,2,0,1 and two
        // wraps, so countWraps(7, 3) returns 2.
        for (; position < lastNumber; position++) {
            if (++offset == radix) {
                wraps++;
                offset = 0;
            } else if (offset > radix) {
                wraps++;
                offset = 1;
            }
        }
        // For radix 1 or more the offset stays below radix, so the wrap count is returned
        // unchanged.
        if (offset + 1 <= radix) {
            return wraps;
        }
        return wraps + 1;
    }

    /**
     * Empties only the remainder cache; cached counts stay.
     */
    public final void clearCache() {
        SparseIntArray cache = (SparseIntArray) this.moduloCache;
        cache.clear();
    }

    /**
     * Clears the gate flag, then releases the mode's lock if one is stored.
     */
    public final void release() {
        WifiManager.WifiLock lock;
        PowerManager.WakeLock wakeLock;
        switch (this.mode) {
            case 1:
                this.cachingModulo = false;
                wakeLock = (PowerManager.WakeLock) this.countCache;
                if (wakeLock != null) {
                    wakeLock.release();
                }
                return;
            default:
                this.cachingModulo = false;
                lock = (WifiManager.WifiLock) this.countCache;
                if (lock != null) {
                    lock.release();
                }
                return;
        }
    }

    /**
     * Stores whether the lock should be held; it is acquired only while the lock is also enabled.
     */
    public final void setHeld(boolean isHeld) {
        WifiManager.WifiLock lock;
        PowerManager.WakeLock wakeLock;
        switch (this.mode) {
            case 1:
                this.cachingCounts = isHeld;
                wakeLock = (PowerManager.WakeLock) this.countCache;
                if (wakeLock != null) {
                    // Acquiring needs both the gate and the request; any other combination
                    // releases.
                    if (this.cachingModulo && isHeld) {
                        wakeLock.acquire();
                    } else {
                        wakeLock.release();
                    }
                }
                return;
            default:
                this.cachingCounts = isHeld;
                lock = (WifiManager.WifiLock) this.countCache;
                if (lock != null) {
                    if (this.cachingModulo && isHeld) {
                        lock.acquire();
                    } else {
                        lock.release();
                    }
                }
                return;
        }
    }
}

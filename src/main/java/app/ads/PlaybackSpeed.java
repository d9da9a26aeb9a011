/*
 * Holds an enabled flag and a speed; getSpeed reads negative speeds as 1.0.
 */
package app.ads;

public final class PlaybackSpeed {
    public boolean enabled;
    public float speed;

    public final float getSpeed() {
        synchronized (this) {
            return speed >= 0.0f ? speed : 1.0f;
        }
    }
}

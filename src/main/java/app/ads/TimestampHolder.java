package app.ads;

/**
 * Holds a timestamp, a second timestamp starting at {@link Long#MIN_VALUE}, and a lock object.
 */
public final class TimestampHolder {
    public final Object lock = new Object();
    /**
     * Starts at Long.MIN_VALUE, below any real timestamp it can later hold.
     */
    public long lastTime = Long.MIN_VALUE;
    public long time;

    public TimestampHolder(long time) {
        this.time = time;
    }
}

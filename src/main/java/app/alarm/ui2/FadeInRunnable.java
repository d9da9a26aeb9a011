/*
 * Raises the player's volume linearly from 0 to 1 in 200 ms steps, reposting itself on the fade
 * handler until the duration has passed. For example, a duration of 1000 gives 0.2, 0.4, 0.6, 0.8
 * and 1.0. It exits at once after a stop, and while the player is stopping it keeps stepping
 * without setting the volume.
 */
package app.alarm.ui2;

public final class FadeInRunnable implements Runnable {
    public final MusicPlayerHandler player;
    public final long duration;
    public float timeElapsed, volume;

    public FadeInRunnable(MusicPlayerHandler player, long duration) {
        this.player = player;
        this.duration = duration;
        this.timeElapsed = 0.0f;
        this.volume = 0.0f;
    }

    @Override
    public void run() {
        if (player.state.stopped) {
            return;
        }
        timeElapsed += 200;
        // Capped at 1.0; a zero duration gives a float infinity, which is also clamped to 1.
        volume = Math.min(timeElapsed / duration, 1.0f);
        if (!player.state.stopping) {
            player.setVolume(volume);
        }
        // step every 200 ms until the full duration has passed
        if (timeElapsed < duration) {
            player.fadeHandler.postDelayed(this, 200);
        }
    }
}

/*
 * Handler on a looper chosen by the caller that reads the player's stopped flag only when a
 * message is dispatched. Work queued before a stop therefore stays in the queue but never runs.
 */
package app.alarm.ui2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// drops messages once the player has stopped
public final class GuardedHandler extends Handler {
    /**
     * Every case in dispatchMessage applies the same stopped check, so mode has no effect on
     * delivery.
     */
    public final int mode;
    public final MusicPlayerHandler player;

    public GuardedHandler(MusicPlayerHandler player, Looper looper, int mode) {
        super(looper);
        this.mode = mode;
        this.player = player;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (mode) {
            case 0:
                // The flag is read on the looper thread at delivery time, not when the message was
                // posted.
                if (!player.state.stopped) {
                    super.dispatchMessage(msg);
                }
                break;
            case 1:
                if (!player.state.stopped) {
                    super.dispatchMessage(msg);
                }
                break;
            case 2:
                if (!player.state.stopped) {
                    super.dispatchMessage(msg);
                }
                break;
            default:
                if (!player.state.stopped) {
                    super.dispatchMessage(msg);
                }
                break;
        }
    }
}

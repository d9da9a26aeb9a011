/*
 * Receives audio focus changes and ignores them, because the callback body is empty.
 */
package alarm.listeners;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
   @Override
   public final void onAudioFocusChange(int focusChange) {
   }
}

/*
 * Drives a volume seek bar row in settings. bind wires the views and applies maxVolume and
 * progress, which must be set beforehand. Each time the user lifts their finger,
 * onStopTrackingTouch broadcasts the volume as a percentage under broadcastKey and stops any
 * running preview. It then starts a new MusicPlayer preview at the chosen volume, or shows a
 * warning when Do Not Disturb blocks it. The static ringtoneUri is shared by all instances, set by
 * setRingtone and reset by each constructor; it decides which sound the preview tries first.
 */
package app.alarm.ui2;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmService;

import app.compat.Utility;
import app.tasks.TaskRunnable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.logging.Logger2;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public final class VolumePreference implements SeekBar.OnSeekBarChangeListener {

    /**
     * "NONE" means no user ringtone; any other non-blank value is parsed as a Uri for the preview.
     */
    public static String ringtoneUri = "NONE";

    public final Context context;
    public final String broadcastKey;

    public int maxVolume;
    public int progress;

    public TextView warningView;
    public SeekBar seekBar;
    public ImageView volumeIcon;

    public Handler handler;
    public TaskRunnable hideWarningTask;

    public MusicPlayer player;

    public VolumePreference(Context context, String broadcastKey) {
        this.context = context;
        this.broadcastKey = broadcastKey;
        // Creating an instance clears the shared ringtone, so setRingtone must be called after
        // construction.
        ringtoneUri = "NONE";
    }

    public static void setRingtone(String ringtone, boolean shuffleAllowed) {
        if (ringtone == null || ringtone.trim().isEmpty()) {
            ringtoneUri = "NONE";
            return;
        }

        if (shuffleAllowed) {
            // use the first entry of the separated list
            Set<String> uris = new LinkedHashSet<>();
            if (!ringtone.trim().isEmpty()) {
                // The split pattern has no special regex characters, so it splits on that exact
                // sequence: "uriA" followed by the sequence and then "uriB" yields "uriA". A
                // string equal to the sequence alone splits to nothing, so uris is empty and the
                // result is "NONE".
                uris.addAll(Arrays.asList(ringtone.split(",#:@,';<> ")));
            }
            if (uris.isEmpty()) {
                ringtoneUri = "NONE";
                return;
            }
            ringtone = uris.iterator().next();
        }

        // A blank first entry also falls back to "NONE".
        ringtoneUri = ringtone == null || ringtone.trim().isEmpty() ? "NONE" : ringtone;
    }

    public void showWarning(int stringResId) {
        warningView.setText(stringResId);
        // Animates the text color for 1700 ms, starting from the theme's error color, blended with
        // ArgbEvaluator.
        ObjectAnimator textViewAnimator = ObjectAnimator.ofInt(warningView, "textColor", Logger2.getThemeColor(context, R.attr.colorTextError), android.R.color.transparent);
        textViewAnimator.setEvaluator(new ArgbEvaluator());
        textViewAnimator.setInterpolator(new FastOutSlowInInterpolator());
        textViewAnimator.setDuration(1700);
        textViewAnimator.start();
    }

    public void bind(View view, String preferenceName) {
        handler = new Handler();
        // This task is posted 3250 ms after each preview starts and removed before the next
        // preview or on release.
        hideWarningTask = new TaskRunnable(this, 12);

        warningView = view.findViewById(R.id.textViewTitleVolumePreferenceWarning);

        seekBar = view.findViewById(R.id.seekBarVolumePreference);
        seekBar.setOnSeekBarChangeListener(this);
        // Max is set before progress because SeekBar clamps progress to the current max.
        seekBar.setMax(maxVolume);
        seekBar.setProgress(progress);

        volumeIcon = view.findViewById(R.id.imageViewVolumePreference);
        // Zero progress shows the "off" icon.
        volumeIcon.setImageResource(seekBar.getProgress() == 0 ? R.drawable.preference_custom_volume_off : R.drawable.preference_custom_volume_on);

        TextView titleView = view.findViewById(R.id.textViewTitleVolumePreference);
        titleView.setText(preferenceName);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        progress = seekBar.getProgress();
        volumeIcon.setImageResource(this.seekBar.getProgress() == 0 ? R.drawable.preference_custom_volume_off : R.drawable.preference_custom_volume_on);

        // broadcast volume percentage
        String progressStr = Math.round((progress / (float) maxVolume) * 100) + "";
        Intent intent = new Intent("CustomVolumePreferenceBroadcastAction");
        intent.putExtra(broadcastKey, progressStr);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // setup playback
        if (handler != null && hideWarningTask != null) {
            handler.removeCallbacks(hideWarningTask);
        }

        if (player != null) {
            // Volume is restored only when no alarm or timer is active.
            player.restoreVolume = AlarmService.activeEventId == null;
            player.stopPlayback();
            player = null;
        }

        boolean useDefault = true;
        int warningResId;
        // When Do Not Disturb blocks playback, no preview starts and only the warning is shown.
        if (Utility.isDoNotDisturbBlocking(context, false)) {
            warningResId = R.string.settings_alarm_alarm_volume_do_not_disturb;
        } else {
            LinkedHashMap<String, Uri> map;
            if (!ringtoneUri.trim().isEmpty() && !ringtoneUri.equals("NONE")) {
                map = new LinkedHashMap<>();
                // LinkedHashMap keeps insertion order, so the user's ringtone comes first and the
                // defaults follow.
                map.put("TYPE_USER_SELECTION", Uri.parse(ringtoneUri));
                map.putAll(MusicPlayer.buildRingtoneUris(context));
                useDefault = false;
            } else {
                map = MusicPlayer.buildRingtoneUris(context);
            }

            // The volume is passed as a fraction, for example 3/7 ≈ 0.43.
            player = new MusicPlayer(context, map, progress / (float) maxVolume, 0);
            player.ready = false;
            // ready is cleared before message 2 is queued on the player's own handler.
            player.handler.sendMessage(player.handler.obtainMessage(2));

            handler.postDelayed(hideWarningTask, 3250);
            // A user ringtone plays with no warning. Only the default sounds lead to the radio
            // warning below.
            if (!useDefault) return;
            warningResId = R.string.settings_alarm_alarm_volume_radio_warning;
        }

        showWarning(warningResId);
    }

    public void release() {
        if (handler != null && hideWarningTask != null) {
            handler.removeCallbacks(hideWarningTask);
        }

        if (player != null) {
            player.restoreVolume = AlarmService.activeEventId == null;
            player.stopPlayback();
            player = null;
        }
    }

}

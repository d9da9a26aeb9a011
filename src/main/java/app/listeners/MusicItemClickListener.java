/*
 * Handles a tap on one song, ringtone or radio row of MusicPreferenceActivity. It first updates
 * the selection: radio rows are single-choice, and checkboxes keep numbered labels and are capped
 * at 200. It then records the tapped item in the activity's fields and stops any preview already
 * playing. Progress bars and labels are reset. Unless a checkbox was just unchecked, it starts a
 * new preview through a MusicPlayer. The collections, player and handlers it touches are the same
 * activity fields that MusicPreferenceClickListener clears and reads.
 */
package app.listeners;

import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import app.alarm.ui2.MusicPlayer;
import app.alarm.ui2.ToastUtils;
import app.compat.Utility;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.MusicPreferenceActivity;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MusicItemClickListener implements View.OnClickListener {

    public final MusicPreferenceActivity activity;
    public final String entryKey;
    public final Map entries;
    public final View clickedView;
    public final boolean multiSelect;
    public final ProgressBar progressBar;
    public final TextView titleView;
    public final LinearLayout container;

    public MusicItemClickListener(MusicPreferenceActivity activity, CompoundButton clickedView, LinearLayout container, AbstractMap entries,
                    String entryKey, boolean multiSelect, ProgressBar progressBar, TextView titleView) {

        this.activity = activity;
        this.clickedView = clickedView;
        this.container = container;
        this.entries = entries;
        this.entryKey = entryKey;
        this.multiSelect = multiSelect;
        this.progressBar = progressBar;
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        // Every radio button in the activity is unchecked first, so only the tapped one ends up
        // checked.
        if (clickedView instanceof RadioButton) {
            Iterator<RadioButton> itr = activity.radioButtons.iterator();
            while (itr.hasNext()) {
                itr.next().setChecked(false);
            }

            ((RadioButton) clickedView).setChecked(true);
        } else if (clickedView instanceof CheckBox) {
            TransitionManager.beginDelayedTransition(container);

            boolean checkAll = false;

            // checkAll is the opposite of the box's current state, so the listener performs the
            // toggle itself below.
            if (!((CheckBox) clickedView).isChecked()) {
                checkAll = true;
            }

            // The cap applies only when adding: with 200 boxes already tracked the click is
            // refused before the box changes state. The logged key ends in "playlist" for the
            // playlist action and "random" for every other action.
            if (activity.checkBoxes.size() >= 200 && checkAll) {
                ToastUtils.showErrorToast(activity, activity.getString(R.string.playlist_max_songs), true);

                Utility.logMiscError(activity, "max_songs_" + (activity.actionType.equals("actionPlaylist")
                        ? "playlist" : "random"));
                return;
            } else {
                ((CheckBox) clickedView).setChecked(checkAll);

                if (checkAll) {
                    // Boxes and keys are tracked by item location, so entries sharing a location
                    // share one slot.
                    activity.checkBoxes.put(((MusicItem) entries.get(entryKey)).location, (CheckBox) clickedView);
                    activity.selectedKeys.add(((MusicItem) entries.get(entryKey)).location);

                    if (multiSelect) {
                        activity.selectedItems.add((MusicItem) entries.get(entryKey));
                    }
                } else {
                    activity.checkBoxes.remove(((MusicItem) entries.get(entryKey)).location);
                    activity.selectedKeys.remove(((MusicItem) entries.get(entryKey)).location);

                    if (multiSelect) {
                        activity.selectedItems.remove(entries.get(entryKey));
                    }

                    ((CheckBox) clickedView).setText(null);
                }

                // Each selected key gets its 1-based position in selectedKeys' iteration order as
                // its label. For example, keys A, B, C with B removed leave A labelled 1 and C
                // labelled 2. Keys whose box is not tracked still advance the count.
                int count = 0;

                Iterator<String> itr = activity.selectedKeys.iterator();

                while (itr.hasNext()) {
                    final String key = itr.next();

                    count++;

                    String textToSet = "" + count;

                    if (activity.checkBoxes.get(key) != null) {
                        ((CheckBox) activity.checkBoxes.get(key)).setText(textToSet);
                    }
                }
            }
        }

        // Single-select screens and radio store the tap in selectedItem; multi-select screens use
        // multiSelectItem, which the list rebuild in MusicPreferenceClickListener moves to the
        // top.
        if (!multiSelect || activity.actionType.equals("actionRadio")) {
            activity.selectedItem = (MusicItem) entries.get(entryKey);
        } else {
            activity.multiSelectItem = (MusicItem) entries.get(entryKey);
        }

        // Ringtone and music record the location, and radio records the station id. Other action
        // types record neither.
        if (activity.actionType.equals("actionRingtone") || activity.actionType.equals("actionMusic")) {
            activity.selectedLocation = ((MusicItem) entries.get(entryKey)).location;
        } else if (activity.actionType.equals("actionRadio")) {
            activity.currentTrack = ((MusicItem) entries.get(entryKey)).stationId;
        }

        // Pending completion and progress callbacks and the old player are stopped before any new
        // playback, so two previews never overlap.
        if (activity.completionHandler != null && activity.completionRunnable != null) {
            activity.completionHandler.removeCallbacks(activity.completionRunnable);
        }

        if (activity.musicPlayer != null) {
            activity.musicPlayer.stopPlayback();
            activity.musicPlayer = null;
        }

        if (activity.progressHandler != null && activity.progressUpdater != null) {
            activity.progressHandler.removeCallbacks(activity.progressUpdater);
        }

        // Every progress bar is reset and every label restored to the original text held in its
        // TextViewPair, so no row keeps showing an old preview.
        Iterator<ProgressBar> progressBarItr = activity.progressBars.iterator();
        while (progressBarItr.hasNext()) {
            ProgressBar bar = progressBarItr.next();
            bar.setIndeterminate(false);
            bar.setProgress(0);
        }

        Iterator<TextViewPair> textViewItr = activity.textPairs.iterator();
        while (textViewItr.hasNext()) {
            TextViewPair textViewPair = textViewItr.next();
            textViewPair.view.setText(textViewPair.text);
        }

        // Unchecking a box ends here, after the old preview is stopped, so no new preview starts.
        if (clickedView instanceof CheckBox && !((CheckBox) clickedView).isChecked()) {
            return;
        }

        LinkedHashMap<String, Uri> map = new LinkedHashMap<>();
        map.put(((MusicItem) entries.get(entryKey)).name, Uri.parse(((MusicItem) entries.get(entryKey)).location));

        activity.streamVolume = activity.audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

        float volume;

        // The preview volume is the alarm stream's fraction of its maximum, with a floor of 0.1.
        // For example, 6 of 15 gives 0.4, while 1 of 15 (about 0.067) is raised to 0.1.
        if (((double) activity.streamVolume / (double) activity.maxVolume) > 0.1f) {
            volume = (float) ((double) activity.streamVolume / (double) activity.maxVolume);
        } else {
            volume = 0.1f;
        }

        activity.musicPlayer = new MusicPlayer(activity, map, volume, 0);
        activity.musicPlayer.restoreVolume = false;
        activity.musicPlayer.ready = false;

        if (activity.actionType.equals("actionRadio")) {
            // Radio previews show an indeterminate bar and hand the station location to the
            // player, then return without calling playEntry.
            progressBar.setIndeterminate(true);

            if (activity.musicPlayer != null) {
                activity.musicPlayer.paused = true;
                activity.musicPlayer.sendRadioMessage(((MusicItem) entries.get(entryKey)).location, false, false);
                return;
            } else {
                return;
            }
        } else {
            // For files, message 2 is sent to the player's own handler, and looping is on unless
            // the item's duration is -1.
            if (activity.musicPlayer != null) {
                activity.musicPlayer.radioMode = true;
                activity.musicPlayer.looping = ((MusicItem) entries.get(entryKey)).duration != -1;
                Handler handler = activity.musicPlayer.handler;
                handler.sendMessage(handler.obtainMessage(2));
            } else {
                return;
            }

            // Items with duration -1 stop here; others continue into playEntry, which receives
            // this row's progress bar and title.
            if (((MusicItem) entries.get(entryKey)).duration == -1) {
                return;
            }
        }

        MusicPreferenceActivity.playEntry(activity, entryKey, entries, progressBar, titleView);
    }
}

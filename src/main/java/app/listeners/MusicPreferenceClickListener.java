/*
 * Handles several buttons of MusicPreferenceActivity through one class, choosing the behaviour
 * from the action code fixed at construction. Code 0 forwards to the toolbar search icon, and 1
 * requests audio read permission. Code 2 clears all checked songs, 3 opens a radio directory site,
 * and 4 rebuilds the result list with the chosen items first. Code 5 closes the screen when
 * nothing is loading, and any other code saves the selection and closes. The checkbox, key and
 * player state it changes is shared with MusicItemClickListener. The save path writes either to
 * AlarmDetailsActivity.pendingRadioSelection or to device-protected default SharedPreferences.
 */
package app.listeners;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import app.alarm.ui2.ToastUtils;
import app.compat.Utility;

import com.midara.alarmclock.R;
import com.midara.alarmclock.views.AlarmDetailsActivity;
import com.midara.alarmclock.views.MusicPreferenceActivity;

import app.logging.Logger2;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeMap;

public final class MusicPreferenceClickListener implements View.OnClickListener {

    public final int action;
    public final MusicPreferenceActivity activity;

    public MusicPreferenceClickListener(MusicPreferenceActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                // Forwards the click to the toolbar search icon after a short delay
                try {
                    // The sleep blocks the thread delivering the click for 175 ms. An interruption
                    // just ends the wait early, and the forward still happens.
                    Thread.sleep(175L);
                } catch (InterruptedException ignored) {
                    // Don't care
                }

                View searchViewEditText = activity.findViewById(R.id.imageViewToolbarSearchPreference);
                // Sound effects are switched off around the forwarded click so it does not play a
                // second click sound, and switched back on afterwards.
                searchViewEditText.setSoundEffectsEnabled(false);
                searchViewEditText.performClick();
                searchViewEditText.setSoundEffectsEnabled(true);
                break;
            }
            case 1: {
                // From API 33 audio access needs READ_MEDIA_AUDIO, while older versions use
                // READ_EXTERNAL_STORAGE. The result comes back to the activity under request code
                // 8905.
                String permission = Logger2.isSdkAtLeast(33) ? Manifest.permission.READ_MEDIA_AUDIO
                        : Manifest.permission.READ_EXTERNAL_STORAGE;
                androidx.core.app.ActivityCompat.requestPermissions(activity, new String[] {permission}, 8905);

                break;
            }
            case 2: {
                // Every tracked box is unchecked and its number cleared before both collections
                // are replaced with empty ones. The TreeMap is keyed by location, and the
                // LinkedHashSet keeps the insertion order used for numbering.
                CheckBox currentBox;
                Iterator<String> itr = activity.checkBoxes.keySet().iterator();
                while (itr.hasNext()) {
                    currentBox = (CheckBox) activity.checkBoxes.get(itr.next());
                    currentBox.setChecked(false);
                    currentBox.setText(null);
                }

                activity.checkBoxes = new TreeMap<>();
                activity.selectedKeys = new LinkedHashSet<>();

                // selectedKeys was just emptied, so the label uses the plural for 0 and the joined
                // location falls to the empty string.
                String finalText = activity.getResources()
                        .getQuantityString(R.plurals.playlist_number_of_songs, activity.selectedKeys.size(),
                                activity.selectedKeys.size());

                Set selectedKeys = activity.selectedKeys;
                String finalLocation = selectedKeys != null && !selectedKeys.isEmpty()
                        ? TextUtils.join(",#:@,';<> ", selectedKeys) : "";
                activity.selectedItem = new MusicItem(finalText, "", finalLocation, "");

                // Cancel any remaining resume or progress update tasks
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

                // Progress bars and labels are reset the same way a row tap resets them.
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
                break;
            }
            case 3: {
                try {
                    Intent browseIntent = new Intent();
                    browseIntent.setAction(Intent.ACTION_VIEW);
                    browseIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    browseIntent.setData(Uri.parse("http://www.dar.fm/"));
                    activity.startActivity(browseIntent);
                } catch (Exception e) {
                    Logger2.logError("MusicPreferenceActivity", "onClick() - unable to open browser: "
                            + e.getMessage());

                    ToastUtils.showWarningToast(activity, activity.getString(R.string.generic_error_message), true);
                }
                break;
            }
            case 4: {
                // A LinkedHashMap keeps insertion order, so the chosen items placed here are
                // listed before the rest of allItems.
                AbstractMap<String, MusicItem> itemsMap = new LinkedHashMap<>();
                Set<MusicItem> items = activity.selectedItems;

                if (activity.actionType.equals("actionPlaylist") || activity.actionType.equals("actionRandom")) {
                    Iterator<MusicItem> itr = items.iterator();
                    while (itr.hasNext()) {
                        MusicItem item = itr.next();

                        // Keys get the "APP_SEARCH_PREFIX_" prefix plus the location. The first
                        // allItems entry with the same location is removed, so putAll does not
                        // show it twice. Breaking straight after remove stops the keySet iteration
                        // before it can fail on the changed map.
                        itemsMap.put("APP_SEARCH_PREFIX_" + item.location, item);

                        Iterator<String> itr2 = activity.allItems.keySet().iterator();
                        while (itr2.hasNext()) {
                            final String key = itr2.next();
                            final MusicItem item2 = (MusicItem) activity.allItems.get(key);
                            if (item.location.equals(item2.location)) {
                                activity.allItems.remove(key);
                                break;
                            }
                        }
                    }
                } else {
                    // Outside playlist and random modes only the last tapped item, if any, is
                    // moved to the top.
                    if (activity.multiSelectItem != null) {
                        itemsMap.put("APP_SEARCH_PREFIX_" + activity.multiSelectItem.location,
                                activity.multiSelectItem);

                        Iterator<String> itr = activity.allItems.keySet().iterator();
                        while (itr.hasNext()) {
                            final String key = itr.next();
                            final MusicItem item = (MusicItem) activity.allItems.get(key);
                            if (activity.multiSelectItem.location.equals(item.location)) {
                                activity.allItems.remove(key);
                                break;
                            }
                        }
                    }
                }

                // The tapped item becomes the committed selection, and the pending slot is
                // cleared.
                if (activity.multiSelectItem != null) {
                    activity.selectedItem = activity.multiSelectItem;
                    activity.multiSelectItem = null;
                }

                itemsMap.putAll(activity.allItems);

                // items is the activity's own selectedItems set, so this empties the shared
                // multi-select set.
                items.clear();

                if (activity.completionHandler != null && activity.completionRunnable != null) {
                    activity.completionHandler.removeCallbacks(activity.completionRunnable);
                }

                if (activity.progressHandler != null && activity.progressUpdater != null) {
                    activity.progressHandler.removeCallbacks(activity.progressUpdater);
                }

                if (activity.musicPlayer != null) {
                    activity.musicPlayer.stopPlayback();
                    activity.musicPlayer = null;
                }

                // A radio load still running is cancelled with interruption, and its loading view
                // is hidden.
                if (activity.actionType.equals("actionRadio") && activity.radioTask != null
                        && !activity.radioTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                    activity.loadingView.setVisibility(View.GONE);
                    activity.radioTask.cancel(true);
                }

                // Old rows, header and footer are cleared, and the scroll view is moved to the top
                // before the reordered map is displayed.
                activity.resultsContainer.removeAllViews();
                activity.resultsHeader.setVisibility(View.GONE);
                activity.footerView.setVisibility(View.GONE);

                ((ScrollView) activity.findViewById(R.id.scrollViewMusicPreference)).fullScroll(ScrollView.FOCUS_UP);
                activity.displayResults(itemsMap, false);
                break;
            }
            case 5: {
                // While loading, the click is ignored. Otherwise the save and cancel listeners are
                // removed before finishing, so further taps on them do nothing.
                if (!activity.isLoading()) {
                    activity.saveButton.setOnClickListener(null);
                    activity.cancelButton.setOnClickListener(null);

                    activity.finishAndRemoveTask();
                }
                break;
            }
            default: {
                // Both buttons are detached first so a second tap cannot run the save again while
                // the activity finishes.
                activity.saveButton.setOnClickListener(null);
                activity.cancelButton.setOnClickListener(null);

                String actionType = activity.actionType;

                String locationPref = activity.locationPrefKey;
                String titlePref = activity.titlePrefKey;

                if (activity.selectedItem != null) {
                    boolean isPlaylist = actionType.equals("actionPlaylist") || actionType.equals("actionRandom");

                    if (isPlaylist) {
                        // A playlist's location is the joined selected locations, and its name is
                        // the plural count label. With no keys the location becomes "" and the
                        // name none_selected; it still counts as valid below and is saved.
                        if (activity.selectedKeys.size() > 0) {
                            Set selectedKeys = activity.selectedKeys;
                            activity.selectedItem.location = selectedKeys != null && !selectedKeys.isEmpty()
                                    ? TextUtils.join(",#:@,';<> ", selectedKeys) : "";

                            activity.selectedItem.name = activity.getResources()
                                    .getQuantityString(R.plurals.playlist_number_of_songs, activity.selectedKeys.size(),
                                            activity.selectedKeys.size());
                        } else {
                            activity.selectedItem.location = "";
                            activity.selectedItem.name = activity.getString(R.string.none_selected);

                            Logger2.logWarning("MusicPreferenceActivity", "updatePreferences() - "
                                    + "no playlist or random music selected");

                            activity.showMessage(activity.getString(R.string.none_selected));
                        }
                    }

                    // Playlist and random selections are always treated as valid. Others need a
                    // non-empty location and name.
                    boolean validData = isPlaylist
                            || (activity.selectedItem.location != null && !activity.selectedItem.location.isEmpty()
                            && activity.selectedItem.name != null && !activity.selectedItem.name.isEmpty());

                    // When returning to alarm details, the values go into the static
                    // pendingRadioSelection map instead of preferences. A new map replaces any
                    // earlier pending values.
                    if (validData && activity.returnToAlarmDetails) {
                        AlarmDetailsActivity.pendingRadioSelection = new HashMap<>();
                        AlarmDetailsActivity.pendingRadioSelection.put(locationPref, activity.selectedItem.location);
                        AlarmDetailsActivity.pendingRadioSelection.put(titlePref, activity.selectedItem.name);

                        // The pending map always uses the alarm keys for radio extras. Genre and
                        // country are added only when known, and the station id is stored as a
                        // string.
                        if (activity.actionType.equals("actionRadio")) {
                            String genre = activity.radioGenre;
                            String userLocale = activity.radioCountry;

                            if (genre != null) {
                                AlarmDetailsActivity.pendingRadioSelection.put("pref_alarm_SoundTypeRadioLastGenre", genre);
                            }

                            if (userLocale != null) {
                                AlarmDetailsActivity.pendingRadioSelection.put("pref_alarm_SoundTypeRadioUserLocale", userLocale);
                            }

                            AlarmDetailsActivity.pendingRadioSelection.put("pref_alarm_SoundTypeRadioStationId",
                                    activity.selectedItem.stationId + "");
                        }

                        if (activity.actionType.equals("actionPlaylist")) {
                            // The pending map receives playlistOrder as it is, while the
                            // preferences path stores its string form.
                            AlarmDetailsActivity.pendingRadioSelection.put("pref_alarm_SoundTypePlaylistOrder", activity.playlistOrder);
                        }
                    } else if (validData) {
                        // Device-protected storage keeps these values readable before the user
                        // unlocks the device.
                        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity.createDeviceProtectedStorageContext()).edit();

                        edit.putString(locationPref, activity.selectedItem.location);
                        edit.putString(titlePref, activity.selectedItem.name);

                        if (activity.actionType.equals("actionRadio")) {
                            // The alarm or timer key set is chosen by titlePref: only the alarm
                            // radio title key selects the alarm keys, and any other title key
                            // selects the timer ones.
                            String locationSetting = titlePref.equals("pref_alarm_SoundTypeRadioTitle") ? "pref_alarm_SoundTypeRadioStationId"
                                    : "pref_timer_SoundTypeRadioStationId";

                            String genreSetting = titlePref.equals("pref_alarm_SoundTypeRadioTitle") ? "pref_alarm_SoundTypeRadioLastGenre"
                                    : "pref_timer_SoundTypeRadioLastGenre";

                            String userLocale = titlePref.equals("pref_alarm_SoundTypeRadioTitle") ? "pref_alarm_SoundTypeRadioUserLocale"
                                    : "pref_timer_SoundTypeRadioUserLocale";

                            String genre = activity.radioGenre;
                            String userLocale2 = activity.radioCountry;

                            if (genre != null) {
                                edit.putString(genreSetting, genre);
                            }

                            if (userLocale2 != null) {
                                edit.putString(userLocale, userLocale2);
                            }

                            // The station id is stored as the string form of stationId.
                            edit.putString(locationSetting, activity.selectedItem.stationId + "");
                        }

                        if (activity.actionType.equals("actionPlaylist")) {
                            // The playlist order goes to the alarm key only when the title key is
                            // the alarm playlist title; otherwise it goes to the timer key.
                            if (titlePref.equals("pref_alarm_SoundTypePlaylistTitle")) {
                                edit.putString("pref_alarm_SoundTypePlaylistOrder", activity.playlistOrder + "");
                            } else {
                                edit.putString("pref_timer_SoundTypePlaylistOrder", activity.playlistOrder + "");
                            }
                        }

                        // All the puts are applied together in one asynchronous write.
                        edit.apply();
                    } else {
                        // Nothing is stored when the data is invalid. The user sees a message, the
                        // problem is logged, and the screen still closes below.
                        activity.showMessage(activity.getString(R.string.settings_common_storage_error_saving_network));

                        Logger2.logError("MusicPreferenceActivity", "updatePreferences() - "
                                + "music preferences don't have a valid location - not saving");

                        Utility.logMiscError(activity, "music_preference_save_invalid");
                    }
                } else {
                    // With no selected item, only a warning is shown when no location is set, but
                    // a playlist's order is still saved.
                    if (activity.selectedLocation == null || activity.selectedLocation.isEmpty()) {
                        Logger2.logWarning("MusicPreferenceActivity", "updatePreferences() - no music selected");
                        activity.showMessage(activity.getString(R.string.none_selected));
                    }

                    if (activity.actionType.equals("actionPlaylist")) {
                        if (activity.returnToAlarmDetails) {
                            AlarmDetailsActivity.pendingRadioSelection = new HashMap<>();
                            AlarmDetailsActivity.pendingRadioSelection.put("pref_alarm_SoundTypePlaylistOrder", activity.playlistOrder);
                        } else {
                            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity.createDeviceProtectedStorageContext()).edit();

                            if (titlePref.equals("pref_alarm_SoundTypePlaylistTitle")) {
                                edit.putString("pref_alarm_SoundTypePlaylistOrder", activity.playlistOrder + "");
                            } else {
                                edit.putString("pref_timer_SoundTypePlaylistOrder", activity.playlistOrder + "");
                            }

                            edit.apply();
                        }
                    }
                }

                // Every path through the save branch closes the screen, whether or not anything
                // was stored.
                activity.finishAndRemoveTask();
                break;
            }
        }
    }
}

package com.midara.alarmclock.views;

import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.midara.alarmclock.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.alarm.SettingsManager;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui2.ActionClickListener;
import app.alarm.ui2.MusicPlayer;
import app.alarm.ui2.ToastUtils;
import app.compat.Utility;
import app.listeners.DeferredActionTask;
import app.listeners.LocationResultHandler;
import app.listeners.MusicItem;
import app.listeners.MusicItemClickListener;
import app.listeners.MusicListTask;
import app.listeners.MusicLookupTask;
import app.listeners.MusicPreferenceClickListener;
import app.listeners.ProgressUpdater;
import app.listeners.RadioChangeHandler;
import app.listeners.SearchButtonListener;
import app.listeners.SpinnerSelectionListener;
import app.listeners.TextViewPair;
import app.listeners.ThemedBaseActivity;
import app.logging.Logger2;
import app.radio.RadioStationParser;
import app.tasks.TaskRunnable;

/**
 * The sound chooser for ringtones, music, playlists and radio stations: search forms
 * (SearchButtonListener, DispatchingClickListener 10), lookups (MusicSearchTask, MusicLookupTask),
 * station details (DeferredActionTask 1) and a preview player.
 */
public class MusicPreferenceActivity extends ThemedBaseActivity {
    public View searchLayout;
    public View musicSearchLayout;
    public View radioSearchLayout;
    public View loadingView;
    public View progressView;
    public View messageView;
    public View emptyResultsView;
    public View resultsHeader;
    public ViewGroup resultsLayout;
    public ViewGroup resultsContainer;
    /** The checked radio button of the song selection mode group. */
    public int selectedModeId;
    public String currentSelection;
    public String defaultSelection;
    public int currentState;
    public int defaultState;
    /** Set while a lookup adds to the results shown instead of replacing them. */
    public boolean keepExistingViews;
    public AsyncTask searchTask;
    public MusicLookupTask lookupTask;
    public DeferredActionTask loadTask;
    public MusicPlayer musicPlayer;
    public Handler completionHandler;
    public Runnable completionRunnable;
    public Handler progressHandler;
    public Runnable progressUpdater;
    public RadioStationParser radioStationParser;
    /** The radio genre (mode 0) and country (mode 1) that the radio spinners pick (SpinnerSelectionListener). */
    public String selectedType;
    public String selectedDuration;
    /** The picker's action: "actionRingtone", "actionMusic", "actionPlaylist", "actionRandom" or "actionRadio". */
    public String actionType;
    /** The setting keys the choice is written to (extras "extraTitleKey" and "extraLocationKey"). */
    public String titlePrefKey;
    public String locationPrefKey;
    /** The title key the picker was opened for; it names an alarm or a timer sound. */
    public String soundType;
    /** Opened from the alarm editor, which takes the choice back through its pending map. */
    public boolean returnToAlarmDetails;
    public String selectedLocation;
    public MusicItem selectedItem;
    /** The last item tapped in a list that allows several choices. */
    public MusicItem multiSelectItem;
    public Integer currentTrack;
    /** The chosen playlist order, stored as a string setting. */
    public String playlistOrder = "1";
    /** The radio genre and country of the station list. */
    public String radioGenre;
    public String radioCountry;
    /** The listed items by their key, in the order shown. */
    public AbstractMap<String, MusicItem> allItems = new LinkedHashMap<>();
    /** The ticked songs: their boxes by location, their locations in the order ticked, and the items. */
    public TreeMap<String, CheckBox> checkBoxes = new TreeMap<>();
    public LinkedHashSet<String> selectedKeys = new LinkedHashSet<>();
    public Set<MusicItem> selectedItems = new LinkedHashSet<>();
    public HashSet<RadioButton> radioButtons = new HashSet<>();
    public HashSet<ProgressBar> progressBars = new HashSet<>();
    /** Row texts that a preview replaces, with the text to put back. */
    public HashSet<TextViewPair> textPairs = new HashSet<>();
    public AudioManager audioManager;
    public int streamVolume;
    public int maxVolume;
    /** The station list load (MusicListTask). */
    public AsyncTask radioTask;
    public View footerView;
    public View saveButton;
    public View cancelButton;

    public static RadioStationParser getRadioStationParser(MusicPreferenceActivity activity) {
        return activity.radioStationParser;
    }

    /** Shows the loading view in place of the results: the search's own while the search form shows. */
    public static void showLoading(MusicPreferenceActivity activity) {
        activity.emptyResultsView.setVisibility(View.GONE);
        (activity.searchLayout.getVisibility() == View.VISIBLE ? activity.progressView : activity.loadingView)
                .setVisibility(View.VISIBLE);
    }

    /**
     * Shows the results, one row each: a search's (searched) below the search form, the list's in
     * the list, which then is what "move to top" reorders. Null means the list failed to load.
     */
    public final void displayResults(AbstractMap<String, MusicItem> results, boolean searched) {
        ViewGroup list = searched ? resultsLayout : resultsContainer;
        list.removeAllViews();
        list.setVisibility(View.VISIBLE);
        if (!searched) {
            allItems = results != null ? results : new LinkedHashMap<>();
            if (actionType.equals("actionRadio")) {
                // The spinners show the genre and country the list was loaded for.
                bindRadioFilters();
            }
            resultsHeader.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
        }
        ((TextView) emptyResultsView).setText(results == null ? R.string.music_preference_list_error : R.string.music_preference_no_results);
        emptyResultsView.setVisibility(results == null || results.isEmpty() ? View.VISIBLE : View.GONE);
        if (results == null) {
            return;
        }
        boolean multiSelect = actionType.equals("actionPlaylist") || actionType.equals("actionRandom");
        for (String key : results.keySet()) {
            MusicItem item = results.get(key);
            LinearLayout row = (LinearLayout) getLayoutInflater().inflate(R.layout.adapter_music_row, list, false);
            CompoundButton button = row.findViewById(multiSelect ? R.id.checkBoxMusicRow : R.id.radioButtonMusicRow);
            row.findViewById(multiSelect ? R.id.radioButtonMusicRow : R.id.checkBoxMusicRow).setVisibility(View.GONE);
            ProgressBar progressBar = row.findViewById(R.id.progressBarMusicRow);
            TextView timeView = row.findViewById(R.id.textViewMusicRowTime);
            ((TextView) row.findViewById(R.id.textViewMusicRowTitle)).setText(item.name);
            String subtitle = actionType.equals("actionRadio") ? (item.region != null ? item.region + " " : "") + item.artistGenre : item.artistGenre;
            ((TextView) row.findViewById(R.id.textViewMusicRowSubtitle)).setText(subtitle.trim());
            String time = item.duration > 0 ? formatTime(item.duration, false) : "";
            timeView.setText(time);
            textPairs.add(new TextViewPair(timeView, time));
            progressBars.add(progressBar);
            if (actionType.equals("actionRadio")) {
                View details = row.findViewById(R.id.buttonMusicRowDetails);
                details.setVisibility(View.VISIBLE);
                details.setOnClickListener(new ActionClickListener(this, results, key, 1));
            }
            if (multiSelect) {
                if (selectedKeys.contains(item.location)) {
                    button.setChecked(true);
                    checkBoxes.put(item.location, (CheckBox) button);
                    button.setText(String.valueOf(new ArrayList<>(selectedKeys).indexOf(item.location) + 1));
                }
            } else {
                radioButtons.add((RadioButton) button);
                button.setChecked(actionType.equals("actionRadio") ? item.stationId != null && item.stationId.equals(currentTrack)
                        : item.location.equals(selectedLocation));
            }
            row.setOnClickListener(new MusicItemClickListener(this, button, row, results, key, multiSelect, progressBar, timeView));
            list.addView(row);
        }
    }

    /**
     * Plays the entry's preview for its length (a radio station for a minute), moving its progress
     * bar and counting its time down, then stops it.
     */
    public static void playEntry(MusicPreferenceActivity activity, String entryKey, Map entries, ProgressBar progressBar, TextView titleView) {
        long duration = activity.actionType.equals("actionRadio") ? 60000L : ((MusicItem) entries.get(entryKey)).duration;
        activity.progressHandler = new Handler(Looper.getMainLooper());
        activity.progressUpdater = new ProgressUpdater(activity, progressBar, duration, titleView, entries, entryKey, 100L);
        activity.progressHandler.post(activity.progressUpdater);
        activity.completionHandler = new Handler(Looper.getMainLooper());
        activity.completionRunnable = new TaskRunnable(activity, 27);
        activity.completionHandler.postDelayed(activity.completionRunnable, duration);
    }

    /** True while a list or a lookup loads. */
    public final boolean isLoading() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    public final void showMessage(String message) {
        ToastUtils.showToast(this, message, true);
    }

    /** The radio genres by display name; "localRadioStations" lists the stations near the device. */
    public final LinkedHashMap getRadioGenres() {
        LinkedHashMap genres = new LinkedHashMap();
        String[] names = getResources().getStringArray(R.array.radio_genre_entries);
        String[] values = getResources().getStringArray(R.array.radio_genre_values);
        for (int i = 0; i < names.length; i++) {
            genres.put(names[i], values[i]);
        }
        return genres;
    }

    /** Local stations are offered in the US only. */
    public final boolean isLocalRadioAvailable() {
        return Utility.getCountryCode().equals(Locale.US.getCountry());
    }

    /** Shows the results again under the current filters: the radio genre and country, or the device's sounds. */
    public final void refreshResults() {
        if (actionType.equals("actionRadio")) {
            radioGenre = selectedType != null ? selectedType : radioGenre;
            radioCountry = selectedDuration != null ? selectedDuration : radioCountry;
            if (radioTask != null && radioTask.getStatus() != AsyncTask.Status.FINISHED) {
                radioTask.cancel(true);
            }
            radioTask = new MusicListTask(this, 0).execute();
        } else {
            radioTask = new MusicListTask(this, 1).execute();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeAndLayout(R.layout.activity_music_preference, R.id.toolbarMusicPreference, true);
        Intent intent = getIntent();
        actionType = intent.getAction() != null ? intent.getAction() : "actionRingtone";
        titlePrefKey = intent.getStringExtra("extraTitleKey");
        locationPrefKey = intent.getStringExtra("extraLocationKey");
        soundType = titlePrefKey;
        returnToAlarmDetails = intent.getBooleanExtra("extraReturnToAlarmDetails", false);
        // Without an initial location the stored one is the current choice.
        selectedLocation = intent.hasExtra("extraInitialMusicLocation") ? intent.getStringExtra("extraInitialMusicLocation")
                : SettingsManager.getStringPref(this, locationPrefKey);
        if (actionType.equals("actionPlaylist") || actionType.equals("actionRandom")) {
            // The list chosen so far is the selection that a save without changes keeps.
            if (selectedLocation != null && !selectedLocation.isEmpty()) {
                selectedKeys.addAll(Arrays.asList(selectedLocation.split(",#:@,';<> ")));
            }
            selectedItem = new MusicItem(getResources().getQuantityString(R.plurals.playlist_number_of_songs,
                    selectedKeys.size(), selectedKeys.size()), "", selectedLocation, "");
        }
        radioGenre = intent.getStringExtra("extraSelectedRadioGenre");
        radioCountry = intent.getStringExtra("extraSelectedRadioLocale") != null ? intent.getStringExtra("extraSelectedRadioLocale") : Utility.getCountryCode();
        try {
            currentTrack = Integer.valueOf(intent.getStringExtra("extraInitialRadioStationId"));
        } catch (Exception e) {
            currentTrack = null;
        }
        radioStationParser = new RadioStationParser();
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);

        searchLayout = findViewById(R.id.linearLayoutSearchMusicPreference);
        musicSearchLayout = findViewById(R.id.linearLayoutMusicSearchMusicPreference);
        radioSearchLayout = findViewById(R.id.linearLayoutRadioSearchMusicPreference);
        progressView = findViewById(R.id.progressBarSearchMusicPreference);
        resultsLayout = findViewById(R.id.linearLayoutSearchResultsMusicPreference);
        resultsHeader = findViewById(R.id.linearLayoutResultsHeaderMusicPreference);
        emptyResultsView = messageView = findViewById(R.id.textViewEmptyMusicPreference);
        loadingView = findViewById(R.id.progressBarLoadingMusicPreference);
        resultsContainer = findViewById(R.id.linearLayoutResultsMusicPreference);
        footerView = findViewById(R.id.linearLayoutFooterMusicPreference);
        saveButton = findViewById(R.id.buttonSaveMusicPreference);
        cancelButton = findViewById(R.id.buttonCancelMusicPreference);
        boolean radio = actionType.equals("actionRadio");
        boolean multiSelect = actionType.equals("actionPlaylist") || actionType.equals("actionRandom");
        ((TextView) findViewById(R.id.textViewResultsHeaderMusicPreference)).setText(SettingsManager.getStringPref(this, titlePrefKey));
        findViewById(R.id.imageViewToolbarSearchPreference).setOnClickListener(new SearchButtonListener(this,
                findViewById(radio ? R.id.editTextSearchRadioPreference : R.id.editTextSearchMusicPreference), radio ? 0 : 1));
        findViewById(R.id.buttonHeaderSearchMusicPreference).setOnClickListener(new MusicPreferenceClickListener(this, 0));
        findViewById(R.id.buttonClearMusicPreference).setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        findViewById(R.id.buttonClearMusicPreference).setOnClickListener(new MusicPreferenceClickListener(this, 2));
        findViewById(R.id.buttonDirectoryMusicPreference).setVisibility(radio ? View.VISIBLE : View.GONE);
        findViewById(R.id.buttonDirectoryMusicPreference).setOnClickListener(new MusicPreferenceClickListener(this, 3));
        findViewById(R.id.buttonMoveToTopMusicPreference).setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        findViewById(R.id.buttonMoveToTopMusicPreference).setOnClickListener(new MusicPreferenceClickListener(this, 4));
        cancelButton.setOnClickListener(new MusicPreferenceClickListener(this, 5));
        RadioGroup order = findViewById(R.id.radioGroupPlaylistOrderMusicPreference);
        order.setVisibility(actionType.equals("actionPlaylist") ? View.VISIBLE : View.GONE);
        playlistOrder = SettingsManager.getStringPref(this, titlePrefKey != null && titlePrefKey.startsWith("pref_timer")
                ? "pref_timer_SoundTypePlaylistOrder" : "pref_alarm_SoundTypePlaylistOrder");
        order.check("2".equals(playlistOrder) ? R.id.radioButtonPlaylistShuffle : R.id.radioButtonPlaylistInOrder);
        selectedModeId = order.getCheckedRadioButtonId();
        order.setOnCheckedChangeListener(new RadioChangeHandler(this, 1));
        // The order group's choice becomes the stored playlist order ("1" in order, "2" shuffled).
        saveButton.setOnClickListener(v -> {
            playlistOrder = selectedModeId == R.id.radioButtonPlaylistShuffle ? "2" : "1";
            new MusicPreferenceClickListener(this, 6).onClick(v);
        });

        if (radio) {
            findViewById(R.id.linearLayoutRadioFiltersMusicPreference).setVisibility(View.VISIBLE);
            // A fresh position for the nearby stations; the list falls back on the one stored.
            if (Logger2.isSdkAtLeast(30) && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                LocationResultHandler handler = new LocationResultHandler(this, 3);
                ((LocationManager) getSystemService(LOCATION_SERVICE)).getCurrentLocation(LocationManager.NETWORK_PROVIDER, null,
                        getMainExecutor(), handler::onSuccess);
            }
            refreshResults();
        } else if (ContextCompat.checkSelfPermission(this, Logger2.isSdkAtLeast(33) ? "android.permission.READ_MEDIA_AUDIO"
                : "android.permission.READ_EXTERNAL_STORAGE") != 0) {
            new MusicPreferenceClickListener(this, 1).onClick(null);
        } else {
            refreshResults();
        }
    }

    /** The genre and country spinners, set to the list's genre and country, each with its listener. */
    private void bindRadioFilters() {
        LinkedHashMap genres = getRadioGenres();
        List<String> genreValues = new ArrayList<>();
        List<String> genreNames = new ArrayList<>();
        for (Object name : genres.keySet()) {
            if (!genres.get(name).equals("localRadioStations") || isLocalRadioAvailable()) {
                genreNames.add((String) name);
                genreValues.add((String) genres.get(name));
            }
        }
        List<String> countries = new ArrayList<>(Arrays.asList(Locale.getISOCountries()));
        List<String> countryNames = new ArrayList<>();
        for (String country : countries) {
            countryNames.add(new Locale("", country).getDisplayCountry());
        }
        bindSpinner(findViewById(R.id.spinnerRadioGenreMusicPreference), genreNames, genreValues, radioGenre, 0);
        bindSpinner(findViewById(R.id.spinnerRadioCountryMusicPreference), countryNames, countries, radioCountry, 1);
    }

    private void bindSpinner(Spinner spinner, List<String> names, List<String> values, String value, int mode) {
        if (spinner.getAdapter() == null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
        }
        spinner.setSelection(Math.max(0, values.indexOf(value)), false);
        if (mode == 0) {
            selectedType = values.get(spinner.getSelectedItemPosition());
        } else {
            selectedDuration = values.get(spinner.getSelectedItemPosition());
        }
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, values, spinner, mode));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 8905) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Without the permission the built-in and internal sounds are still listed; once the system
        // no longer asks, the app's settings are offered.
        if ((grantResults.length == 0 || grantResults[0] != 0) && permissions.length > 0
                && !shouldShowRequestPermissionRationale(permissions[0])) {
            new AlertDialogBuilder(this, SettingsManager.getDialogTheme(this))
                    .setMessage(R.string.music_preference_storage_permission)
                    .setPositiveButton(R.string.ok, new app.ads.ActionClickListener(this, 9))
                    .setNegativeButton(R.string.cancel, null)
                    .create().show();
        }
        refreshResults();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3281 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            lookupTask = new MusicLookupTask(this, data.getData());
            lookupTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        new TaskRunnable(this, 27).run();
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        if (completionHandler != null) {
            completionHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /** A length or time left as "m:ss", or "h:mm:ss" from an hour on or when withHours is set. */
    public final String formatTime(long millis, boolean withHours) {
        long seconds = Math.max(0L, millis) / 1000;
        long hours = seconds / 3600;
        if (hours > 0 || withHours) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}

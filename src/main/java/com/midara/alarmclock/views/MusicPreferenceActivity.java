package com.midara.alarmclock.views;

import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.midara.alarmclock.R;

import java.util.AbstractMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import app.alarm.ui2.MusicPlayer;
import app.alarm.ui2.ToastUtils;
import app.compat.Utility;
import app.listeners.DeferredActionTask;
import app.listeners.MusicItem;
import app.listeners.MusicLookupTask;
import app.listeners.TextViewPair;
import app.listeners.ThemedBaseActivity;
import app.radio.RadioStationParser;

/**
 * The sound chooser for ringtones, music, playlists and radio stations: search forms
 * (SearchButtonListener, DispatchingClickListener 10), lookups (MusicSearchTask, MusicLookupTask),
 * station details (DeferredActionTask 1) and a preview player. The screen's layout and its result
 * list are not part of this build.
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
    /** The type and duration filters of the device sounds shown (SpinnerSelectionListener). */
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

    /** Shows the loading view in place of the results. */
    public static void showLoading(MusicPreferenceActivity activity) {
    }

    /** Shows the results, keyed by their display name. */
    public final void displayResults(AbstractMap<String, MusicItem> results, boolean flag) {
    }

    /** Plays the entry's preview with its progress bar and time; the rows are not part of this build. */
    public static void playEntry(MusicPreferenceActivity activity, String entryKey, Map entries, ProgressBar progressBar, TextView titleView) {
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
        return Utility.getCountryCode2().equals(Locale.US.getCountry());
    }

    /** Shows the results again under the current filters. */
    public final void refreshResults() {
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

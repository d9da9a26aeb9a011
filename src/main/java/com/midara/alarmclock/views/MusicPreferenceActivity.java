package com.midara.alarmclock.views;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import java.util.TreeMap;

import app.alarm.ui2.MusicPlayer;
import app.listeners.DeferredActionTask;
import app.listeners.MusicItem;
import app.listeners.MusicLookupTask;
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

    public static RadioStationParser getRadioStationParser(MusicPreferenceActivity activity) {
        return activity.radioStationParser;
    }

    /** Shows the loading view in place of the results. */
    public static void showLoading(MusicPreferenceActivity activity) {
    }

    /** Shows the results, keyed by their display name. */
    public final void displayResults(TreeMap<String, MusicItem> results, boolean flag) {
    }
}

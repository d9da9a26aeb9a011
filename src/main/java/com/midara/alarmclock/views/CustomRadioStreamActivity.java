package com.midara.alarmclock.views;

import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import app.alarm.ui2.MusicPlayer;
import app.listeners.RadioStation;
import app.listeners.ThemedBaseActivity;
import app.report.BackgroundTask;

/**
 * The user's own radio streams: a list of stations to preview (MultiClickListener, one minute
 * with a progress bar through BackgroundTask 7), add, edit and delete, and the one to use
 * (RadioStreamClickListener 1, stored under locationKey and nameKey). The screen's layout and its
 * list and dialog are not part of this build.
 */
public class CustomRadioStreamActivity extends ThemedBaseActivity {
    /** The stations by their stream location. */
    public Map<String, RadioStation> stations = new HashMap<>();
    public RadioStation selectedStation;
    public HashSet<RadioButton> radioButtons = new HashSet<>();
    public HashSet<ProgressBar> progressBars = new HashSet<>();
    public MusicPlayer musicPlayer;
    public AudioManager audioManager;
    public int currentVolume;
    public int maxVolume;
    public Handler stopHandler;
    public Runnable stopRunnable;
    public Handler progressHandler;
    public BackgroundTask progressTask;
    public FloatingActionButton addStationButton;
    public View useButton;
    public View cancelButton;
    public float density;
    /** Opened from the alarm details screen, which takes the choice back. */
    public boolean fromAlarmDetails;
    public String locationKey;
    public String nameKey;

    /** Opens the station dialog, empty to add a station or filled to edit one. */
    public static void showStationDialog(CustomRadioStreamActivity activity, String name, String location) {
    }

    /** Redraws the station list from stations. */
    public final void refresh() {
    }
}

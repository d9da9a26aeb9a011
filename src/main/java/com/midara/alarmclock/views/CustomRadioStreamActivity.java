package com.midara.alarmclock.views;

import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.midara.alarmclock.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import alarmclock.popup.ClickDispatcher;
import app.ads.AlarmActionListener;
import app.alarm.SettingsManager;
import app.alarm.ui.AlertDialog2;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui.MultiClickListener;
import app.alarm.ui2.MusicPlayer;
import app.compat.Utility;
import app.listeners.CustomRadioSaveListener;
import app.listeners.PlaybackStopRunnable;
import app.listeners.RadioStation;
import app.listeners.RadioStreamClickListener;
import app.listeners.ThemedBaseActivity;
import app.report.BackgroundTask;

/**
 * The user's own radio streams: a list of stations to preview (MultiClickListener, one minute
 * with a progress bar through BackgroundTask 7), add, edit and delete, and the one to use
 * (RadioStreamClickListener 1, stored under locationKey and nameKey). The list is kept in
 * "CustomRadioStationResolverPreferences" as station1..N, each "location,#:@,';<> name".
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeAndLayout(R.layout.activity_custom_radio_stream, R.id.toolbarCustomRadioStream, true);
        nameKey = getIntent().getStringExtra("extraTitleKey");
        locationKey = getIntent().getStringExtra("extraLocationKey");
        fromAlarmDetails = getIntent().getBooleanExtra("extraReturnToAlarmDetails", false);
        density = Utility.getDensity(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        stopHandler = new Handler(Looper.getMainLooper());
        stopRunnable = new PlaybackStopRunnable(this, 1);
        for (Object value : createDeviceProtectedStorageContext().getSharedPreferences("CustomRadioStationResolverPreferences", 0).getAll().values()) {
            String[] parts = ((String) value).split(",#:@,';<> ", 2);
            if (parts.length == 2) {
                stations.put(parts[0], new RadioStation(parts[1], parts[0]));
            }
        }
        selectedStation = stations.get(SettingsManager.getStringPref(this, locationKey));
        addStationButton = findViewById(R.id.fabAddCustomRadio);
        useButton = findViewById(R.id.buttonUseCustomRadio);
        cancelButton = findViewById(R.id.buttonCancelCustomRadio);
        addStationButton.setOnClickListener(new RadioStreamClickListener(this, 0));
        useButton.setOnClickListener(new RadioStreamClickListener(this, 1));
        cancelButton.setOnClickListener(new RadioStreamClickListener(this, 2));
        findViewById(R.id.buttonMoreInfoCustomRadio).setOnClickListener(new RadioStreamClickListener(this, 3));
        refresh();
    }

    @Override
    protected void onDestroy() {
        stopHandler.removeCallbacks(stopRunnable);
        stopRunnable.run();
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /** Opens the station dialog, empty to add a station or filled to edit one. */
    public static void showStationDialog(CustomRadioStreamActivity activity, String name, String location) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_custom_radio_station, null);
        EditText nameField = view.findViewById(R.id.editTextCustomRadioName);
        EditText urlField = view.findViewById(R.id.editTextCustomRadioUrl);
        nameField.setText(name);
        urlField.setText(location);
        AlertDialogBuilder builder = new AlertDialogBuilder(activity, SettingsManager.getDialogTheme(activity));
        builder.setTitle(location.isEmpty() ? R.string.custom_radio_add : R.string.custom_radio_edit);
        builder.setView(view);
        builder.setPositiveButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog2 dialog = builder.create();
        // The add button is hidden while the dialog shows.
        activity.addStationButton.hide();
        dialog.setOnDismissListener(d -> new Handler(Looper.getMainLooper()).post(new PlaybackStopRunnable(activity, 0)));
        dialog.show();
        // The dialog closes only once the save listener accepts both fields.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                new CustomRadioSaveListener(activity, nameField, urlField, !location.isEmpty(), location, dialog));
    }

    /** Redraws the station list from stations, by name. */
    public final void refresh() {
        LinearLayout list = findViewById(R.id.linearLayoutCustomRadioStations);
        list.removeAllViews();
        radioButtons.clear();
        progressBars.clear();
        List<RadioStation> sorted = new ArrayList<>(stations.values());
        sorted.sort((a, b) -> a.name.compareToIgnoreCase(b.name));
        for (RadioStation station : sorted) {
            View row = getLayoutInflater().inflate(R.layout.adapter_custom_radio_row, list, false);
            RadioButton radioButton = row.findViewById(R.id.radioButtonCustomRadioRow);
            ProgressBar progressBar = row.findViewById(R.id.progressBarCustomRadioRow);
            radioButton.setText(station.name);
            radioButton.setChecked(selectedStation != null && selectedStation.location.equals(station.location));
            ((TextView) row.findViewById(R.id.textViewCustomRadioRowUrl)).setText(station.location);
            radioButtons.add(radioButton);
            progressBars.add(progressBar);
            radioButton.setOnClickListener(new MultiClickListener(this, radioButton, station, progressBar, 3));
            row.findViewById(R.id.buttonCustomRadioRowEdit).setOnClickListener(new ClickDispatcher(11, this, station));
            row.findViewById(R.id.buttonCustomRadioRowDelete).setOnClickListener(v -> new AlertDialogBuilder(this, SettingsManager.getDialogTheme(this))
                    .setMessage(R.string.custom_radio_delete_confirm)
                    .setPositiveButton(R.string.ok, new AlarmActionListener(5, station.location, this))
                    .setNegativeButton(R.string.cancel, null)
                    .create().show());
            list.addView(row);
        }
    }
}

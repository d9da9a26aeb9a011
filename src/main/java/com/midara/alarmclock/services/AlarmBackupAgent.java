package com.midara.alarmclock.services;

import android.app.backup.BackupAgent;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.content.Context;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.alarm.AlarmStore;
import app.alarm.TimerManager;

/**
 * The system backup agent. It backs up each settings file of the device-protected storage (the
 * alarms, the timers and the settings), one entity a file under its name, and writes them back on
 * a restore. The first launch after a restore then runs restoreSettings (AlarmApplication, through
 * TaskRunnable 3).
 */
public class AlarmBackupAgent extends BackupAgent {
    public static int backupVersion = 1;

    /** The shared_prefs folder of the device-protected storage, as the manual backup zips it. */
    private File settingsFolder() {
        return new File(createDeviceProtectedStorageContext().getFilesDir().getParent(), "shared_prefs");
    }

    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException {
        File[] files = settingsFolder().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".xml")) {
                byte[] bytes = Files.readAllBytes(file.toPath());
                data.writeEntityHeader(file.getName(), bytes.length);
                data.writeEntityData(bytes, bytes.length);
            }
        }
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException {
        File folder = settingsFolder();
        folder.mkdirs();
        while (data.readNextHeader()) {
            byte[] bytes = new byte[data.getDataSize()];
            data.readEntityData(bytes, 0, bytes.length);
            Files.write(new File(folder, data.getKey()).toPath(), bytes);
        }
    }

    /** Tells the next launch to finish the restore. */
    @Override
    public void onRestoreFinished() {
        PreferenceManager.getDefaultSharedPreferences(createDeviceProtectedStorageContext()).edit().putBoolean("perform_restore_actions", true).commit();
    }

    /**
     * The post-restore step: the restored alarms and timers are reset, as the manual restore
     * (BackgroundTask 4) resets the ones it replaces, since no system alarm is set for them here.
     */
    public static void restoreSettings(Context context) {
        new AlarmStore(context).resetAlarmsPostRestore();
        new TimerManager(context).resetActiveTimers();
    }
}

package com.midara.alarmclock.services;

import android.app.backup.BackupAgentHelper;
import android.content.Context;

/**
 * The system backup agent. AlarmApplication runs restoreSettings (through TaskRunnable 3) on the
 * first launch after a restore.
 */
public class AlarmBackupAgent extends BackupAgentHelper {
    public static int backupVersion = 1;

    /**
     * The post-restore step. The code shows no work for it beyond what TaskRunnable 3 does around
     * it, so it does nothing.
     */
    public static void restoreSettings(Context context) {
    }
}

package core;

/** What a backup file's name tells about the backup (AppUtils.parseBackupName). */
public class BackupInfo {
    public long creationDate;
    public long lastAlarm;
    public int versionAppCode;
    public String versionAppName;
    public int versionDB;
    public String nameBackup;
}

package app.alarm.notification;

import android.view.View;
import android.widget.BaseAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.midara.alarmclock.R;
import com.midara.alarmclock.views.BackupRestoreActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

import alarmui.OneShotClickListener;
import alarmui.TimestampUpdater;
import app.alarm.ui2.Colors;
import app.alarmclock.util.AppUtils;
import app.logging.Logger2;

/**
 * Runnable whose work depends on kind: 4 zips the shared_prefs folder for a backup and hands the
 * file on for upload; 5 and 6 run once a deleted alarm (5) or timer (6) row has slid out, reload
 * the list without it and offer to undo the deletion. The undo (OneShotClickListener 1 and 2) saves payload again under a
 * new key that it puts in keyHolder.
 */
public final class ClickActionHolder implements Runnable {
    public final Object adapter;
    public final Object extra;
    public final Object payload;
    public final Object parent;
    public final Object keyHolder;
    public final int kind;

    public ClickActionHolder(Object adapter, Object extra, Object payload, Object parent, Object keyHolder, int kind) {
        this.adapter = adapter;
        this.extra = extra;
        this.payload = payload;
        this.parent = parent;
        this.keyHolder = keyHolder;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                // adapter is the activity, extra the shared_prefs folder, payload the zip path,
                // parent the file name and keyHolder the string the caller was given.
                BackupRestoreActivity activity = (BackupRestoreActivity) adapter;
                String filePath = (String) payload;
                File prefsDir = new File((String) extra);
                try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(filePath))) {
                    // Entries are named as the restore expects: "shared_prefs/X.xml".
                    AppUtils.addXmlFilesToZip(zip, prefsDir, prefsDir.getParent().length() + 1);
                } catch (IOException e) {
                    Logger2.error("StorageHelper", "zipFile() - error trying to zip file", e);
                    return;
                }
                activity.uploadStorageFile(filePath, (String) parent, (String) keyHolder);
                return;
            }
            case 5:
            case 6: {
                // The row has slid out: the list is reloaded without it.
                ((BaseAdapter) adapter).notifyDataSetChanged();
                // Nothing was deleted when payload is null, so there is nothing to undo.
                if (payload == null) {
                    return;
                }
                View view = (View) parent;
                boolean alarm = kind == 5;
                Snackbar snackbar = Snackbar.make(view, view.getResources().getString(alarm ? R.string.alarm_deleted : R.string.timer_deleted), Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(Logger2.resolveColor(view.getContext(), R.attr.colorSnackBar));
                ((SnackbarContentLayout) ((Snackbar.SnackbarLayout) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(Colors.AMBER);
                snackbar.setAction(view.getResources().getString(R.string.capital_undo), new OneShotClickListener(alarm ? 1 : 2, this));
                snackbar.addCallback(new TimestampUpdater(alarm ? 1 : 2));
                snackbar.show();
                return;
            }
            default:
                return;
        }
    }
}

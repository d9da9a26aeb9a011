/*
 * Searches the device's audio library for tracks whose title matches a query and hands them to the
 * music preference screen. It queries the external and then the internal MediaStore audio tables
 * for items flagged as music, ringtone or alarm. It keeps only rows with a usable title and data
 * path. These go into a TreeMap keyed by uppercase title and artist, so results come out sorted by
 * key and a repeated key keeps the last row. When nothing is found, the task waits until at least
 * 350 ms have passed since onPreExecute before displayResults runs on the main thread.
 */
package app.listeners;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import app.compat.Utility;
import com.midara.alarmclock.views.MusicPreferenceActivity;
import formatters.PercentFormatter;
import app.logging.Logger2;

import java.util.TreeMap;

public final class MusicSearchTask extends AsyncTask<Void, Void, Void> {

    public final MusicPreferenceActivity activity;
    public final boolean prefixMatch;
    public final String query;

    public TreeMap<String, MusicItem> results;
    public long startTime;

    public MusicSearchTask(MusicPreferenceActivity activity, String query, boolean prefixMatch) {
        this.activity = activity;
        this.prefixMatch = prefixMatch;
        this.query = query;
    }

    @Override
    public void onPreExecute() {
        startTime = System.currentTimeMillis();

        MusicPreferenceActivity.showLoading(activity);
    }

    @Override
    public Void doInBackground(Void... params) {
        results = new TreeMap<>();

        // A leading "%" is added only when prefixMatch is true. PercentFormatter.appendAndBuild
        // then builds the LIKE argument from that prefix, the query and "%".
        String valueSelectionMatch = prefixMatch ? "%" : "";

        String[] searchArguments = {
                PercentFormatter.appendAndBuild(new StringBuilder().append(valueSelectionMatch), query, "%")  // title
        };

        String[] projection = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DURATION
        };

        Uri[] uriSearch = {
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI
        };

        // Caps how many entries are collected. The check comes after the row filter, so only
        // usable rows count toward the cap.
        final int maxSearchResultCount = Utility.getMemoryBasedLimit(activity);

        for (Uri uri : uriSearch) {
            try (Cursor cur = activity.getContentResolver().query(
                    uri,
                    projection,
                    MediaStore.Audio.Media.TITLE + " LIKE ? AND " +
                            "(" + MediaStore.Audio.Media.IS_MUSIC + " != 0 OR " +
                            MediaStore.Audio.Media.IS_RINGTONE + " != 0 OR " +
                            MediaStore.Audio.Media.IS_ALARM + " != 0)",
                    searchArguments, null, null)) {

                if (cur != null && cur.getCount() != 0) {

                    while (cur.moveToNext()) {
                        if (cur.getString(0) == null ||
                                cur.getString(0).trim().isEmpty() ||
                                cur.getString(0).trim().equals("<unknown>") ||
                                cur.getString(2) == null ||
                                cur.getString(2).trim().isEmpty())
                            continue;

                        // This break leaves only the current cursor loop. The next volume is still
                        // queried, but it stops at its first usable row once the cap is reached.
                        if (results.size() >= maxSearchResultCount) {
                            break;
                        }

                        // For example, title " Alarm " with a null artist gives the key
                        // "ALARM_Unknown".
                        results.put(cur.getString(0).trim().toUpperCase() + "_" +
                                        ((cur.getString(1) == null ||
                                                cur.getString(1).trim().isEmpty()) ?
                                                "Unknown" :
                                                cur.getString(1).trim().toUpperCase()),
                                new MusicItem(
                                        cur.getString(0), cur.getString(1), cur.getString(2),
                                        cur.getString(3)));
                    }

                }
            } catch (Exception e) {
                // A failure on one volume is logged, and the loop still goes on to the next
                // volume.
                Logger2.logException("MusicPreferenceActivity", "getSearchList() - error trying to retrieve search list", e);

                Utility.logMiscError(activity, "music_preference_search_list_external_volume");
            }
        }

        long timeElapsed = System.currentTimeMillis() - startTime;

        // For example, an empty search that took 100 ms sleeps another 250 ms. An interrupted
        // sleep is ignored.
        if (results.isEmpty() && timeElapsed < 350) {
            try {
                Thread.sleep(350 - timeElapsed);
            } catch (InterruptedException e) {
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.displayResults(results, true);
            activity.progressView.setVisibility(View.GONE);
        }
    }
}

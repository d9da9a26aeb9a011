/*
 * Answers provider queries from one in-memory SQLite table, which onCreate fills with five audio
 * rows, two on the internal volume and three on the external one. A query whose last path segment
 * is numeric returns that single row, ignoring the caller's selection and sort. Any other query is
 * limited to the volume named by the uri's first path segment, with the caller's selection,
 * arguments and sort applied on top. insert returns null and delete and update return 0, leaving
 * the rows unchanged.
 */
package com.midara.alarmclock.views;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The device's audio for the tests: the MediaStore provider ("media"), over an in-memory SQLite
 * table, so that the picker's own selections run as they would on a device. A uri ending in a
 * number is one file, as a document picker returns it.
 */
public class FakeMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) makes an in-memory database, so each provider instance starts from the same
        // five rows.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, volume TEXT, title TEXT, artist TEXT, _data TEXT,"
                + " duration TEXT, is_music INTEGER, is_ringtone INTEGER, is_alarm INTEGER, is_notification INTEGER)");
        // The two internal rows are flagged as ringtones and not music; the three external rows
        // are music only, and is_alarm and is_notification are 0 in every row.
        add("internal", "Argon", null, "/system/media/audio/ringtones/Argon.ogg", "3000", 0, 1);
        add("internal", "Cesium", null, "/system/media/audio/alarms/Cesium.ogg", "4000", 0, 1);
        add("external", "Rain Song", "Ann", "/sdcard/Music/rain.mp3", "5000", 1, 0);
        add("external", "Morning Rain", "Bob", "/sdcard/Music/morning.mp3", "6000", 1, 0);
        add("external", "Sunrise", "Cid", "/sdcard/Music/sunrise.mp3", "7000", 1, 0);
        return true;
    }

    /**
     * Values are bound as arguments. _id comes from the INTEGER PRIMARY KEY in insert order, so
     * Argon is 1 and Sunrise is 5.
     */
    private void add(String volume, String title, String artist, String data, String duration, int music, int ringtone) {
        db.execSQL("INSERT INTO audio (volume, title, artist, _data, duration, is_music, is_ringtone, is_alarm, is_notification)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, 0, 0)", new Object[]{volume, title, artist, data, duration, music, ringtone});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String last = uri.getLastPathSegment();
        // For example, a uri ending in /3 returns the Rain Song row.
        if (last.matches("\\d+")) {
            return db.query("audio", projection, "_id = ?", new String[]{last}, null, null, null);
        }
        List<String> args = new ArrayList<>();
        // The volume argument goes first because "volume = ?" comes before the caller's selection
        // in the where clause. Selection is_music = ? with argument 1, on a uri whose first
        // segment is external, becomes volume = ? AND (is_music = ?) with [external, 1].
        args.add(uri.getPathSegments().get(0));
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        // The parentheses keep an OR in the caller's selection inside the volume filter.
        String where = "volume = ?" + (selection != null ? " AND (" + selection + ")" : "");
        return db.query("audio", projection, where, args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public void shutdown() {
        db.close();
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports the same MIME type.
        return "audio/mpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

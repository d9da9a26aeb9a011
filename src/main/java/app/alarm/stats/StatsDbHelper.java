/*
 * Creates and migrates the AlarmStats table that AlarmStatsDb reads and writes. A version 1
 * database gains the label column in place and keeps its rows. Any other old version is dropped
 * and rebuilt empty, and downgrades go through the same path.
 */
package app.alarm.stats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.logging.Logger2;

public final class StatsDbHelper extends SQLiteOpenHelper {
	
	public StatsDbHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
		super(context, name, factory, version);
	}
	
	@Override
	public final void onCreate(final SQLiteDatabase db) {
		// The label column defaults to an empty string, so a row inserted without a label stores
		// ''.
		db.execSQL("CREATE TABLE AlarmStats (id INTEGER PRIMARY KEY AUTOINCREMENT, yearMonth INTEGER, startTime INTEGER, endTime INTEGER, totalMillis INTEGER, activeMillis INTEGER, snoozeMillis INTEGER, snoozeCount INTEGER, timeZoneId TEXT, label VARCHAR(255) NOT NULL DEFAULT '')");
	}
	
	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		Logger2.log("StatsDbHelper", "onUpgrade() - oldVersion: " + oldVersion + ", newVersion: " + newVersion);
		
		// Only the step from version 1 keeps the existing stats rows.
		if(oldVersion == 1) {
			db.execSQL("ALTER TABLE AlarmStats ADD label VARCHAR(255) NOT NULL DEFAULT ''");
		} else {
			// All stored stats are lost on this path.
			db.execSQL("DROP TABLE IF EXISTS AlarmStats");
			db.execSQL("CREATE TABLE AlarmStats (id INTEGER PRIMARY KEY AUTOINCREMENT, yearMonth INTEGER, startTime INTEGER, endTime INTEGER, totalMillis INTEGER, activeMillis INTEGER, snoozeMillis INTEGER, snoozeCount INTEGER, timeZoneId TEXT, label VARCHAR(255) NOT NULL DEFAULT '')");
		}
	}
	
	@Override
	public final void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Replaces the default SQLiteOpenHelper downgrade, which throws. For example, opening a
		// version 3 file with version 2 drops the table and recreates it.
		onUpgrade(db, oldVersion, newVersion);
	}

}

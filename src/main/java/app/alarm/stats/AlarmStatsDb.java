/*
 * Stores one row per finished alarm in the AlarmStats SQLite table and reads rows back by a
 * year-month key. The key is made by joining the year and month digits as text, so insertStats and
 * getStatsForYearMonth must be given the same month numbering for rows to match. splitYearMonth
 * undoes the join by reading the first four digits as the year. The query methods need mDb to hold
 * an open database, and while it is null they log an error and return an empty list or null.
 * closeDatabase closes the helper and clears mDb, so mDb must be set again before further use.
 */
package app.alarm.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.LinkedList;

import app.logging.Logger2;
import app.model.Alarm;

public final class AlarmStatsDb {
	
	// FINALS
	public final StatsDbHelper mDbHelper;
	/**
	 * This is the projection for getStatsForYearMonth; values are read back by column name, so the
	 * order here does not affect the read loop.
	 */
	public static final String[] COLUMNS = new String[]{"startTime", "endTime", "totalMillis", "activeMillis", "snoozeMillis", "snoozeCount", "timeZoneId", "label"};
	
	// MEMBERS
	public SQLiteDatabase mDb;
	
	public AlarmStatsDb(final Context context) {
		// Device-protected storage keeps the file readable before the user unlocks the device;
		// version 2 selects the upgrade path in StatsDbHelper.
		mDbHelper = new StatsDbHelper(context.createDeviceProtectedStorageContext(), "Stats.db", null, 2);
	}
	
	/**
	 * Reverses the key built in insertStats: 20243 gives [2024, 3] and 202312 gives [2024, 12]. A
	 * null key gives [null, null]. A key whose month part can't be parsed, such as 2024 (empty
	 * month text), logs the error and gives [2024, null]. The list always has two entries.
	 */
	public static LinkedList<Integer> splitYearMonth(final Long _yearMonth) {
		Integer year = null;
		Integer month = null;
		if(_yearMonth != null) {
			try {
				final String yearMonthStr = _yearMonth + "";
				year = Integer.valueOf(yearMonthStr.substring(0, 4));
				month = Integer.valueOf(yearMonthStr.substring(4, yearMonthStr.length()));
			} catch(final Exception e) {
				Logger2.logException("AlarmDbOperations", "decipherYearMonth() - unable to decipher the yearMonth", e);
			}
		}
		
		final LinkedList<Integer> yearAndMonth = new LinkedList<>();
		yearAndMonth.add(year);
		yearAndMonth.add(month);
		return yearAndMonth;
	}
	
	public void closeDatabase() {
		try {
			// Any exception from closing is ignored so that mDb is still cleared.
			mDbHelper.close();
		} catch(final Exception e) {
			
		}
		
		mDb = null;
	}
	
	public ArrayList<Alarm> getStatsForYearMonth(final int month, final int year) {
		final ArrayList<Alarm> list = new ArrayList<>();
		if(mDb == null) {
			Logger2.logError("AlarmDbOperations", "insertAlarm() - unable to insert to db since no instance");
			return list;
		}
		
		// Year 2024 and month 3 give the text 20243, the same value insertStats stores.
		final String[] params = new String[]{ (Integer.valueOf(year + "" + month)) + "" };
		
		final Cursor cursor = mDb.query("AlarmStats", COLUMNS, "yearMonth = ?", params, null, null, "id DESC");
		// Rows arrive newest first by id; a row whose read throws is skipped and the loop goes on.
		while(cursor.moveToNext()) {
			try {
				final long startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
				final long endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
				final long totalMillis = cursor.getLong(cursor.getColumnIndex("totalMillis"));
				final long activeMillis = cursor.getLong(cursor.getColumnIndex("activeMillis"));
				final long snoozeMillis = cursor.getLong(cursor.getColumnIndex("snoozeMillis"));
				final int snoozeCount = cursor.getInt(cursor.getColumnIndex("snoozeCount"));
				final String timeZoneId = cursor.getString(cursor.getColumnIndex("timeZoneId"));
				final String label = cursor.getString(cursor.getColumnIndex("label"));
				
				list.add(new Alarm(startTime, endTime, totalMillis, activeMillis, snoozeMillis, snoozeCount, timeZoneId, label));
			} catch(final Exception e) {
			
			}
		}
		
		cursor.close();
		
		return list;
	}
	
	public Long getMaxYearMonth() {
		if(mDb == null) {
			Logger2.logError("AlarmDbOperations", "getMaxYearMonth() - unable to perform query since no db instance");
			return null;
		}
		
		Long maxYearMonth = null;
		
		// Gives the key of the most recently inserted row (highest id), not the numerically
		// largest key; gives null when the table is empty.
		final Cursor cursor = mDb.rawQuery("SELECT yearMonth FROM AlarmStats ORDER BY id DESC LIMIT 1", null);
		if(cursor.moveToFirst()) {
			maxYearMonth = cursor.getLong(0);
		}
		
		cursor.close();
		
		return maxYearMonth;
	}
	
	public Long getMinYearMonth() {
		if(mDb == null) {
			Logger2.logError("AlarmDbOperations", "getMinYearMonth() - unable to perform query since no db instance");
			return null;
		}
		
		Long minYearMonth = null;
		
		// Gives the key of the oldest inserted row (lowest id), or null when the table is empty.
		final Cursor cursor = mDb.rawQuery("SELECT yearMonth FROM AlarmStats ORDER BY id ASC LIMIT 1", null);
		if(cursor.moveToFirst()) {
			minYearMonth = cursor.getLong(0);
		}
		
		cursor.close();
		
		return minYearMonth;
	}
	
	public void insertStats(final Alarm stats, final int month, final int year) {
		if(mDb == null) {
			Logger2.logError("AlarmDbOperations", "insertAlarm() - unable to insert to db since no instance");
			return;
		}
		
		final ContentValues cv = new ContentValues();
		// Month is not zero-padded, so March 2024 is stored as 20243 and December 2024 as 202312.
		cv.put("yearMonth", Integer.valueOf(year + "" + month));
		cv.put("startTime", stats.startTime);
		cv.put("endTime", stats.endTime);
		cv.put("totalMillis", stats.totalMillis);
		cv.put("activeMillis", stats.activeMillis);
		cv.put("snoozeMillis", stats.snoozeMillis);
		cv.put("snoozeCount", stats.snoozeCount);
		cv.put("timeZoneId", stats.timeZoneId);
		cv.put("label", stats.label);
		
		// The row id that insert returns, which is -1 when the insert fails, is not used.
		mDb.insert("AlarmStats", null, cv);
	}

}

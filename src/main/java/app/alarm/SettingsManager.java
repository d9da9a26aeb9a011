package app.alarm;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.midara.alarmclock.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

import app.compat.Utility;
import app.listeners.ThemedBaseActivity;

import app.logging.Logger2;

/**
 *
 * Provides reference to shared preferences and preference-related resources
 * 
 */
public abstract class SettingsManager {

	/** 
	 * Theme styles, one row per theme color and one column per app font
	 */
	public static final int[][] mainThemeStyles = {
		// Default theme colors
		{R.style.SteelBlueTheme, R.style.SteelBlueTheme_Asap, R.style.SteelBlueTheme_Philosopher, R.style.SteelBlueTheme_PtSans,
			R.style.SteelBlueTheme_Serif, R.style.SteelBlueTheme_Cursive},

		// Dark theme colors
		{R.style.DarkGrayTheme, R.style.DarkGrayTheme_Asap, R.style.DarkGrayTheme_Philosopher, R.style.DarkGrayTheme_PtSans,
			R.style.DarkGrayTheme_Serif, R.style.DarkGrayTheme_Cursive},

		// Darkest theme colors
		{ R.style.MidnightTheme, R.style.MidnightTheme_Asap, R.style.MidnightTheme_Philosopher, R.style.MidnightTheme_PtSans,
			R.style.MidnightTheme_Serif, R.style.MidnightTheme_Cursive},
	};
	/**
	 * Same layout as mainThemeStyles: one row per pref_general_ThemeColor value and one column per
	 * font column, so every theme table must keep the same rows and columns in the same order.
	 */
	public static final int[][] settingsThemeStyles = {
		// Default theme colors
		{R.style.SteelBlueSettingsTheme, R.style.SteelBlueSettingsTheme_Asap, R.style.SteelBlueSettingsTheme_Philosopher,
			R.style.SteelBlueSettingsTheme_PtSans, R.style.SteelBlueSettingsTheme_Serif, R.style.SteelBlueSettingsTheme_Cursive},

		// Dark theme colors
		{R.style.DarkGraySettingsTheme, R.style.DarkGraySettingsTheme_Asap, R.style.DarkGraySettingsTheme_Philosopher,
			R.style.DarkGraySettingsTheme_PtSans, R.style.DarkGraySettingsTheme_Serif, R.style.DarkGraySettingsTheme_Cursive},

		// Darkest theme colors
		{R.style.MidnightSettingsTheme, R.style.MidnightSettingsTheme_Asap, R.style.MidnightSettingsTheme_Philosopher,
			R.style.MidnightSettingsTheme_PtSans, R.style.MidnightSettingsTheme_Serif, R.style.MidnightSettingsTheme_Cursive},
	};
	public static final int[][] dialogThemeStyles = {
		// Default theme colors
		{R.style.SteelBlueTheme_Dialog, R.style.SteelBlueTheme_Dialog_Asap, R.style.SteelBlueTheme_Dialog_Philosopher,
			R.style.SteelBlueTheme_Dialog_PtSans, R.style.SteelBlueTheme_Dialog_Serif, R.style.SteelBlueTheme_Dialog_Cursive},

		// Dark theme colors
		{R.style.DarkGrayTheme_Dialog, R.style.DarkGrayTheme_Dialog_Asap, R.style.DarkGrayTheme_Dialog_Philosopher,
			R.style.DarkGrayTheme_Dialog_PtSans, R.style.DarkGrayTheme_Dialog_Serif, R.style.DarkGrayTheme_Dialog_Cursive},

		// Darkest theme colors
		{ R.style.MidnightTheme_Dialog, R.style.MidnightTheme_Dialog_Asap, R.style.MidnightTheme_Dialog_Philosopher,
			R.style.MidnightTheme_Dialog_PtSans, R.style.MidnightTheme_Dialog_Serif, R.style.MidnightTheme_Dialog_Cursive},
	};
	public static final int[][] labelDialogThemeStyles = {
		// Default theme colors
		{R.style.SteelBlueTheme_LabelDialog, R.style.SteelBlueTheme_LabelDialog_Asap, R.style.SteelBlueTheme_LabelDialog_Philosopher,
			R.style.SteelBlueTheme_LabelDialog_PtSans, R.style.SteelBlueTheme_LabelDialog_Serif, R.style.SteelBlueTheme_LabelDialog_Cursive},

		// Dark theme colors
		{ R.style.DarkGrayTheme_LabelDialog, R.style.DarkGrayTheme_LabelDialog_Asap, R.style.DarkGrayTheme_LabelDialog_Philosopher,
			R.style.DarkGrayTheme_LabelDialog_PtSans, R.style.DarkGrayTheme_LabelDialog_Serif, R.style.DarkGrayTheme_LabelDialog_Cursive},

		// Darkest theme colors
		{ R.style.MidnightTheme_LabelDialog, R.style.MidnightTheme_LabelDialog_Asap, R.style.MidnightTheme_LabelDialog_Philosopher,
			R.style.MidnightTheme_LabelDialog_PtSans, R.style.MidnightTheme_LabelDialog_Serif, R.style.MidnightTheme_LabelDialog_Cursive},
	};
	public static final int[][] alarmDetailsThemeStyles = {
		// Default theme colors
		{R.style.SteelBlueTheme_Dialog_AlarmDetails, R.style.SteelBlueTheme_Dialog_Asap_AlarmDetails, R.style.SteelBlueTheme_Dialog_Philosopher_AlarmDetails,
			R.style.SteelBlueTheme_Dialog_PtSans_AlarmDetails, R.style.SteelBlueTheme_Dialog_Serif_AlarmDetails, R.style.SteelBlueTheme_Dialog_Cursive_AlarmDetails},

		// Dark theme colors
		{R.style.DarkGrayTheme_Dialog_AlarmDetails, R.style.DarkGrayTheme_Dialog_Asap_AlarmDetails, R.style.DarkGrayTheme_Dialog_Philosopher_AlarmDetails,
			R.style.DarkGrayTheme_Dialog_PtSans_AlarmDetails, R.style.DarkGrayTheme_Dialog_Serif_AlarmDetails, R.style.DarkGrayTheme_Dialog_Cursive_AlarmDetails},

		// Darkest theme colors
		{R.style.MidnightTheme_Dialog_AlarmDetails, R.style.MidnightTheme_Dialog_Asap_AlarmDetails, R.style.MidnightTheme_Dialog_Philosopher_AlarmDetails,
			R.style.MidnightTheme_Dialog_PtSans_AlarmDetails, R.style.MidnightTheme_Dialog_Serif_AlarmDetails, R.style.MidnightTheme_Dialog_Cursive_AlarmDetails},
	};
	
	/**
	 * Default values of the preferences that store a {@code String} value, keyed by preference key.
	 */
	public static final HashMap defaultStrings;
	static {
		// Every value must be a String, because getStringPref casts whatever it finds for a key to
		// String.
		HashMap hm = new HashMap();
		hm.put("pref_general_AlarmDisplayOrder", "1");
		hm.put("pref_general_AlarmReminderNotificationDays", "1,2,3,4,5,6,7");
		hm.put("pref_general_AlarmReminderNotificationTime", "1200");
		hm.put("pref_general_AppFont", "0");
		hm.put("pref_general_ThemeColor", "0");
		hm.put("pref_general_ClockHourFormat", "0");
		hm.put("pref_general_DismissalScreenOrientation", "0");
		hm.put("pref_general_DismissButtonSizes", "1");
		hm.put("pref_general_DismissScreenMuteDuration", "30");
		hm.put("pref_general_HeaderImage", "1");
		hm.put("pref_general_PaidPostDismissal", "0");
		hm.put("pref_general_PaidPostSnooze", "0");
		hm.put("pref_general_SpeakEngine", "");
		hm.put("pref_general_SpeakEngineSummary", "");
		hm.put("pref_general_SpeakLanguage", "0");
		hm.put("pref_general_SpeakLanguageSummary", "");
		hm.put("pref_general_SpeakVoiceName", "");
		hm.put("pref_general_speech_settings_primary_speech_with_label", "");
		hm.put("pref_general_speech_settings_primary_speech_no_label", "");
		hm.put("pref_general_speech_settings_elapsed_time_option", "0");
		hm.put("pref_general_speech_settings_elapsed_time_text", "");
		hm.put("pref_general_speech_settings_language", "");
		hm.put("pref_general_SpeakRate", "0.925");
		hm.put("pref_general_SpeakAlarmShutdownMessage", "0");
		hm.put("pref_general_TimePickerMode", "1");
		hm.put("pref_general_TimerSpeechFormat", "0");
		hm.put("pref_general_UpcomingAlarmNotificationTime", "60");
		hm.put("pref_general_VolumeButtonBehavior", "0");
		hm.put("pref_general_WeatherUnit", "0");
		hm.put("pref_alarm_AutoDismissDuration", "3600");
		hm.put("pref_alarm_AutoSnoozeDuration", "0");
		hm.put("pref_alarm_SoundTypeCustomRadioTitle", "");
		hm.put("pref_alarm_SoundTypeCustomRadioLocation", "");
		hm.put("pref_alarm_DeleteAlarmOption", "0");
		hm.put("pref_alarm_DismissMethod", "0");
		hm.put("pref_alarm_MathDismissDifficulty", "1");
		hm.put("pref_alarm_MathDismissQuestions", "1");
		hm.put("pref_alarm_MathSnoozeDifficulty", "1");
		hm.put("pref_alarm_MathSnoozeQuestions", "1");
		hm.put("pref_alarm_MaydayDuration", "0");
		hm.put("pref_alarm_ShakeDismissAttempts", "10");
		hm.put("pref_alarm_ShakeSnoozeAttempts", "10");
		hm.put("pref_alarm_SnoozeDuration", "5");
		hm.put("pref_alarm_SnoozeMaximum", "0");
		hm.put("pref_alarm_SnoozeMethod", "0");
		hm.put("pref_alarm_SnoozeShorten", "0");
		hm.put("pref_alarm_SoundType", "0");
		hm.put("pref_alarm_SoundTypeMusicLocation", "");
		hm.put("pref_alarm_SoundTypeMusicTitle", "");
		hm.put("pref_alarm_SoundTypePlaylistLocation", "");
		hm.put("pref_alarm_SoundTypePlaylistTitle", "");
		hm.put("pref_alarm_SoundTypePlaylistOrder", "1");
		hm.put("pref_alarm_SoundTypeRadioLastGenre", "");
		hm.put("pref_alarm_SoundTypeRadioLocation", "");
		hm.put("pref_alarm_SoundTypeRadioStationId", "0");
		hm.put("pref_alarm_SoundTypeRadioTitle", "");
		// The country code is read once, when the class loads, and is not refreshed if the locale
		// changes later.
		hm.put("pref_alarm_SoundTypeRadioUserLocale", Utility.getCountryCode());
		hm.put("pref_alarm_SoundTypeRandomMusicLocation", "");
		hm.put("pref_alarm_SoundTypeRandomMusicTitle", "");
		hm.put("pref_alarm_SoundTypeRingtoneLocation", "");
		hm.put("pref_alarm_SoundTypeRingtoneTitle", "");
		hm.put("pref_alarm_SpeakTimeDelay", "30");
		hm.put("pref_alarm_SpeakTimeRepeat", "300");
		hm.put("pref_alarm_Volume", "90");
		hm.put("pref_alarm_VolumeCrescendoDuration", "30");
		hm.put("pref_alarm_WalkingDismissSteps", "20");
		hm.put("pref_alarm_WalkingSnoozeSteps", "20");
		hm.put("pref_timer_AutoDismissDuration", "3600");
		hm.put("pref_timer_SoundTypeCustomRadioTitle", "");
		hm.put("pref_timer_SoundTypeCustomRadioLocation", "");
		hm.put("pref_timer_DismissMethod", "0");
		hm.put("pref_timer_MathDismissDifficulty", "1");
		hm.put("pref_timer_MathDismissQuestions", "1");
		hm.put("pref_timer_ShakeDismissAttempts", "10");
		hm.put("pref_timer_SoundType", "0");
		hm.put("pref_timer_SoundTypeMusicLocation", "");
		hm.put("pref_timer_SoundTypeMusicTitle", "");
		hm.put("pref_timer_SoundTypePlaylistLocation", "");
		hm.put("pref_timer_SoundTypePlaylistTitle", "");
		hm.put("pref_timer_SoundTypePlaylistOrder", "1");
		hm.put("pref_timer_SoundTypeRadioLastGenre", "");
		hm.put("pref_timer_SoundTypeRadioLocation", "");
		hm.put("pref_timer_SoundTypeRadioStationId", "0");
		hm.put("pref_timer_SoundTypeRadioTitle", "");
		hm.put("pref_timer_SoundTypeRadioUserLocale", Utility.getCountryCode());
		hm.put("pref_timer_SoundTypeRandomMusicLocation", "");
		hm.put("pref_timer_SoundTypeRandomMusicTitle", "");
		hm.put("pref_timer_SoundTypeRingtoneLocation", "");
		hm.put("pref_timer_SoundTypeRingtoneTitle", "");
		hm.put("pref_timer_SpeakTimeDelay", "30");
		hm.put("pref_timer_SpeakTimeRepeat", "300");
		hm.put("pref_timer_Volume", "75");
		hm.put("pref_timer_VolumeCrescendoDuration", "0");
		hm.put("pref_timer_WalkingDismissSteps", "20");
		hm.put("pref_widget_ClockFontFamily", "0");
		hm.put("pref_widget_ClockFontSize", "1");
		hm.put("pref_widget_NextAlarmFontSize", "1");
		hm.put("pref_widget_screensaverBrightness", "0.55");
		hm.put("pref_misc_timezoneIds", "");
		hm.put("pref_misc_timezoneNames", "");
		hm.put("pref_advanced_user_TimePickerInitialTime", "0");
		hm.put("pref_advanced_user_AppStartScreen", "0");
		// The map is published only after it is fully filled, so no reader sees a partial set of
		// defaults.
		defaultStrings = hm;
	}

	/**
	 * Default values of the preferences that store a {@code Boolean} value, keyed by preference key.
	 */
	public static final HashMap defaultBooleans;
	static {
		// Every key read through getBooleanPref must appear here. A missing key gives a null
		// default, and unboxing it throws NullPointerException.
		HashMap hm = new HashMap();
		hm.put("pref_general_AlarmReminderNotification", false);
		hm.put("pref_general_AlarmStatsEnabled", true);
		hm.put("pref_general_AlarmStatsMorningEnabled", false);
		hm.put("pref_general_AnalyticsEnabled", true);
		hm.put("pref_general_CalendarAlarmDeleteWarningDisplayed", false);
		hm.put("pref_general_DismissScreenAllowSnoozeOverride", false);
		hm.put("pref_general_WeatherPostDismissalEnabled", false);
		hm.put("pref_alarm_SnoozeEnabled", true);
		hm.put("pref_alarm_UpcomingNotification", true);
		hm.put("pref_alarm_VibrationEnabled", false);
		hm.put("pref_alarm_VolumePreventLoweringEnabled", false);
		hm.put("pref_stopwatch_OngoingNotification", true);
		hm.put("pref_stopwatch_ScreenOnWhileActive", false);
		hm.put("pref_timer_OngoingNotification", true);
		hm.put("pref_timer_ScreenOnWhileActive", false);
		hm.put("pref_timer_VibrationEnabled", false);
		hm.put("pref_misc_notificationPermissionRejected", false);
		hm.put("pref_misc_alarm_details_feature_highlight_shown", false);
		hm.put("pref_misc_backup_restore_feature_highlight_shown", false);
		hm.put("pref_advanced_user_MuteDuringCall", false);
		defaultBooleans = hm;
	}

	/**
	 * Gets theme id for dialog (non-alarm detail)
	 * @param context the dialog activity context
	 * @return the theme
	 */
	public static int getDialogTheme(Context context) {
		int[][] themes = dialogThemeStyles;
		int theme;
		// Only index errors are caught below. A stored value that is not an integer throws
		// NumberFormatException out of this method.
		int colorTheme = Integer.valueOf(getStringPref(context, "pref_general_ThemeColor"));
		int font = Integer.valueOf(getStringPref(context, "pref_general_AppFont"));

		// Font 5 shares the default font column
		if (font == 5) {
			font = 0;
		}

		// Font 6 uses the cursive column
		if (font == 6) {
			font = 5;
		}

		try {
			// A color or font outside the table, including a negative one, falls back to the first
			// theme with the default font. Only the color index is logged.
			theme = themes[colorTheme][font];
		} catch (ArrayIndexOutOfBoundsException e) {
			Logger2.log("SettingsManager", "getDialogTheme() - error trying to set theme id: " + colorTheme);
			Utility.logMiscError(context, "dialog_theme");
			theme = themes[0][0];
		}

		return theme;
	}

	/**
	 * Gets theme id for alarm details dialog
	 * @param context the dialog activity context
	 * @return the theme
	 */
	public static int getAlarmDetailsDialogTheme(Context context) {
		int[][] themes = alarmDetailsThemeStyles;
		int theme;
		// Same lookup as getDialogTheme, but against alarmDetailsThemeStyles.
		int colorTheme = Integer.valueOf(getStringPref(context, "pref_general_ThemeColor"));
		int font = Integer.valueOf(getStringPref(context, "pref_general_AppFont"));

		// Font 5 shares the default font column
		if (font == 5) {
			font = 0;
		}

		// Font 6 uses the cursive column
		if (font == 6) {
			font = 5;
		}

		try {
			theme = themes[colorTheme][font];
		} catch (ArrayIndexOutOfBoundsException e) {
			Logger2.log("SettingsManager", "getAlarmDetailsDialogTheme() - error trying to set theme id: " + colorTheme);
			Utility.logMiscError(context, "dialog_alarm_details_theme");
			theme = themes[0][0];
		}

		return theme;
	}

	/**
	 * Gets theme id for the label dialog
	 * @param activity the activity showing the dialog
	 * @return the theme
	 */
	public static int getLabelDialogTheme(ThemedBaseActivity activity) {
		int[][] themes = labelDialogThemeStyles;
		int theme;
		// Same lookup as getDialogTheme, but against labelDialogThemeStyles.
		int colorTheme = Integer.valueOf(getStringPref(activity, "pref_general_ThemeColor"));
		int font = Integer.valueOf(getStringPref(activity, "pref_general_AppFont"));

		// Font 5 shares the default font column
		if (font == 5) {
			font = 0;
		}

		// Font 6 uses the cursive column
		if (font == 6) {
			font = 5;
		}

		try {
			theme = themes[colorTheme][font];
		} catch (ArrayIndexOutOfBoundsException e) {
			Logger2.log("SettingsManager", "getLabelDialogTheme() - error trying to set theme id: " + colorTheme);
			Utility.logMiscError(activity, "label_theme");
			theme = themes[0][0];
		}

		return theme;
	}

	/**
	 * Parses music URI strings from stored Playlist (more than one allowed in a Playlist) 
	 * into an iterable map keyed "PLAYLIST_1", "PLAYLIST_2", ... in playlist order
	 * @param uriString The Music Playlist URI String
	 * @return The LinkedHashMap containing the Playlist's parsed song URIs
	 */
	public static LinkedHashMap parsePlaylistUris(String uriString) {
		// A null, empty or all-blank string gives an empty map rather than null.
		LinkedHashMap uris = new LinkedHashMap();
		if (uriString != null && !uriString.trim().isEmpty()) {
			// The whole character sequence is the separator between URIs, and split reads it as a
			// regular expression. For example, "a" + separator + "b" gives PLAYLIST_1 = a and
			// PLAYLIST_2 = b. Trailing empty pieces are dropped by split.
			String[] urisSplit = uriString.split(",#:@,';<> ");
			int count = 0;
			for (String uri : urisSplit) {
				// The pre-increment makes keys start at PLAYLIST_1. LinkedHashMap keeps the
				// playlist order when the map is iterated.
				uris.put("PLAYLIST_" + ++count, Uri.parse(uri));
			}
		}
		return uris;
	}

	/**
	 * Convenience shortcut to retrieve the default shared preferences in device protected storage
	 * @param context The context used to retrieve the SharedPreferences instance
	 * @return The {@code SharedPreferences} for the specified context
	 */
	public static SharedPreferences getPreferences(Context context) {
		// Device-protected storage can be read before the user unlocks the device. Every read and
		// write of these preferences must use this same storage, or the values will not be found.
		return PreferenceManager.getDefaultSharedPreferences(context.createDeviceProtectedStorageContext());
	}

	/**
	 * Retrieves a preference that stores a {@code String} value 
	 * @param context Used to retrieve Shared Preferences
	 * @param key The preference identifier
	 * @return The preference value
	 */
	public static String getStringPref(Context context, String key) {
		// A key with no entry in defaultStrings gets a null default, so the caller sees null when
		// the preference is unset.
		return getPreferences(context).getString(key, (String) defaultStrings.get(key));
	}	

	/**
	 * Retrieves a preference that stores a {@code Boolean} value 
	 * @param context Used to retrieve Shared Preferences
	 * @param key The preference identifier
	 * @return The preference value
	 */
	public static Boolean getBooleanPref(Context context, String key) {
		// getBoolean takes a primitive default, so an unset preference whose key is missing from
		// defaultBooleans throws NullPointerException.
		return getPreferences(context).getBoolean(key, (Boolean) defaultBooleans.get(key));
	}	

	/**
	 * Retrieves the {@code TypeFace} used throughout the app based on the font preference selection
	 * @param context context
	 * @param medium whether the default font uses the medium sans-serif typeface
	 * @return {@code TypeFace} The typeface for the selected app font
	 */
	public static Typeface getAppTypeface(Context context, boolean medium) {
		return getTypefaceForFont(context, getStringPref(context, "pref_general_AppFont"), medium);
	}


	/**
	 * Retrieves specified font
	 * @param context context
	 * @param font the font preference value
	 * @param medium whether the default font uses the medium sans-serif typeface
	 * @return TypeFace
	 */
	public static Typeface getTypefaceForFont(Context context, String font, boolean medium) {
		// An unrecognised font value leaves -1, which reaches the default branch and gives plain
		// sans-serif. A null font throws NullPointerException at the string switch.
		int fontIndex = -1;
		switch (font) {
			case ("0"): {
				fontIndex = 1;
				break;
			}
			case ("1"): {
				fontIndex = 3;
				break;
			}
			case ("2"): {
				fontIndex = 4;
				break;
			}
			case ("3"): {
				fontIndex = 5;
				break;
			}
			case ("4"): {
				fontIndex = 6;
				break;
			}
			case ("5"): {
				fontIndex = 2;
				break;
			}
			case ("6"): {
				fontIndex = 7;
				break;
			}
		}
		Typeface typeface;
		switch (fontIndex) {
			case (1):
			case (2): {
				// Font values "0" and "5" both land here. When medium is set, "sans-serif" becomes
				// "sans-serif-medium".
				typeface = Typeface.create("sans-serif" + (medium ? "-medium" : ""), Typeface.NORMAL);
				break;
			}
			case (7): {
				typeface = Typeface.create("cursive", Typeface.NORMAL);
				break;
			}
			case (6): {
				typeface = Typeface.create("serif", Typeface.NORMAL);
				break;
			}
			case (5): {
				typeface = Utility.getFont(context, R.font.pt_sans);
				break;
			}
			case (4): {
				typeface = Utility.getFont(context, R.font.philosopher);
				break;
			}
			case (3): {
				typeface = Utility.getFont(context, R.font.asap);
				break;
			}
			default: {
				typeface = Typeface.create("sans-serif" + (medium ? "-medium" : ""), Typeface.NORMAL);
				break;
			}
		}
		return typeface;
	}

	/**
	 * Checks if using the default typeface
	 * @param context context
	 * @return {@code boolean} Whether using the default typeface
	 */
	public static boolean isDefaultFont(Context context) {
		String font = getStringPref(context, "pref_general_AppFont");
		// This matches getTypefaceForFont, where "0" and "5" are the two values that give the
		// sans-serif family.
		return (font.equals("0") || font.equals("5") ? true : false);
	}
}

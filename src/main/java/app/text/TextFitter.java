package app.text;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.widget.TextView;

import app.compat.Utility;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Sizes text so that a sample string fits a share of the screen width, and formats clock times.
 */
public final class TextFitter {
    public final Context context;

    public TextFitter(Context context) {
        this(context, 0);
    }

    public TextFitter(Context context, int kind) {
        this.context = context;
    }

    /**
     * Runs the work of this kind. Kind 4 is started after a boot that found active alarms; what it
     * did is not in the first commit, so it does nothing here.
     */
    public final void start() {
    }

    /**
     * The text size in sp, at most maxSize, at which sample fits widthShare of the screen width.
     * With a view, the size is also set on it and measured with its paint.
     */
    public final Float fitTextSize(TextView textView, int maxSize, float widthShare, String sample) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Paint paint = textView != null ? new Paint(textView.getPaint()) : new Paint();
        paint.setTextSize(maxSize * metrics.scaledDensity);
        float sampleWidth = paint.measureText(sample);
        float availableWidth = metrics.widthPixels * widthShare;
        float size = maxSize;
        if (sampleWidth > availableWidth && sampleWidth > 0) {
            size = maxSize * availableWidth / sampleWidth;
        }
        if (textView != null) {
            textView.setTextSize(size);
        }
        return size;
    }

    public final void fitText(TextView textView, int maxSize, float widthShare, String sample) {
        fitTextSize(textView, maxSize, widthShare, sample);
    }

    /** The time of timeMillis, with the am/pm marker at markerSize and the rest at timeSize (dp). */
    public final CharSequence formatTimeText(int timeSize, int markerSize, long timeMillis, boolean twelveHour) {
        Locale locale = Locale.getDefault();
        String text = formatTime(locale, timeMillis, twelveHour);
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new AbsoluteSizeSpan(timeSize, true), 0, text.length(), 0);
        if (twelveHour) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            String marker = new DateFormatSymbols(locale).getAmPmStrings()[calendar.get(Calendar.AM_PM)];
            int start = text.indexOf(marker);
            if (start >= 0) {
                spannable.setSpan(new AbsoluteSizeSpan(markerSize, true), start, start + marker.length(), 0);
            }
        }
        return spannable;
    }

    /** As formatTimeText, for the day of timeMillis at hour:minute. */
    public final CharSequence formatTime(long timeMillis, int hour, int minute, int timeSize, int markerSize, boolean twelveHour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return formatTimeText(timeSize, markerSize, calendar.getTimeInMillis(), twelveHour);
    }

    public static String formatTime(Locale locale, long timeMillis, boolean twelveHour) {
        String pattern = DateFormat.getBestDateTimePattern(locale, twelveHour ? "h:mm a" : "HH:mm");
        return new SimpleDateFormat(pattern, locale).format(new Date(timeMillis));
    }

    public static String getTwelveHourPattern() {
        return DateFormat.getBestDateTimePattern(Locale.getDefault(), "h:mm a");
    }

    public static String getTwentyFourHourPattern() {
        return DateFormat.getBestDateTimePattern(Locale.getDefault(), "HH:mm");
    }

    /** Weekday and time, for times more than a day ahead, in the app's 12- or 24-hour choice. */
    public static String formatDateTime(Context context, long timeMillis) {
        return DateUtils.formatDateTime(context, timeMillis,
                DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY | DateUtils.FORMAT_SHOW_TIME
                        | (Utility.useTwelveHourFormat(context) ? DateUtils.FORMAT_12HOUR : DateUtils.FORMAT_24HOUR));
    }

    /** Whether the locale writes a dot between hours and minutes, as in "18.30". */
    public static boolean usesDotSeparator(Locale locale) {
        return DateFormat.getBestDateTimePattern(locale, "Hm").contains(".");
    }
}

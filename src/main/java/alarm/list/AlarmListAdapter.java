/*
 * Builds the rows of an alarm list whose items are alarm key strings. getView looks up each
 * alarm's fields in an AlarmStore by that key, then styles the row by its active, snoozed and
 * selected state, sizes the label, formats the next trigger time and a day line of icon spans, and
 * wires the switch and edit button. The constructor writes the row text sizes into static fields,
 * so every new instance resets them for all instances. notifyDataSetChanged reloads items from the
 * store through filterText and cancels the tracked dialogs, unless suppressNotify is set.
 * runActionOnSelection sets that flag while it finishes the action mode.
 */
package alarm.list;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.media.b_2;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.n0_2;

import com.midara.alarmclock.R;

import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.ui.AlertDialog2;
import app.alarm.ui.ErrorLogger;
import app.alarm.ui2.ActionClickListener;
import app.alarm.ui2.AsyncWorker;
import app.alarm.ui2.Colors;
import app.ads.DeferredUiTask;
import app.compat.Utility;
import app.listeners.CheckedChangeHandler;

import app.text.StringUtils;

import app.text.TextFitter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.TreeSet;

import formatters.PercentFormatter;

import app.logging.Logger2;

/**
 * Raw ArrayAdapter whose real data is the items array: getCount and getItem read items, not the
 * list handed to the superclass, so a reload only has to replace that array.
 */
public final class AlarmListAdapter extends ArrayAdapter {

    /**
     * Base day-line text size, set to 14 or 14.5 by the constructor and multiplied by
     * scaledDensity in getView; measureMaxTextWidth takes its own scale as a parameter instead.
     */
    public static float textScale;
    public static final int activeTextColor = Colors.TRANSLUCENT_WHITE;

    /**
     * Dialogs that cancelDialogs cancels and removes after every data reload; entries are cast to
     * AlertDialog2 when read back.
     */
    public final HashSet dialogs;
    /**
     * Alarm keys of the selected rows: getView tints these rows, and runActionOnSelection hands a
     * copy of them to the background task.
     */
    public final HashSet selectedIds;
    public final Activity activity;
    public final LayoutInflater inflater;
    public final boolean useLargerFont;
    public final AlarmStore alarmRepository;
    public final boolean is24HourFormat;
    /**
     * Lengthens the slide-in animation start offset in getView from 50 to 150 ms.
     */
    public final boolean isLowMemory;
    public final boolean compact;
    public final boolean isLandscape;
    public final int inactiveTextColor;
    public final int activeTintColor;
    /**
     * Joins the next trigger date to the repeat-day text in the day line of active repeating
     * alarms.
     */
    public final String timeSeparator;
    public final float density;

    /**
     * Query passed to searchAlarms on every reload in notifyDataSetChanged.
     */
    public String filterText = "";
    /**
     * Alarm key strings, one per row; each key is also parsed by getItemId for its numeric id.
     */
    public Object[] items;
    /**
     * While true, notifyDataSetChanged returns at once without reloading or cancelling dialogs.
     */
    public boolean suppressNotify = false;

    /**
     * Keeps the initial alarms as items, creates its own AlarmStore, and caches locale, theme
     * colours, orientation, density, memory class and font choice so getView need not resolve them
     * for each row.
     */
    public AlarmListAdapter(Context context, Activity activity, Object[] alarms, boolean compact) {
        super(context, R.layout.adapter_alarm_row, alarms);
        this.activity = activity;
        items = alarms;
        alarmRepository = new AlarmStore(context);
        dialogs = new HashSet();
        selectedIds = new HashSet();
        inflater = LayoutInflater.from(context);
        Locale locale = Utility.getSupportedLocaleForUser(context);
        // Japanese locales get a fullwidth colon with no space after it; every other language gets
        // an ASCII colon followed by one space.
        timeSeparator = locale.getLanguage().equals("ja") ? "：" : ": ";
        inactiveTextColor = Logger2.resolveColor(context, R.attr.colorTextInactive);
        activeTintColor = Logger2.resolveColor(context, R.attr.colorControlActivated);
        is24HourFormat = Utility.useTwelveHourFormat(context);
        isLandscape = Utility.isLandscape(context);
        this.compact = compact;
        density = Utility.getDensity(context);

        // Devices with under 3 GB of RAM, or running an older SDK than the app targets, count as low on memory
        ActivityManager am = (ActivityManager) context
                .getSystemService(Activity.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // Worked numbers: 2.5 GB of total memory gives 2.5 < 3.0, so the device is low on memory;
        // a target SDK of 34 on a device at 33 gives 34 > 34, which is false, so the SDK must be
        // at least two levels behind to count.
        isLowMemory = mi.totalMem / 1024.0 / 1024.0 / 1024.0 < 3.0
                || context.getApplicationInfo().targetSdkVersion > Build.VERSION.SDK_INT + 1;

        String appFont =
                SettingsManager.getStringPref(context, "pref_general_AppFont");
        // Font codes "1", "3" and "6" add a 2 dp bottom padding to the time text in getView.
        useLargerFont =
                appFont.equals("1") || appFont.equals("3") || appFont.equals("6");
        // Font codes "0", "4" and "5" get 25/18 sizes and scale 14. Every other value, unknown
        // ones included, takes the else branch: "2" gets 27 for hours and any other code gets 26.
        // All of them get 19 for minutes and scale 14.5.
        if (appFont.equals("0") || appFont.equals("4") || appFont.equals("5")) {
            activeHourTextSize = 25;
            inactiveHourTextSize = 25;
            activeMinuteTextSize = 18;
            inactiveMinuteTextSize = 18;
            textScale = 14f;
        } else {
            activeHourTextSize = appFont.equals("2") ? 27 : 26;
            inactiveHourTextSize = appFont.equals("2") ? 27 : 26;
            activeMinuteTextSize = 19;
            inactiveMinuteTextSize = 19;
            textScale = 14.5f;
        }
    }

    /**
     * Static, so the last constructed adapter decides the hour and minute sizes that every
     * adapter's getView passes to formatTime.
     */
    public static int inactiveHourTextSize;
    public static int inactiveMinuteTextSize;
    public static int activeHourTextSize;
    public static int activeMinuteTextSize;

    /**
     * Measures each word in a throwaway 19 sp TextView that uses the app font and side padding of
     * 32 times textScale, keeps the widest, then clamps it between the minimum and maximum.
     * Example at scale 2 in portrait on a 1080 px screen: padding 64, minimum 400, maximum 810, so
     * a widest word of 900 returns 810 and one of 300 returns 400. An empty array leaves -1, which
     * becomes the minimum.
     */
    public static int measureMaxTextWidth(Context context, String[] words,
                                          float textScale) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        String fontString = SettingsManager.getStringPref(context, "pref_general_AppFont");
        Typeface tf = SettingsManager.getTypefaceForFont(context, fontString, false);

        boolean isLandscape = Utility.isLandscape(context);

        int paddingSides = Math.round(32f * textScale);
        int minimumWidth = Math.round(225f * textScale);
        if (!isLandscape) {
            minimumWidth = Math.round(200f * textScale);
        }
        int maximumWidth = Math.round(metrics.widthPixels * 0.75f);
        if (isLandscape) {
            maximumWidth = Math.round(metrics.widthPixels * 0.65f);
        }

        int maxMeasuredWidth = -1;
        for (String word: words) {
            TextView textView = new TextView(context);
            textView.setPaddingRelative(paddingSides, 0, paddingSides, 0);
            textView.setTypeface(tf);
            textView.setText(word);
            textView.setTextSize(19f);
            // AT_MOST screen width lets a word wider than the screen wrap, so no measured width
            // exceeds widthPixels before clamping.
            int widthSpec =
                    View.MeasureSpec.makeMeasureSpec(metrics.widthPixels,
                            View.MeasureSpec.AT_MOST);
            textView.measure(widthSpec,
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            if (textView.getMeasuredWidth() > maxMeasuredWidth) {
                maxMeasuredWidth = textView.getMeasuredWidth();
            }
        }

        // The minimum is applied last, so when 225 or 200 times textScale exceeds 65 or 75 percent
        // of the screen width, the minimum wins.
        maxMeasuredWidth = Math.min(maximumWidth, maxMeasuredWidth);
        maxMeasuredWidth = Math.max(minimumWidth, maxMeasuredWidth);

        return maxMeasuredWidth;
    }

    /**
     * Cancels each non-null dialog in the set and removes it through the iterator, which is the
     * supported way to remove from a HashSet while iterating. A NoSuchElementException ends the
     * loop early and leaves the remaining entries in place.
     */
    public final void cancelDialogs() {
        dialogs.size();
        Iterator iterator = dialogs.iterator();
        while (iterator.hasNext()) {
            try {
                Dialog dialog = (AlertDialog2) iterator.next();
                if (dialog != null) {
                    dialog.cancel();
                }
            } catch (NoSuchElementException e) {
                return;
            }
            iterator.remove();
        }
    }

    /**
     * Copies selectedIds before posting, so later edits to the set do not reach the queued task.
     * suppressNotify is raised only for the duration of mode.finish(), so any notifyDataSetChanged
     * call made during finish does nothing.
     */
    public final void runActionOnSelection(ActionMode mode, boolean isDelete) {
        HashSet selection = new HashSet<>(selectedIds);
        AsyncWorker.post(new n0_2(alarmRepository, selection, isDelete, 3));
        suppressNotify = true;
        mode.finish();
        suppressNotify = false;
    }

    @Override
    public final int getCount() {
        return items.length;
    }

    @Override
    public final Object getItem(int index) {
        return items[index];
    }

    // The numeric id follows a six-character prefix in the alarm key
    @Override
    public final long getItemId(int index) {
        // A key whose text after the sixth character is not a number makes Long.valueOf throw
        // NumberFormatException; for example, a six-character prefix followed by 12 gives id 12.
        return Long.valueOf(items[index].toString().substring(6));
    }

    /**
     * Inflates a new row on every call and ignores convertView, so no row is recycled. A fresh
     * holder is filled and stored as the row's tag at the end. All styling depends on the alarm's
     * stored fields, read again on each call.
     */
    @Override
    public final View getView(int position, View convertView,
                              ViewGroup parent) {
        convertView =
                inflater.inflate(R.layout.adapter_alarm_row,
                        parent, false);
        // Holder slots are filled from the row's time, day, label, label-arrow image, active
        // switch and edit button views; slot a receives the alarm key below.
        b_2 holder = new b_2();
        holder.e =
                convertView.findViewById(R.id.textViewAlarmTime);
        holder.f =
                convertView.findViewById(R.id.textViewAlarmDay);
        holder.g =
                convertView.findViewById(R.id.textViewAlarmLabel);
        holder.c =
                convertView.findViewById(R.id.imageViewAlarmArrows);
        holder.d =
                convertView.findViewById(R.id.switchActiveAlarm);
        holder.b =
                convertView.findViewById(R.id.buttonEditAlarms);

        // Every field lookup in the rest of getView uses this key.
        holder.a = (String) items[position];

        // Boolean.valueOf(String) yields false for null or any text other than "true" (case
        // ignored), so a missing field reads as inactive or not snoozed.
        boolean isActive = Boolean.valueOf(alarmRepository.getAlarmField((String) holder.a, "isActive"));
        boolean isSnoozed = Boolean.valueOf(alarmRepository.getAlarmField((String) holder.a, "alarmIsSnoozed"));
        int hourTextSize;
        int minuteTextSize;
        // Active rows use the larger active text sizes, light text with shadows, a
        // primary-coloured edit icon and the theme's active background. Inactive rows use the
        // inactive sizes and colours and leave the edit icon untinted.
        if (isActive) {
            hourTextSize = activeHourTextSize;
            minuteTextSize = activeMinuteTextSize;
            ((TextView) holder.e).setTextColor(activeTextColor);
            ((TextView) holder.e)
                    .setShadowLayer(4f, 4f, 4f,
                            Color.parseColor("#8F000000"));

            ((TextView) holder.f).setTextColor(activeTextColor);
            ((TextView) holder.f)
                    .setShadowLayer(4f, 3f, 3f,
                            Color.parseColor("#8F000000"));

            ((TextView) holder.g).setTextColor(Color.WHITE);
            ((TextView) holder.g)
                    .setShadowLayer(3f, 3f, 3f,
                            Color.parseColor("#BF000000"));

            ((ImageButton) holder.b)
                    .setColorFilter(Logger2.resolveColor(getContext(), android.R.attr.textColorPrimary),
                            PorterDuff.Mode.SRC_IN);
            // The background is a theme attribute resolved to a resource id, so it follows the
            // current theme.
            int backgroundId =
                    Logger2.resolveResourceId(getContext(), R.attr.activeListViewBackground);
            convertView.setBackground(getContext().getResources().getDrawable(backgroundId, null));
        } else {
            hourTextSize = inactiveHourTextSize;
            minuteTextSize = inactiveMinuteTextSize;
            ((TextView) holder.e).setTextColor(inactiveTextColor);
            ((TextView) holder.e)
                    .setShadowLayer(3f, 2f, 2f,
                            Color.parseColor("#2F000000"));

            ((TextView) holder.f).setTextColor(inactiveTextColor);
            ((TextView) holder.f)
                    .setShadowLayer(3f, 2f, 2f,
                            Color.parseColor("#2F000000"));

            ((TextView) holder.g).setTextColor(inactiveTextColor);
            ((TextView) holder.g)
                    .setShadowLayer(3f, 2f, 2f,
                            Color.parseColor("#2F000000"));

            int backgroundId =
                    Logger2.resolveResourceId(getContext(), R.attr.inactiveListViewBackground);
            convertView.setBackground(getContext().getResources().getDrawable(backgroundId, null));
        }

        // The selection tint is layered on the background chosen above instead of replacing it.
        if (selectedIds.contains((String) holder.a)) {
            convertView.setBackgroundTintList(
                    ContextCompat.getColorStateList(getContext(), R.color.colorListViewItemSelected));
        }

        // A null or empty label keeps the arrow image and label view as inflated and leaves the
        // time padding alone.
        String alarmLabel = alarmRepository.getAlarmField((String) holder.a, "label");
        if (alarmLabel != null && !alarmLabel.isEmpty()) {
            ((ImageView) holder.c).setVisibility(View.VISIBLE);
            if (isActive) {
                ((ImageView) holder.c).setImageDrawable(getContext().getDrawable(R.drawable.icon_label_active));
                ((ImageView) holder.c).setImageTintList(null);
            }

            ((TextView) holder.g).setText(alarmLabel);
            ((TextView) holder.g).setVisibility(View.VISIBLE);

            TextView textViewAlarmLabel5 = (TextView) holder.g;

            // Single-line labels shrink when they would not fit the stored maximum width
            int labelTextSize;
            // Labels containing a line break always get 12 sp.
            if (!alarmLabel.contains("\n")) {
                SharedPreferences prefs = SettingsManager.getPreferences(getContext());

                // The stored width depends on both snoozed state and orientation; -1 means no
                // width has been stored for that case yet.
                int maxLabelWidth = prefs.getInt(isSnoozed ?
                        (isLandscape ? "adapter_label_max_px_snoozed_land" : "adapter_label_max_px_snoozed") :
                        (isLandscape ? "adapter_label_max_px_land" : "adapter_label_max_px"), -1);
                if (maxLabelWidth != -1) {
                    // Active rows get one extra dp of room; at density 3 that adds 3 px.
                    maxLabelWidth += isActive ? Math.round(density * 1f) : 0;
                }

                if (maxLabelWidth != -1) {
                    // The throwaway view copies the label's side padding and shadow and uses the
                    // bold app font at 15 sp, so its measured width matches what the label would
                    // need at full size. A width below the limit keeps 15 sp, and anything equal
                    // or wider drops to 12 sp.
                    TextView textView = new TextView(getContext());
                    textView.setPaddingRelative(textViewAlarmLabel5.getPaddingStart(), 0,
                            textViewAlarmLabel5.getPaddingEnd(), 0);
                    Typeface tf = SettingsManager.getAppTypeface(getContext(), true);
                    textView.setTypeface(tf, Typeface.BOLD);
                    textView.setShadowLayer(textViewAlarmLabel5.getShadowRadius(),
                            textViewAlarmLabel5.getShadowDx(),
                            textViewAlarmLabel5.getShadowDy(),
                            textViewAlarmLabel5.getShadowColor());
                    textView.setTextSize(15f);
                    textView.setText(alarmLabel);

                    int widthSpec =
                            View.MeasureSpec.makeMeasureSpec(getContext().getResources().getDisplayMetrics().widthPixels,
                                    View.MeasureSpec.AT_MOST);
                    textView.measure(widthSpec,
                            View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED));
                    if (textView.getMeasuredWidth() < maxLabelWidth) {
                        labelTextSize = 15;
                    } else {
                        labelTextSize = 12;
                    }
                } else if (alarmLabel.length() < (isLandscape ? 60 : 35)) {
                    // Without a stored width, length decides: a 40-character label keeps 15 sp in
                    // landscape (under 60) but drops to 12 sp in portrait (35 or more).
                    labelTextSize = 15;
                } else {
                    labelTextSize = 12;
                }
            } else {
                labelTextSize = 12;
            }
            textViewAlarmLabel5.setTextSize(labelTextSize);

            ((TextView) holder.g).post(new DeferredUiTask(this, holder, isSnoozed, isActive));

            // With a label shown, the time view's top padding shrinks to a quarter of the inflated
            // value, for example 16 px to 4 px; the other sides are kept.
            int paddingStart =
                    ((TextView) holder.e).getPaddingStart();
            int paddingEnd =
                    ((TextView) holder.e).getPaddingEnd();
            int paddingTop =
                    ((TextView) holder.e).getPaddingTop();
            int paddingBottom =
                    ((TextView) holder.e).getPaddingBottom();
            ((TextView) holder.e).setPaddingRelative(paddingStart,
                    paddingTop / 4, paddingEnd,
                    paddingBottom);
        }

        // alarmType later picks the calendar icon and decides whether the day text gets a leading
        // icon slot.
        int alarmType = ErrorLogger.getIntValue(alarmRepository, (String) holder.a, "alarmType");
        int triggerHour = ErrorLogger.getIntValue(alarmRepository, (String) holder.a, "alarmTriggerHourOfDay");
        int triggerMinute = ErrorLogger.getIntValue(alarmRepository, (String) holder.a, "alarmTriggerMinutes");

        // The time text is built from the next trigger instant that AlarmStore computes from hour,
        // minutes, repeat days, the current time and the skip time, rendered with the
        // state-dependent hour and minute sizes.
        TextFitter textFitter = new TextFitter(getContext());
        CharSequence textDayTime =
                textFitter.formatTime(
                        Long.valueOf(alarmRepository.calculateNextTriggerCalendar(ErrorLogger.getIntValue(alarmRepository, (String) holder.a, "alarmTriggerHourOfDay"), Integer.valueOf(alarmRepository.getAlarmField((String) holder.a, "alarmTriggerMinutes")), alarmRepository.getRepeatDaysSet((String) holder.a), System.currentTimeMillis(),
                                Long.valueOf(alarmRepository.getAlarmField((String) holder.a, "alarmSkipTimeMillis"))).getTimeInMillis()), triggerHour,
                        triggerMinute, hourTextSize,
                        minuteTextSize, is24HourFormat);

        // repeatDay becomes the day line; dayOfWeek is set only for active alarms repeating on two
        // to six days, and marks the part to underline.
        String repeatDay = "";
        String dayOfWeek = null;
        TreeSet<Integer> repeatDays = alarmRepository.getRepeatDaysSet((String) holder.a);
        if (!repeatDays.isEmpty()) {
            repeatDay = alarmRepository.formatRepeatDays(repeatDays, true);
            if (isActive) {
                long date = Long.valueOf(alarmRepository.getAlarmField((String) holder.a, "alarmTriggerTimeInMillis"));
                Locale locale = Utility.getSupportedLocaleForUser(textFitter.context);
                // Active repeating alarms get the stored trigger date in the locale's best "M/d"
                // pattern, then timeSeparator, then the repeat days.
                repeatDay = PercentFormatter.appendAndBuild(new StringBuilder().append(
                        new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, "M/d"), locale)
                                .format(new Date(date))), timeSeparator, repeatDay);
            }
            // The underlined day is the uppercased abbreviation of the weekday of the original
            // trigger time, so it only shows if that text appears in the repeat-day string.
            if (isActive && repeatDays.size() > 1
                    && repeatDays.size() < 7) {
                long originalAlarmTime = Long.valueOf(alarmRepository.getAlarmField((String) holder.a, "alarmOriginalTriggerTime"));
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(originalAlarmTime);
                dayOfWeek =
                        AlarmStore.getDayAbbreviation(getContext(),
                                calendar.get(Calendar.DAY_OF_WEEK))
                                .toUpperCase();
            }
        } else {
            // One-shot alarms show a date or Today/Tomorrow based on the stored trigger time.
            long alarmTime = Long.valueOf(alarmRepository.getAlarmField((String) holder.a, "alarmTriggerTimeInMillis"));
            // A past time on an inactive alarm is kept for types 0 and 1; other types get a
            // recomputed trigger time.
            if (alarmTime < System.currentTimeMillis() && !isActive) {
                if (alarmType == 0 || alarmType == 1) {
                } else {
                    alarmTime =
                            alarmRepository.calculateTriggerMillis((String) holder.a);
                }
            }

            // today is now with the hour and minute set to the trigger's, keeping seconds;
            // tomorrow is midnight at the start of the next day; afterTomorrow is the midnight one
            // day later.
            Calendar times = Calendar.getInstance();
            Calendar today = (Calendar) times.clone();
            today.add(Calendar.HOUR_OF_DAY,
                    triggerHour - today.get(Calendar.HOUR_OF_DAY));
            today.add(Calendar.MINUTE,
                    triggerMinute - today.get(Calendar.MINUTE));
            Calendar tomorrow = (Calendar) times.clone();
            tomorrow.add(Calendar.DATE, 1);
            tomorrow.add(Calendar.HOUR_OF_DAY,
                    tomorrow.get(Calendar.HOUR_OF_DAY) * -1);
            tomorrow.add(Calendar.MINUTE,
                    tomorrow.get(Calendar.MINUTE) * -1);
            tomorrow.add(Calendar.SECOND,
                    tomorrow.get(Calendar.SECOND) * -1);
            tomorrow.add(Calendar.MILLISECOND,
                    tomorrow.get(Calendar.MILLISECOND) * -1);
            Calendar afterTomorrow = (Calendar) tomorrow.clone();
            afterTomorrow.add(Calendar.DATE, 1);

            // Two or more days ahead shows weekday, month and day, adding the year only when it
            // differs from the current year.
            if (alarmTime >= afterTomorrow.getTimeInMillis()) {
                Calendar alarmCalendar = Calendar.getInstance();
                alarmCalendar.setTimeInMillis(alarmTime);
                String bestDateTimePattern =
                        alarmCalendar.get(Calendar.YEAR) == times
                                .get(Calendar.YEAR)
                                ? "EEE, MMM d"
                                : "EEE, MMM d, yyyy";
                Locale locale = Utility.getSupportedLocaleForUser(textFitter.context);
                repeatDay =
                        new SimpleDateFormat(
                                DateFormat.getBestDateTimePattern(
                                        locale,
                                        bestDateTimePattern),
                                locale)
                                .format(new Date(alarmTime))
                                .toUpperCase();
            } else {
                // && binds tighter than ||. The result is Tomorrow when today's trigger minute has
                // passed and the stored time is not in the future, or when the stored time is at
                // or after next midnight; otherwise Today. Example: at 22:10 a 07:30 alarm stored
                // for the next morning is past midnight, so it shows Tomorrow.
                repeatDay =
                        today.getTimeInMillis() <= times.getTimeInMillis()
                                && alarmTime <= System
                                .currentTimeMillis()
                                || alarmTime >= tomorrow
                                .getTimeInMillis()
                                ? textFitter.context.getResources()
                                .getString(R.string.capital_tomorrow)
                                : textFitter.context.getResources()
                                .getString(R.string.capital_today);
            }
        }

        // The two leading spaces give the icon span a character to replace at index 0. The icon
        // branches below run only for a non-zero type or repeating days, which is the same
        // condition as here.
        if (alarmType != 0 || !repeatDays.isEmpty()) {
            repeatDay = StringUtils.concat("  ",
                    repeatDay);
        }
        SpannableString textShowDay =
                new SpannableString(repeatDay);

        // Day-line pixel size is textScale times scaledDensity; for example, 14 at 2.0 gives 28
        // px. Active rows with five repeat days, and any row with six, use textScale minus one,
        // giving 26 px.
        int scaledFontSize =
                Math.round(textScale
                        * getContext().getResources()
                        .getDisplayMetrics().scaledDensity);
        if ((isActive && repeatDays.size() == 5)
                || repeatDays.size() == 6) {
            scaledFontSize = Math
                    .round((textScale - 1f)
                            * getContext().getResources()
                            .getDisplayMetrics().scaledDensity);
        }

        DrawableSpan imageSpanCal;

        // Non-zero types get a calendar icon at 90 percent of the day text size, tinted by active
        // state. Types 3, 4 and 5 use the repeat icon, type 2 the multiple icon, and any other
        // type the default row icon.
        if (alarmType != 0) {
            int fontSize = (int) (((TextView) holder.f).getTextSize() * 0.9);
            Context context = getContext();
            int resourceId = R.drawable.ic_calendar_alarm_row_with_padding;
            if (alarmType == 5 || alarmType == 4 || alarmType == 3) {
                resourceId = R.drawable.ic_calendar_dialog_repeat;
            } else if (alarmType == 2) {
                resourceId = R.drawable.ic_calendar_multiple_white;
            }
            Drawable drawable = ContextCompat.getDrawable(context, resourceId);
            if (drawable != null) {
                drawable.setBounds(0, 0, fontSize, fontSize);
                drawable.setTint(isActive ? activeTextColor
                        : inactiveTextColor);
                imageSpanCal = new DrawableSpan(drawable);
                textShowDay.setSpan(imageSpanCal, 0, 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            ((TextView) holder.f)
                    .setPaddingRelative(
                            Math.round(density * 10f),
                            0, 0, 0);
        } else if (repeatDays.isEmpty()) {
            ((TextView) holder.f)
                    .setPadding(
                            Math.round(density * 15f),
                            0, 0, 0);
        } else {
            // Repeating type-0 alarms get the repeat icon at 80 percent size. One-shot type-0
            // alarms get no icon, only a 15 dp start padding.
            int fontSize = (int) (((TextView) holder.f).getTextSize() * 0.8);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_calendar_dialog_repeat);
            if (drawable != null) {
                drawable.setBounds(0, 0, fontSize, fontSize);
                drawable.setTint(isActive ? activeTextColor
                        : inactiveTextColor);
                imageSpanCal = new DrawableSpan(drawable);
                textShowDay.setSpan(imageSpanCal, 0, 1,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            ((TextView) holder.f)
                    .setPaddingRelative(
                            Math.round(density * 10f),
                            0, 0, 0);
        }

        // Only the first occurrence of the day abbreviation is underlined.
        if (dayOfWeek != null && repeatDay.contains(dayOfWeek)) {
            UnderlineSpan underlineSpan = new UnderlineSpan();
            int index = repeatDay.indexOf(dayOfWeek);
            int index2 = repeatDay.indexOf(dayOfWeek);
            textShowDay.setSpan(underlineSpan, index,
                    index2
                            + dayOfWeek
                            .length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        CharSequence textAlarmSound = null;

        // A stored sound type of "99" adds a music-off icon in the active tint ahead of the day
        // text.
        String alarmRingtone = alarmRepository.getAlarmField((String) holder.a, "pref_alarm_SoundType");
        if (alarmRingtone.equals("99")) {
            // Icons shrink to 70 percent for five or six repeat days, which are the cases where
            // the day line is also set smaller.
            int fontSize = (int) (((TextView) holder.f).getTextSize()
                    * (repeatDays.size() == 5 || repeatDays
                    .size() == 6 ? 0.7 : 0.8));
            Drawable drawableStop = ContextCompat
                    .getDrawable(getContext(), R.drawable.ic_music_off);
            if (drawableStop != null) {
                drawableStop.setBounds(0, 0, fontSize, fontSize);
                drawableStop.setTint(activeTintColor);
            }
            DrawableSpan imageSpanStop = new DrawableSpan(drawableStop);

            // Two spaces: the first carries the icon and the second leaves a gap before the next
            // part.
            textAlarmSound = new SpannableString("  ");
            ((SpannableString) textAlarmSound).setSpan(
                    imageSpanStop, 0,
                    1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ((SpannableString) textAlarmSound).setSpan(
                    new AbsoluteSizeSpan(
                            scaledFontSize),
                    0, textAlarmSound.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            ((TextView) holder.f)
                    .setPaddingRelative(
                            Math.round(density * 10f),
                            0, 0, 0);
        }

        CharSequence textVibrate = null;

        // Enabled vibration adds a vibration icon, built with the same size rules and spacing as
        // the sound icon.
        boolean isVibrationEnabled = Boolean.valueOf(alarmRepository.getAlarmField((String) holder.a, "pref_alarm_VibrationEnabled"));
        if (isVibrationEnabled) {
            int fontSize = (int) (((TextView) holder.f).getTextSize()
                    * (repeatDays.size() == 5 || repeatDays
                    .size() == 6 ? 0.7 : 0.8));
            Drawable drawableVibrate = ContextCompat
                    .getDrawable(getContext(), R.drawable.icon_vibration);
            if (drawableVibrate != null) {
                drawableVibrate.setBounds(0, 0, fontSize, fontSize);
                drawableVibrate.setTint(activeTintColor);
            }
            DrawableSpan imageSpanVibrate = new DrawableSpan(drawableVibrate);

            textVibrate = new SpannableString("  ");
            ((SpannableString) textVibrate).setSpan(
                    imageSpanVibrate, 0, 1,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ((SpannableString) textVibrate).setSpan(
                    new AbsoluteSizeSpan(
                            scaledFontSize),
                    0, textVibrate.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            ((TextView) holder.f).setPaddingRelative(
                    Math.round(density * 10f), 0, 0,
                    0);
        }

        // The size span covers the whole day text, icon slot included, and is applied after the
        // icon span is set.
        textShowDay.setSpan(
                new AbsoluteSizeSpan(scaledFontSize), 0,
                textShowDay.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        // The note is a space, then the optional sound and vibration icons, then the skip icon
        // when it applies, then the day text.
        CharSequence note;
        if (isActive) {
            // A skip time still in the future on an active alarm adds a skip icon; it is sized at
            // 90 percent for non-zero types and 80 percent otherwise.
            long t = Long.valueOf(alarmRepository.getAlarmField((String) holder.a, "alarmSkipTimeMillis"));
            if (t > System.currentTimeMillis()) {
                int fontSize = (int) (((TextView) holder.f).getTextSize()
                        * (alarmType != 0 ? .9 : .8));
                Drawable drawableStop = ContextCompat
                        .getDrawable(getContext(), R.drawable.ic_skip_alarm);
                if (drawableStop != null) {
                    drawableStop.setBounds(0, 0, fontSize, fontSize);
                    drawableStop.setTint(activeTextColor);
                }
                DrawableSpan imageSpanStop = new DrawableSpan(drawableStop);

                SpannableString textStop = new SpannableString("  ");
                textStop.setSpan(imageSpanStop, 0,
                        1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textStop.setSpan(
                        new AbsoluteSizeSpan(
                                scaledFontSize),
                        0, textStop.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                note =
                        TextUtils.concat("", " ",
                                textAlarmSound == null ? ""
                                        : textAlarmSound,
                                textVibrate == null ? ""
                                        : textVibrate,
                                textStop, textShowDay);

                ((TextView) holder.f)
                        .setPadding(
                                Math.round(density * 10f),
                                0, 0, 0);
            } else {
                note =
                        TextUtils.concat("", " ",
                                textAlarmSound == null ? ""
                                        : textAlarmSound,
                                textVibrate == null ? ""
                                        : textVibrate, textShowDay);
            }
        } else {
            note = TextUtils.concat("", " ",
                    textAlarmSound == null ? "" : textAlarmSound,
                    textVibrate == null ? "" : textVibrate, textShowDay);
        }

        ((TextView) holder.e).setText(textDayTime);
        ((TextView) holder.f).setText(note);
        // Larger fonts get 2 dp of bottom padding on the time text, replacing the quarter top
        // padding set for labelled rows.
        if (useLargerFont) {
            ((TextView) holder.e).setPaddingRelative(
                    0, 0, 0,
                    Math.round(density * 2f));
        }

        // The shared flags are read under AlarmStore.lock. When alarmsSupported is false, only the
        // row whose key equals currentAlarmKey is animated. The flag is read again after
        // clearCurrentAlarm, and the start offset is applied only if it is still set at that
        // point.
        boolean supported;
        synchronized (AlarmStore.lock) {
            supported = AlarmStore.alarmsSupported;
        }
        boolean isCurrentAlarm = false;
        if (!supported) {
            String currentAlarmKey;
            synchronized (AlarmStore.lock) {
                currentAlarmKey = AlarmStore.currentAlarmKey;
            }
            isCurrentAlarm = currentAlarmKey.equals((String) holder.a);
        }
        if (supported || isCurrentAlarm) {
            AlarmStore.clearCurrentAlarm();

            Animation items =
                    AnimationUtils.loadAnimation(getContext(),
                            R.anim.custom_slide_in_left);
            synchronized (AlarmStore.lock) {
                supported = AlarmStore.alarmsSupported;
            }
            if (supported) {
                items.setStartOffset(isLowMemory ? 150 : 50);
            }
            convertView.startAnimation(items);
        }

        // Snoozed rows hide the switch, edit button and day text and show the snoozed view
        // instead. Other rows set the switch from isActive and attach the change and click
        // listeners.
        if (isSnoozed) {
            ((SwitchCompat) holder.d)
                    .setVisibility(View.GONE);
            ((ImageButton) holder.b)
                    .setVisibility(View.GONE);
            ((TextView) holder.f).setVisibility(
                    View.GONE);

            holder.h = convertView
                    .findViewById(R.id.textViewAlarmSnoozed);
            ((TextView) holder.h)
                    .setTextColor(activeTextColor);
            ((TextView) holder.h).setVisibility(View.VISIBLE);
        } else {
            ((SwitchCompat) holder.d).setChecked(isActive);

            ((CompoundButton) holder.d).setOnCheckedChangeListener(new CheckedChangeHandler(this, (String) holder.a, (SwitchCompat) holder.d, 1));

            ((ImageButton) holder.b)
                    .setOnClickListener(new ActionClickListener(this, holder, parent, 3));
        }

        // The holder travels with the row so the listeners and later code can reach its views and
        // key.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Ids come from the numeric part of each key in getItemId, so they stay tied to the alarm and
     * not to its position.
     */
    @Override
    public final boolean hasStableIds() {
        return true;
    }

    /**
     * Unless suppressNotify is set, replaces items with the search result for filterText and
     * notifies observers. It then cancels tracked dialogs, because they may refer to rows that
     * changed.
     */
    @Override
    public final void notifyDataSetChanged() {
        if (suppressNotify) {
            return;
        }
        // items must be replaced before super.notifyDataSetChanged so observers read the new count
        // and keys.
        items = alarmRepository.searchAlarms(filterText);
        super.notifyDataSetChanged();
        cancelDialogs();
    }
}

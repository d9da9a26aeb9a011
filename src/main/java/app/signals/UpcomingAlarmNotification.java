/*
 * Holds three untyped fields that different methods read as different data, so an instance works
 * only with the methods that match what it was filled with. As an upcoming-alarm notifier, context
 * is an application Context, alarmKey the alarm's key and cache a lazily created AlarmStore;
 * showUpcomingNotification reads the alarm's trigger time and label from the store and posts a
 * notification with a skip or dismiss action. As a settings HTTP request, alarmKey is a URL, cache
 * a query map and context a header map: withUserAgentHeaders creates it, addSettingsHeaders adds
 * headers and executeGet sends it, while parseSettings reads the reply on an instance whose
 * context is a Logger. Other methods treat the fields as a byte array with an offset, as inputs
 * for TokenResult and BuildIdInfo, or as encoder tables.
 */
package app.signals;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import app.alarm.notification.AlarmNotifier;
import app.alarm.AlarmStore;
import encoding.Encoder;
import encoding.EncodingException;
import encoding.ObjectEncoder;
import events.EventRecord;
import app.text.TextFitter;
import http.HttpResponse;
import identity.IdManager;
import logging.Logger;
import notifications.ActionInput;
import app.notifications.BigTextStyle;
import app.notifications.CompatHelper;
import app.notifications.NotificationAction;
import app.notifications.NotificationBuilder;
import proto.ProtoWriter;
import queue.ElementReader;
import queue.ElementStream;
import reports.BuildIdInfo;
import requests.RequestFactory;
import settings.SettingsRequest;
import app.text.StringUtils;
import app.logging.Logger2;
import tasks.CheckTask;
import app.alarm.ui2.Colors;
import threading.CheckMode;
import threading.ThreadCheck;
import threading.Workers;
import tokens.TokenResult;
import tokens.TokenStatus;
import app.compat.Utility;

import com.midara.alarmclock.R;
import com.midara.alarmclock.services.InternalEventReceiver;
import com.midara.alarmclock.views.SilentModeActivity;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class UpcomingAlarmNotification implements ElementReader {
    /**
     * Read as a Context, header Map, Logger, ObjectEncoder or TokenStatus depending on the method;
     * a cast fails at call time if the instance was filled for another role.
     */
    public Object context;
    /**
     * Alarm key, URL, byte array, token string, arch or encoder map, again depending on the
     * method.
     */
    public Object alarmKey;
    /**
     * Lazy AlarmStore, query map, one-element offset array, expiration Long, library name or
     * second encoder map; getPrefs replaces a null value with a new AlarmStore.
     */
    public Object cache;

    public UpcomingAlarmNotification() {
    }

    public UpcomingAlarmNotification(int variant) {
        // Variants 6, 10 and 11 leave the cache untouched.
        if (variant != 6 && variant != 10 && variant != 11) {
            cache = null;
        }
    }

    public UpcomingAlarmNotification(Context context, String str) {
        // The application Context lives as long as the process, so holding it does not keep the
        // passed-in component alive.
        this.context = context.getApplicationContext();
        this.alarmKey = str;
        // The upcomingAlarm_v2 channel is created here only where Logger2 reports channel support;
        // showUpcomingNotification posts to that channel id.
        if (Logger2.supportsNotificationChannels()) {
            CompatHelper.createNotificationChannel(context, "upcomingAlarm_v2", context.getString(R.string.alarm_upcoming_notification_title), context.getString(R.string.notification_default_description), 2, false, false, null, null);
        }
    }

    /**
     * Generic three-field constructor; RequestData and the builder methods depend on callers
     * putting the right type in each slot.
     */
    public UpcomingAlarmNotification(Object context, Serializable alarm, Serializable cache) {
        this.context = context;
        this.alarmKey = alarm;
        this.cache = cache;
    }

    /**
     * Requires context to already be a Map, as withUserAgentHeaders sets it; null request values
     * are skipped by putHeader, so those headers are simply absent.
     */
    public static void addSettingsHeaders(UpcomingAlarmNotification upcomingAlarmNotification, SettingsRequest request) {
        putHeader(upcomingAlarmNotification, "X-CRASHLYTICS-GOOGLE-APP-ID", request.googleAppId);
        putHeader(upcomingAlarmNotification, "X-CRASHLYTICS-API-CLIENT-TYPE", "android");
        putHeader(upcomingAlarmNotification, "X-CRASHLYTICS-API-CLIENT-VERSION", "19.3.0");
        putHeader(upcomingAlarmNotification, "Accept", "application/json");
        putHeader(upcomingAlarmNotification, "X-CRASHLYTICS-DEVICE-MODEL", request.deviceModel);
        putHeader(upcomingAlarmNotification, "X-CRASHLYTICS-OS-BUILD-VERSION", request.osBuildVersion);
        putHeader(upcomingAlarmNotification, "X-CRASHLYTICS-OS-DISPLAY-VERSION", request.osDisplayVersion);
        putHeader(upcomingAlarmNotification, "X-CRASHLYTICS-INSTALLATION-ID", ((IdManager) request.installIdProvider).getInstallIds().installationId);
    }

    public static void putHeader(UpcomingAlarmNotification upcomingAlarmNotification, String str, String str2) {
        // A null value leaves any earlier header of that name in place instead of removing it.
        if (str2 != null) {
            ((Map) upcomingAlarmNotification.context).put(str, str2);
        }
    }

    /**
     * Cancels the notification with this request code only when the alarm time is still in the
     * future; an alarm time at or before now leaves it untouched.
     */
    public static void cancelIfDue(Context context, int requestCode, long alarmTimeMillis) {
        long now = System.currentTimeMillis();
        if (alarmTimeMillis > now) {
            Utility.cancelNotification(context, requestCode);
        }
    }

    /**
     * Joins key=value pairs with &, URL-encoding values (not keys) as UTF-8 and writing null
     * values as empty. paramMap must hold at least one entry, because the first is read before any
     * hasNext check. Example: base /s with {a: "1 2"} gives /s?a=1+2.
     */
    public static String appendQuery(String baseUrl, Map<String, String> paramMap) throws UnsupportedEncodingException {
        StringBuilder queryBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = paramMap.entrySet().iterator();

        Map.Entry<String, String> firstEntry = iterator.next();
        queryBuilder.append(firstEntry.getKey());
        queryBuilder.append("=");
        String firstValue = firstEntry.getValue() != null
                ? URLEncoder.encode(firstEntry.getValue(), "UTF-8")
                : "";
        queryBuilder.append(firstValue);

        while (iterator.hasNext()) {
            Map.Entry<String, String> nextEntry = iterator.next();
            queryBuilder.append("&");
            queryBuilder.append(nextEntry.getKey());
            queryBuilder.append("=");
            String encodedValue = nextEntry.getValue() != null
                    ? URLEncoder.encode(nextEntry.getValue(), "UTF-8")
                    : "";
            queryBuilder.append(encodedValue);
        }

        String queryString = queryBuilder.toString();
        if (queryString.isEmpty()) {
            return baseUrl;
        }

        // If the base already has a query, the pairs are appended after an &, which is added only
        // when the base does not already end in one: /s?k=v and /s?k=v& both become /s?k=v&a=1+2.
        if (baseUrl.contains("?")) {
            if (!baseUrl.endsWith("&")) {
                queryString = "&" + queryString;
            }
            baseUrl += queryString;
        } else {
            String separator = "?";
            baseUrl += separator + queryString;
        }

        return baseUrl;
    }

    /**
     * Values are stored unencoded; source is the int written as decimal text, and instance is
     * added only when it is non-empty.
     */
    public static HashMap buildReportParams(SettingsRequest request) {
        HashMap hashMap = new HashMap();
        hashMap.put("build_version", request.buildVersion);
        hashMap.put("display_version", request.displayVersion);
        hashMap.put("source", Integer.toString(request.source));
        String str = request.instanceId;
        if (!TextUtils.isEmpty(str)) {
            hashMap.put("instance", str);
        }
        return hashMap;
    }

    @Override
    public final void writeTo(ElementStream stream, int i) throws IOException {
        try {
            stream.read((byte[]) this.alarmKey, ((int[]) this.cache)[0], i);
            ((int[]) this.cache)[0] = ((int[]) this.cache)[0] + i;
        } finally {
            stream.close();
        }
    }

    /**
     * Only cache (the expiration Long) is checked; a null alarmKey or context still passes. A
     * missing expiration throws with the message "Missing required properties:
     * tokenExpirationTimestamp".
     */
    public final TokenResult buildTokenResult() {
        String str = this.cache == null ? " tokenExpirationTimestamp" : "";
        if (str.isEmpty()) {
            return new TokenResult((String) this.alarmKey, (Long) this.cache, (TokenStatus) this.context);
        }
        throw new IllegalStateException("Missing required properties:".concat(str));
    }

    /**
     * All three fields must be non-null; otherwise each missing property name is appended with a
     * leading space, so a null alarmKey and context report arch and buildId together in one
     * exception.
     */
    public final BuildIdInfo buildBuildIdInfo() {
        if (this.alarmKey != null && this.cache != null && this.context != null) {
            return new BuildIdInfo((String) this.alarmKey, (String) this.cache, (String) this.context);
        }
        StringBuilder sb = new StringBuilder();
        if (this.alarmKey == null) {
            sb.append(" arch");
        }
        if (this.cache == null) {
            sb.append(" libraryName");
        }
        if (this.context == null) {
            sb.append(" buildId");
        }
        throw new IllegalStateException(StringUtils.join("Missing required properties:", sb));
    }

    /**
     * Returns a new request instance with the URL from alarmKey, the given map as query parameters
     * and a fresh header map holding the User-Agent and developer-token headers. The receiver is
     * not modified; cache must hold a RequestFactory.
     */
    public final UpcomingAlarmNotification withUserAgentHeaders(HashMap hashMap) {
        RequestFactory factory = (RequestFactory) this.cache;
        String topLeftTileName = (String) this.alarmKey;
        // Throws NullPointerException when cache is null, before anything is built.
        factory.getClass();
        UpcomingAlarmNotification request = new UpcomingAlarmNotification();
        request.alarmKey = topLeftTileName;
        request.cache = hashMap;
        request.context = new HashMap<>();

        ((Map) request.context).put("User-Agent", "Crashlytics Android SDK/19.3.0");
        ((Map) request.context).put("X-CRASHLYTICS-DEVELOPER-TOKEN", "DEVELOPER_TOKEN_PLACEHOLDER");

        return request;
    }

    /**
     * alarmKey maps classes to encoders and must contain one for EventRecord; cache and context go
     * to the ProtoWriter along with the output stream, and the record is written through that
     * writer.
     */
    public final void encodeTo(EventRecord record, ByteArrayOutputStream ndef) throws IOException {
        ProtoWriter protoWriter = new ProtoWriter(ndef, (Map) this.alarmKey, (Map) this.cache, (ObjectEncoder) this.context);
        Encoder typedEncoder = (ObjectEncoder) ((Map) this.alarmKey).get(EventRecord.class);

        if (typedEncoder != null) {
            typedEncoder.encode(record, protoWriter);
        } else {
            throw new EncodingException("No encoder for " + String.valueOf(EventRecord.class));
        }
    }

    /**
     * Sends a GET to alarmKey with cache as query parameters and context as headers, and returns
     * the status code and body text; the ThreadCheck runs before any network work.
     */
    public final HttpResponse executeGet() throws IOException {
        ThreadCheck check = Workers.check;
        ThreadCheck.run(new CheckTask(check, 3), CheckMode.mode);
        HttpsURLConnection urlConnection = null;
        int responseCode;
        InputStream inputStream = null;

        try {
            String query = appendQuery((String) this.alarmKey, (Map<String, String>) this.cache);
            String query2 = "GET Request URL: " + query;

            // The full URL, query included, is logged only when verbose logging is enabled for
            // this tag.
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                Log.v("FirebaseCrashlytics", query2, null);
            }

            urlConnection = (HttpsURLConnection) new URL(query).openConnection();

            // Connect and read each time out after 10,000 ms, so a stalled server raises an
            // IOException instead of blocking the caller indefinitely.
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setRequestMethod("GET");

            for (Map.Entry<String, String> header : ((Map<String, String>) this.context).entrySet()) {
                urlConnection.addRequestProperty(header.getKey(), header.getValue());
            }

            urlConnection.connect();
            responseCode = urlConnection.getResponseCode();
            // HttpURLConnection throws from getInputStream for error statuses such as 404, so
            // those reach the caller as IOException, not as an HttpResponse carrying that code.
            inputStream = urlConnection.getInputStream();

            String responseString;

            if (inputStream != null) {
                InputStreamReader streamReader = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(streamReader);

                int bufSize = 8192;
                char[] charBuffer = new char[bufSize];
                StringBuilder builder = new StringBuilder();

                // Reads in 8192-char chunks until end of stream, decoding the bytes as UTF-8.
                for (int read; (read = bufferedReader.read(charBuffer)) != -1; ) {
                    builder.append(charBuffer, 0, read);
                }

                responseString = builder.toString();
            } else {
                responseString = null;
            }

            HttpResponse result = new HttpResponse();
            result.code = responseCode;
            result.body = responseString;
            return result;
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Creates the AlarmStore on first use and keeps it in cache, so later calls reuse the same
     * store; cache must be null or an AlarmStore.
     */
    public final AlarmStore getPrefs() {
        AlarmStore prefs = (AlarmStore) cache;
        if (prefs == null) {
            prefs = new AlarmStore((Context) context);
            cache = prefs;
        }
        return prefs;
    }

    /**
     * The alarm id stored for this key is the request code for the notification and for each of
     * its PendingIntents.
     */
    public final int getAlarmRequestCode() {
        return getPrefs().getAlarmId((String) alarmKey);
    }

    /**
     * Accepts only statuses 200 to 203; any other code is logged with the URL from alarmKey and
     * yields null. A body that fails to parse is logged and also yields null, so the return value
     * does not tell the two failures apart.
     */
    public final JSONObject parseSettings(HttpResponse response) {
        int i = response.code;
        ((Logger) this.context).debug("Settings response code was: " + i);
        JSONObject jSONObject = null;
        if (i != 200 && i != 201 && i != 202 && i != 203) {
            StringBuilder sb = new StringBuilder("Settings request failed; (status: ");
            sb.append(i);
            sb.append(") from ");
            ((Logger) this.context).warn(sb.append((String) this.alarmKey).toString(), null);
            return null;
        }
        String str = response.body;
        try {
            jSONObject = new JSONObject(str);
        } catch (Exception e) {
            ((Logger) this.context).error("Failed to parse settings JSON from " + ((String) this.alarmKey), e);
            ((Logger) this.context).error("Settings response " + str, null);
        }
        return jSONObject;
    }

    public final void showUpcomingNotification() {
        AlarmStore prefs = getPrefs();
        String alarmKey = (String) this.alarmKey;
        prefs.getClass();
        // prefs.getClass() only dereferences the store; the trigger time itself is read through
        // AlarmStore's static field accessor.
        long alarmTime = Long.valueOf(AlarmStore.getAlarmField(alarmKey, "alarmTriggerTimeInMillis"));
        // In silent mode nothing is posted or recorded; cancelIfDue removes an existing
        // notification for this alarm when its time is still ahead.
        if (SilentModeActivity.isSilentModeActive((Context) this.context, alarmTime)) {
            Logger2.warn("AlarmUpcomingNotification", "showUpcoming() - silent mode is active, skipping notification");
            cancelIfDue((Context) this.context, getAlarmRequestCode(), alarmTime);
            return;
        }

        // Recorded before the notification is built, so a failure later in this method still
        // leaves the record.
        AlarmNotifier.recordPublished((Context) this.context, "alarm_upcoming");

        AlarmStore prefs2 = getPrefs();
        String str = (String) this.alarmKey;
        prefs2.getClass();
        // The trigger time is read again and formatted with the user's supported locale and 12- or
        // 24-hour preference.
        long j = Long.valueOf(AlarmStore.getAlarmField(str, "alarmTriggerTimeInMillis"));
        String formattedAlarmTime = TextFitter.formatTime(Utility.getSupportedLocaleForUser((Context) this.context), j, Utility.useTwelveHourFormat((Context) this.context));

        NotificationAction action;

        NotificationBuilder notificationBuilder = new NotificationBuilder((Context) this.context, "upcomingAlarm_v2");
        notificationBuilder.priority = 0;
        notificationBuilder.setFlag(16, false);
        notificationBuilder.setFlag(2, false);
        notificationBuilder.color = Colors.TEAL;
        notificationBuilder.notification.icon = R.drawable.alarm_notification;
        notificationBuilder.showWhen = false;
        notificationBuilder.localOnly = true;
        notificationBuilder.visibility = 1;
        notificationBuilder.category = "alarm";
        notificationBuilder.contentText = NotificationBuilder.limitCharSequenceLength(formattedAlarmTime);
        // Tapping the notification fires the alarm's content PendingIntent under the same request
        // code as the actions.
        notificationBuilder.contentIntent = Utility.createPendingIntent((Context) this.context, (String) this.alarmKey, getAlarmRequestCode());
        getPrefs().getClass();
        // Repeating alarms get a skip action that broadcasts alarmActionSkip; one-time alarms get
        // a dismiss action that broadcasts alarmActionDeactivate. Both carry the alarm key under
        // intentExtraName and use the alarm id as request code.
        if (AlarmStore.isRepeating((String) this.alarmKey)) {
            boolean isPlural = true;
            Intent intent = new Intent((Context) this.context, InternalEventReceiver.class);
            intent.setAction("alarmActionSkip");
            intent.putExtra("intentExtraName", (String) this.alarmKey);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    (Context) this.context,
                    getAlarmRequestCode(),
                    intent,
                    Utility.getPendingIntentFlags()
            );

            String noticeText = ((Context) this.context).getString(R.string.alarm_upcoming_notification_action_skip);
            IconCompat noticeImage = IconCompat.createWithResource(null, "", R.drawable.notification_dismiss);
            Bundle extras = new Bundle();

            CharSequence noticeStyle = NotificationBuilder.limitCharSequenceLength(noticeText);
            // No inputs are attached, so both arrays stay null.
            ArrayList<ActionInput> dataList = new ArrayList<>();
            ArrayList<ActionInput> resultList = new ArrayList<>();

            ActionInput[] dataArr = null;
            if (!dataList.isEmpty()) {
                int listSize = dataList.size();
                dataArr = dataList.toArray(new ActionInput[listSize]);
            }

            ActionInput[] resultArr = null;
            if (!resultList.isEmpty()) {
                int listSize = resultList.size();
                resultArr = resultList.toArray(new ActionInput[listSize]);
            }

            action = new NotificationAction(
                    noticeImage,
                    noticeStyle,
                    pendingIntent,
                    extras,
                    resultArr,
                    dataArr,
                    true,
                    0,
                    isPlural,
                    false,
                    false
            );
        } else {
            Intent intent = new Intent((Context) this.context, InternalEventReceiver.class);
            intent.setAction("alarmActionDeactivate");
            intent.putExtra("intentExtraName", (String) this.alarmKey);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    (Context) this.context,
                    getAlarmRequestCode(),
                    intent,
                    Utility.getPendingIntentFlags()
            );

            String noticeText = ((Context) this.context).getString(R.string.alarm_upcoming_notification_action_dismiss);
            IconCompat noticeImage = IconCompat.createWithResource(null, "", R.drawable.notification_dismiss);
            Bundle extras = new Bundle();

            CharSequence noticeStyle = NotificationBuilder.limitCharSequenceLength(noticeText);
            boolean hasExtraPages = true;
            int dismissalPolicy = 0;
            boolean showImagePreview = true;
            boolean isPlural = false;

            ArrayList<ActionInput> dataList = new ArrayList<>();
            ArrayList<ActionInput> resultList = new ArrayList<>();

            ActionInput[] dataArr = null;
            if (!dataList.isEmpty()) {
                int listSize = dataList.size();
                dataArr = dataList.toArray(new ActionInput[listSize]);
            }

            ActionInput[] resultArr = null;
            if (!resultList.isEmpty()) {
                int listSize = resultList.size();
                resultArr = resultList.toArray(new ActionInput[listSize]);
            }

            action = new NotificationAction(
                    noticeImage,
                    noticeStyle,
                    pendingIntent,
                    extras,
                    resultArr,
                    dataArr,
                    hasExtraPages,
                    dismissalPolicy,
                    showImagePreview,
                    isPlural,
                    false
            );
        }
        // Exactly one action is added, whichever branch ran.
        notificationBuilder.actions.add(action);

        getPrefs().getClass();
        // A label of only whitespace counts as none: no big-text style is set, and the title and
        // ticker get no suffix.
        String label = AlarmStore.getAlarmField((String) this.alarmKey, "label").trim();
        String titleText = ((Context) this.context).getString(R.string.alarm_upcoming_notification_title);
        if (!label.isEmpty()) {
            label = " (" + label + ")";
            BigTextStyle bigTextStyle = new BigTextStyle();
            // substring(2, length - 1) strips the added " (" and ")": label Gym becomes " (Gym)"
            // and the substring gives Gym back, so the expanded text is the time, a blank line and
            // "➤ Gym".
            bigTextStyle.bigText = NotificationBuilder.limitCharSequenceLength(formattedAlarmTime + "\n\n➤ " + label.substring(2, label.length() - 1));
            bigTextStyle.bigContentTitle = NotificationBuilder.limitCharSequenceLength(titleText);
            notificationBuilder.setStyle(bigTextStyle);
        }

        // With label Gym and time 7:00, the title ends in " (Gym)" and the ticker reads "7:00
        // (Gym)"; without a label both are left unsuffixed.
        notificationBuilder.setContentTitle(titleText + label);
        notificationBuilder.setTicker(formattedAlarmTime + label);

        // Shown under the alarm's request code, the same id that cancelIfDue uses, so a later
        // cancel targets this notification.
        Utility.showNotification((Context) this.context, getAlarmRequestCode(), notificationBuilder.build());
    }
}

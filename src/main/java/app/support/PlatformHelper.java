/*
 * Static one-line wrappers around platform calls: job constraints, notification channels with
 * fixed ids, a font from a styled array, audio focus requests, non-exported receiver registration,
 * canvas clipping and a StrictMode detector. The class holds no state and is used only through its
 * static methods. Channel ids come in pairs: createOfflineChannel matches getOfflineChannel, and
 * createAvailabilityChannel matches getAvailabilityChannel. None of the methods checks the API
 * level, and the platform methods they call exist only on newer Android releases, so callers must
 * guard them.
 */
package app.support;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.StrictMode;

import ui.ModalPopup;

import ads.DialogClickListener;

public abstract class PlatformHelper {
    public static void noOp() {
    }

    public static void applyStorageNotLow(JobInfo.Builder builder, boolean value) {
        builder.setRequiresStorageNotLow(value);
    }

    /**
     * The importance is passed through unchanged. The user-visible name is fixed.
     */
    public static NotificationChannel createOfflineChannel(int importance) {
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance);
    }

    /**
     * getNotificationChannel returns null when no channel with this id has been created.
     */
    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createAvailabilityChannel(String str) {
        // The id matches the lookup in getAvailabilityChannel.
        return new NotificationChannel("com.google.android.gms.availability", str, NotificationManager.IMPORTANCE_HIGH);
    }

    public static Typeface loadFont(TypedArray typedArray) {
        // getFont returns null when index 21 of the array holds no value.
        return typedArray.getFont(21);
    }

    public static AudioFocusRequest.Builder createAudioFocusBuilder(int i) {
        return new AudioFocusRequest.Builder(i);
    }

    /**
     * The new builder starts from the settings of an existing request.
     */
    public static AudioFocusRequest.Builder copyAudioFocusBuilder(AudioFocusRequest audioFocusRequest) {
        return new AudioFocusRequest.Builder(audioFocusRequest);
    }

    public static void noOpDefault() {
    }

    /**
     * Turns off the launcher badge for notifications on this channel.
     */
    public static void hideBadge(NotificationChannel notificationChannel) {
        notificationChannel.setShowBadge(false);
    }

    public static void applyBatteryNotLow(JobInfo.Builder builder, boolean value) {
        builder.setRequiresBatteryNotLow(value);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // Other apps cannot send broadcasts to this receiver; the two methods below pass the same
        // flag.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerFlaggedReceiver(Context context, ModalPopup schedulerPermissionAlert, IntentFilter filter) {
        context.registerReceiver(schedulerPermissionAlert, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerPolicyReceiver(Context context, DialogClickListener cmp, IntentFilter filter) {
        context.registerReceiver(cmp, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Removes the area from the drawable region until the canvas state is restored.
     */
    public static void clipOutRect(Canvas canvas, RectF area) {
        canvas.clipOutRect(area);
    }

    public static void abandonAudioFocus(AudioManager audioManager, AudioFocusRequest request) {
        // The request should be the same object that was used when focus was requested.
        audioManager.abandonAudioFocusRequest(request);
    }

    public static void enableUnbufferedIoDetection(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }

    /**
     * Returns null until createOfflineChannel's channel has been registered with the manager.
     */
    public static NotificationChannel getOfflineChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("offline_notification_channel");
    }
}

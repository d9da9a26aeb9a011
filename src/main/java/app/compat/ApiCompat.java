/*
 * Static one-call wrappers around Android framework and java.time methods, so callers reach
 * API-level-specific calls through one place. Most methods just forward their arguments to a
 * single platform call and return its result unchanged; a few return a constant or assign a field.
 * Most carry RequiresApi for API 26 (O), so callers must check Build.VERSION.SDK_INT before
 * calling them. The class is abstract and holds no state, so it is only used through its static
 * methods.
 */
package app.compat;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PersistableBundle;
import android.text.TextPaint;
import android.view.Display;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.midara.alarmclock.managers.ApiManager;
import com.midara.alarmclock.services.AlarmService;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import android.view.View;

/** Static wrappers around platform and java.time APIs. */
public abstract class ApiCompat
{
	// ----------------------------------------------------------------------
	
	// Display
	
	/**
	 * @see Display#isHdr()
	 */
	@RequiresApi(api = Build.VERSION_CODES.O) public static boolean isHdrDisplay(@NonNull Display display)
	{
		// Returns the platform answer unchanged; the Display must be non-null.
		return display.isHdr();
	}
	
	// ----------------------------------------------------------------------
	
	// RenderProcessGoneDetail
	
	/**
	 * @see RenderProcessGoneDetail#didCrash()
	 */
	@RequiresApi(api = Build.VERSION_CODES.O) public static boolean rendererCrashed(@NonNull RenderProcessGoneDetail detail)
	{
		// True when the WebView renderer process crashed rather than being killed by the system.
		return detail.didCrash();
	}
	
	// ----------------------------------------------------------------------
	
	// WebSettings
	
	/**
	 * @see WebSettings#getSafeBrowsingEnabled()
	 */
	@RequiresApi(api = Build.VERSION_CODES.O) public static boolean isSafeBrowsingEnabled(@NonNull WebSettings webSettings)
	{
		// Reads the current Safe Browsing setting of the given WebSettings object.
		return webSettings.getSafeBrowsingEnabled();
	}
	
	// ----------------------------------------------------------------------
	
	// WebViewClient
	
	/**
	 * @see WebViewClient#onRenderProcessGone(WebView, RenderProcessGoneDetail)
	 */
	@RequiresApi(api = Build.VERSION_CODES.O) public static boolean dispatchRenderProcessGone(@NonNull WebViewClient webViewClient, WebView webView, RenderProcessGoneDetail detail)
	{
		// Forwards to the client's callback; true means the app handled the lost renderer, false
		// lets the platform end the app process.
		return webViewClient.onRenderProcessGone(webView, detail);
	}
	
	// ----------------------------------------------------------------------
	
	// Configuration
	
	/**
	 * @see Configuration#colorMode
	 */
	@RequiresApi(api = Build.VERSION_CODES.O) public static int getColorMode(@NonNull Configuration config)
	{
		// Reads the public colorMode field directly; no copy of the Configuration is made.
		return config.colorMode;
	}
	
	// ----------------------------------------------------------------------
	
	// RenderProcessGoneDetail
	
	/**
	 * @see RenderProcessGoneDetail#rendererPriorityAtExit()
	 */
	@RequiresApi(api = Build.VERSION_CODES.O) public static int getRendererPriorityAtExit(@NonNull RenderProcessGoneDetail detail)
	{
		// Returns the renderer priority recorded when the render process exited.
		return detail.rendererPriorityAtExit();
	}
	
	// ----------------------------------------------------------------------
	
	// Duration
	
	/**
	 * @see Duration#toMillis() 
	 */
	@RequiresApi(api = Build.VERSION_CODES.O) public static long durationToMillis(@NonNull Duration duration)
	{
		// Converts the whole Duration to milliseconds; for example 30 minutes gives 1,800,000.
		return duration.toMillis();
	}
	
	// ----------------------------------------------------------------------
	
	// Context
	
	@RequiresApi(api = Build.VERSION_CODES.O) public static Intent registerReceiverWithFlags(@NonNull Context context, @NonNull BroadcastReceiver receiver, @NonNull IntentFilter filter, int flags)
	{
		// Registers the receiver with the given flags and returns the first sticky Intent matching
		// the filter, or null if there is none.
		return context.registerReceiver(receiver, filter, flags);
	}
	
	@RequiresApi(api = Build.VERSION_CODES.O) public static Intent registerNotExportedReceiver(@NonNull Context context, @NonNull IntentFilter filter)
	{
		// With a null receiver nothing is registered; the call only returns the current sticky
		// broadcast matching the filter, or null.
		return context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
	}
	
	// ----------------------------------------------------------------------
	
	// WebView
	
	/**
	 * @see WebView#getCurrentWebViewPackage()
	 */
	@RequiresApi(api = Build.VERSION_CODES.O) public static PackageInfo getCurrentWebViewPackage()
	{
		// Static query for the package that provides WebView on this device.
		return WebView.getCurrentWebViewPackage();
	}
	
	/**
	 * @see MediaPlayer#getMetrics()
	 */
	@Nullable @RequiresApi(api = Build.VERSION_CODES.O) public static PersistableBundle getMediaMetrics(@NonNull MediaPlayer mediaPlayer)
	{
		// Returns the player's metrics bundle; may be null.
		return mediaPlayer.getMetrics();
	}
	
	/**
	 * @see WebView#getWebChromeClient()
	 */
	@Nullable @RequiresApi(api = Build.VERSION_CODES.O) public static WebChromeClient getWebChromeClient(@NonNull WebView webView)
	{
		// May return null when no WebChromeClient has been set on the WebView.
		return webView.getWebChromeClient();
	}
	
	/**
	 * @see WebView#getWebViewClient()
	 */
	@Nullable @RequiresApi(api = Build.VERSION_CODES.O) public static WebViewClient getWebViewClient(@NonNull WebView webView)
	{
		// May return null when no WebViewClient has been set on the WebView.
		return webView.getWebViewClient();
	}
	
	// ----------------------------------------------------------------------
	
	// Paint
	
	/**
	 * @see TextPaint#getFontVariationSettings()
	 */
	@Nullable @RequiresApi(api = Build.VERSION_CODES.O) public static String getFontVariationSettings(@NonNull TextPaint textPaint)
	{
		// Returns the paint's font variation settings string, or null if none are set.
		return textPaint.getFontVariationSettings();
	}
	
	// ----------------------------------------------------------------------
	
	// LocalDateTime
	
	/**
	 * @see LocalDateTime#format(DateTimeFormatter)
	 */
	@RequiresApi(api = Build.VERSION_CODES.O) public static String formatDateTime(@NonNull LocalDateTime localDateTime, @NonNull DateTimeFormatter format)
	{
		// Formats with the given formatter; the formatter must only use fields a LocalDateTime
		// has, or format throws.
		return localDateTime.format(format);
	}
	
	// ----------------------------------------------------------------------
	
	// Duration
	
	@SuppressLint("NewApi") @RequiresApi(api = Build.VERSION_CODES.O) public static Duration defaultSnoozeDuration()
	{
		// Always a new fixed 30-minute Duration; passing it to durationToMillis gives 1,800,000
		// ms.
		return Duration.ofMinutes(30);
	}
	
	// ----------------------------------------------------------------------
	
	// Date
	
	@RequiresApi(api = Build.VERSION_CODES.O) public static Instant toInstant(@NonNull Date date)
	{
		// Same point on the timeline as the Date, keeping its millisecond precision.
		return date.toInstant();
	}
	
	// ----------------------------------------------------------------------
	
	// OffsetDateTime
	
	@RequiresApi(api = Build.VERSION_CODES.O) public static LocalDateTime toLocalDateTime(@NonNull OffsetDateTime offsetDateTime)
	{
		// Drops the offset and keeps the local date and time fields as they were.
		return offsetDateTime.toLocalDateTime();
	}
	
	// ----------------------------------------------------------------------
	
	// Instant
	
	@RequiresApi(api = Build.VERSION_CODES.O) public static OffsetDateTime toOffsetDateTime(@NonNull Instant instant, @NonNull ZoneOffset offset)
	{
		// Shifts the wall time to the offset; an Instant at 12:00 UTC with offset +02:00 gives
		// 14:00+02:00.
		return instant.atOffset(offset);
	}
	
	// ----------------------------------------------------------------------
	
	// ZoneOffset
	
	@RequiresApi(api = Build.VERSION_CODES.O) public static ZoneOffset utcOffset()
	{
		// Combined with toOffsetDateTime and toLocalDateTime this yields the UTC wall-clock time
		// of an Instant.
		return ZoneOffset.UTC;
	}
	
	// ----------------------------------------------------------------------
	
	// DateTimeFormatter
	
	@RequiresApi(api = Build.VERSION_CODES.O) public static DateTimeFormatter isoLocalDateFormatter()
	{
		// Year-month-day formatter with hyphens, four-digit year and two-digit month and day.
		return DateTimeFormatter.ISO_LOCAL_DATE;
	}
	
	// ----------------------------------------------------------------------
	
	public static void deleteNotificationChannel(@NonNull NotificationManager notificationManager, @NonNull String channelId)
	{
		// Removes the notification channel with this id from the given manager.
		notificationManager.deleteNotificationChannel(channelId);
	}
	
	// ----------------------------------------------------------------------
	
	public static void startForegroundServiceCompat(@NonNull Context context, @NonNull Intent intent)
	{
		// The started service must call startForeground shortly after it starts, or the platform
		// stops it with an error.
		context.startForegroundService(intent);
	}
	
	// ----------------------------------------------------------------------
	
	// Configuration
	
	/**
	 * @see Configuration#colorMode
	 */
	@RequiresApi(api = Build.VERSION_CODES.O) public static void setColorMode(@NonNull Configuration config, int colorMode)
	{
		// Mutates the passed Configuration in place; the caller owns that object.
		config.colorMode = colorMode;
	}
	
	// WebSettings
	
	/**
	 * @see WebSettings#setSafeBrowsingEnabled(boolean)
	 */
	@RequiresApi(api = Build.VERSION_CODES.O) public static void setSafeBrowsingEnabled(@NonNull WebSettings webSettings, boolean safeBrowsingEnabled)
	{
		// Changes the Safe Browsing setting on the given WebSettings.
		webSettings.setSafeBrowsingEnabled(safeBrowsingEnabled);
	}
	
	// ----------------------------------------------------------------------
	
	public static void startForegroundService(ApiManager apiManager, Intent serviceIntent)
	{
		// Delegates to ApiManager's own method of the same name.
		apiManager.startForegroundService(serviceIntent);
	}
	
	// ----------------------------------------------------------------------
	
	public static void startAlarmForegroundService(AlarmService alarmService, Intent serviceIntent)
	{
		// Delegates to AlarmService's own method of the same name.
		alarmService.startForegroundService(serviceIntent);
	}
	
	// ----------------------------------------------------------------------
	
	public static void setDefaultFocusHighlightEnabled(@NonNull View target, boolean defaultFocusHighlightEnabled)
	{
		// Turns the default focus highlight of the view on or off.
		target.setDefaultFocusHighlightEnabled(defaultFocusHighlightEnabled);
	}
	
	// ----------------------------------------------------------------------
	
	@RequiresApi(api = Build.VERSION_CODES.O) public static boolean isInstantApp(@NonNull PackageManager packageManager)
	{
		// True when the calling app runs as an instant app.
		return packageManager.isInstantApp();
	}
	
	@RequiresApi(api = Build.VERSION_CODES.O) public static boolean isInstantAppPackage(@NonNull PackageManager packageManager, @NonNull String packageName)
	{
		// Checks the named package instead of the caller.
		return packageManager.isInstantApp(packageName);
	}
	
	// ----------------------------------------------------------------------
}

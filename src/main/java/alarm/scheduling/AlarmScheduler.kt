/*
 * Builds and cancels JobScheduler jobs that fire an upcoming-alarm notification ahead of an alarm
 * and a daily alarm reminder, with times read from stored preferences. The same class also answers
 * a mix of interface callbacks: it creates, configures and starts MediaCodec instances, builds
 * per-request track objects, and sets card padding from elevation and radius. It also logs profile
 * installer results, rewraps component registrations and runs migrations with collected clean-ups.
 * Several interface methods return a constant, return their input or throw. The scheduling helpers
 * keep no state beyond the system job scheduler and preferences, and scheduling again with the
 * same job id replaces the earlier job.
 */
package alarm.scheduling

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.graphics.Path
import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaDrmException
import android.media.MediaFormat
import android.os.Bundle
import android.os.Parcel
import android.os.PersistableBundle
import android.os.Trace
import android.text.Spannable
import android.text.method.KeyListener
import android.util.Log
import android.view.Surface
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.cardview.widget.CardView
import app.alarm.SettingsManager
import app.signals.UpcomingAlarmNotification
import app.codec.j_2
import app.codec.k_2
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.google.firebase.components.ComponentRegistrar
import com.midara.alarmclock.services.AlarmNotificationJobService
import com.midara.alarmclock.services.AlarmReminderJobService
import app.alarm.ui.ErrorLogger
import h2.q_2
import h2.r_2
import h2.s_2
import h2.t_2
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.HashMap
import kotlin.math.ceil
import alarmclock.popup.b0_2
import alarmclock.popup.x_2
import n1.m_2
import util.BuildInfo
import w0.e0_2
import app.alarm2.SupportFragmentHelper
import app.alarm2.v_2
import y9.q0_2
import app.logging.Logger2
import z1.p_2

/**
 * Schedules upcoming alarm notifications and alarm reminders, and implements
 * several media, profile installer and component callbacks.
 */
class AlarmScheduler : p_2, k_2, f2.c_2, m2.g_2, y3.c_2, qa.f_2, r_2, qa.e_2, v_2 {
    override fun a() {
    }

    /**
     * Gives the same kind of result as p called with the index z1.l_2.n and no errors.
     */
    override fun s(): i2.p_2 {
        return z1.o_2(z1.l_2.n, null)
    }

    /**
     * Always throws NoSuchElementException, as r does, so callers must not ask this instance for
     * this value.
     */
    override fun c(): Long {
        throw NoSuchElementException()
    }

    /**
     * Like n, d, w, v, f, m and j, this always throws IllegalStateException, so none of these
     * operations can be used on this instance.
     */
    override fun o(optionalKeySetId: ByteArray?, initData: List<Any?>?, level: Int, extraData: HashMap<Any?, Any?>?): app.alarm2.KeyRequest {
        throw IllegalStateException()
    }

    override fun n(minDuration: ByteArray?) {
        throw IllegalStateException()
    }

    /**
     * Returns an array aligned index for index with the input. A null request, or one whose index
     * array b is empty, leaves a null slot. One index makes a t_2, and two or more make an h2.b_2
     * fed with the matching entry from the batch computed up front. Example: [null, b=[3],
     * b=[1,4]] gives [null, t_2, h2.b_2].
     */
    fun createTracks(componentsToConsume: Array<q_2?>, thisEnum: i2.c_2): Array<s_2?> {
        // Computed once for all requests so each multi-index entry can take its own element by
        // position j; that element is cast to q0_2 before use.
        val requestsWithKeys = h2.b_2.u(componentsToConsume)
        val createdClients = arrayOfNulls<s_2>(componentsToConsume.size)
        for (j in componentsToConsume.indices) {
            val req = componentsToConsume[j]
            if (req != null) {
                val indices = req.b
                if (indices.size != 0) {
                    val codecContainer: h2.c_2
                    if (indices.size == 1) {
                        codecContainer = t_2(indices[0], req.c, req.a)
                    } else {
                        // The numeric arguments are the same for every multi-index request; only
                        // the request fields, the passed enum and the per-position entry vary.
                        codecContainer = h2.b_2(
                            req.a,
                            indices,
                            req.c,
                            thisEnum,
                            10000,
                            25000L,
                            25000L,
                            requestsWithKeys.get(j) as q0_2<*>,
                        )
                    }
                    createdClients[j] = codecContainer
                }
            }
        }
        return createdClients
    }

    /**
     * The listener, connection and spannable methods here add no behaviour: they hand back their
     * input unchanged or report false.
     */
    fun wrapKeyListener(listener: KeyListener?): KeyListener? {
        return listener
    }

    fun processSpannable(spannable: Spannable?): Boolean {
        return false
    }

    fun wrapInputConnection(connection: InputConnection?, info: EditorInfo?): InputConnection? {
        return connection
    }

    fun setEnabled(enabled: Boolean) {
    }

    override fun d(sessionId: ByteArray?, data: ByteArray?) {
        throw IllegalStateException()
    }

    override fun w(
        dexIndex: String?,
        obfuscateMap: ByteArray?,
    ): Boolean {
        throw IllegalStateException()
    }

    /**
     * Delegates straight to the analytics registrar's static component factory lambda with the
     * given argument.
     */
    override fun l(channel: bb.c_2?): Any? {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(channel)
    }

    override fun i(ex: ub.c_2?) {
    }

    companion object {
        @JvmField
        var instance: AlarmScheduler? = null

        @JvmStatic
        fun packBundles(
            ivSize: Long,
            sites: q0_2<*>,
        ): ByteArray {
            // Each element is mapped through the same m_2 instance and must yield a Bundle, or the
            // cast throws ClassCastException.
            val mappedValues = m_2(10)
            val resultCapacity = ArrayList<Bundle>(sites.size)
            val siteIterator = sites.iterator()
            while (siteIterator.hasNext()) {
                resultCapacity.add(mappedValues.apply(siteIterator.next()) as Bundle)
            }
            val container = Bundle()
            // The mapped bundles go under key "c" and the ivSize value under key "d" of a single
            // outer bundle.
            container.putParcelableArrayList("c", resultCapacity)
            container.putLong("d", ivSize)
            val parcel = Parcel.obtain()
            parcel.writeBundle(container)
            // marshall copies the parcel contents into a new array, so the parcel can be recycled
            // right after and the returned bytes stay valid.
            val dataBytes = parcel.marshall()
            parcel.recycle()
            return dataBytes
        }

        @JvmStatic
        @Throws(IOException::class)
        fun openGetConnection(siteSettings: String): l5.a_2 {
            // The cast assumes an http or https URL; other schemes give another connection type
            // and the cast fails. connect opens the connection now, so network errors surface here
            // as IOException before the wrapper is built.
            val o = URL(siteSettings).openConnection() as HttpURLConnection
            o.requestMethod = "GET"
            o.connect()
            return l5.a_2(o)
        }

        @JvmStatic
        fun installDaysBundle(scanned: Context): Bundle {
            // Device-protected storage is readable before the user unlocks the device; a missing
            // entry defaults to the current time, giving 0 days.
            val daysInstalled =
                scanned.createDeviceProtectedStorageContext().getSharedPreferences(
                    "ApplicationStatisticsPreferences",
                    0,
                )
                    .getLong("installMillis", System.currentTimeMillis())
            // Whole days since install, truncated: 36 hours gives 1.
            val difference = (System.currentTimeMillis() - daysInstalled) / 86400000L
            // Up to 25 days the exact count is sent as text, and beyond that a bucket label. For
            // example, 7 days gives "7", 30 gives "26-50" and 2500 gives "2001-3000".
            return ErrorLogger.createBundle(
                "number_days_installed", if (difference <= 25) {
                    "" + difference
                } else if (difference <= 50) {
                    "26-50"
                } else if (difference <= 100) {
                    "51-100"
                } else if (difference <= 250) {
                    "101-250"
                } else if (difference <= 500) {
                    "251-500"
                } else if (difference <= 1000) {
                    "501-1000"
                } else if (difference <= 2000) {
                    "1001-2000"
                } else if (difference <= 3000) {
                    "2001-3000"
                } else if (difference <= 4000) {
                    "3001-4000"
                } else if (difference <= 5000) {
                    "4001-5000"
                } else {
                    "5000+"
                },
            )
        }

        @JvmStatic
        fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): Path {
            // A single straight segment from the first point to the second.
            val path = Path()
            path.moveTo(x1, y1)
            path.lineTo(x2, y2)
            return path
        }

        /**
         * Plans the notification for an alarm at epoch time graph under job id key. Past alarms
         * are ignored. Alarms already inside the lead window get an immediate notification, or
         * none when under 5 seconds away. Later alarms get a job timed to fire as the window
         * opens.
         */
        @JvmStatic
        fun scheduleNotification2(dependency: Context, input: String?, key: Int, graph: Long) {
            if (graph <= System.currentTimeMillis()) {
                return
            }
            // Lead time in milliseconds. The preference must hold an integer string, since toInt
            // throws otherwise. Example: "15" gives 900000.
            val enabledMs =
                SettingsManager.getStringPref(dependency, "pref_general_UpcomingAlarmNotificationTime").toInt() * 60000
            if (graph - System.currentTimeMillis() < enabledMs) {
                // The alarm is already inside the notification window, so no job is needed
                val cancelScheduler =
                    dependency.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
                if (cancelScheduler != null) {
                    cancelScheduler.cancel(key)
                } else {
                    Logger2.error(
                        "AlarmNotificationScheduler",
                        "cancelScheduledNotification() - unable to cancel alarm upcoming notification since Job Scheduler was unavailable",
                    )
                }
                // The notification is shown now only when the alarm is at least 5 seconds ahead;
                // closer than that, cancelIfDue handles the key instead.
                if (graph >= System.currentTimeMillis() + 5000L) {
                    UpcomingAlarmNotification(dependency, input).showUpcomingNotification()
                } else {
                    UpcomingAlarmNotification.cancelIfDue(dependency, key, graph)
                }
                return
            }
            // Clears any notification already showing for this key before the new job is set.
            UpcomingAlarmNotification.cancelIfDue(dependency, key, graph)
            val builder =
                JobInfo.Builder(
                    key,
                    ComponentName(
                        dependency.packageName,
                        AlarmNotificationJobService::class.java.name,
                    ),
                )
            val extras = PersistableBundle()
            extras.putString("intentExtraName", input)
            builder.setExtras(extras)
            // Fires as the window opens: an alarm 3600000 ms away with a 900000 ms lead gives a
            // latency of 2700000 ms.
            builder.setMinimumLatency(graph - System.currentTimeMillis() - enabledMs)
            val jobScheduler =
                dependency.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
            if (jobScheduler != null) {
                // Scheduling failures are logged and swallowed, so callers never see them.
                try {
                    jobScheduler.schedule(builder.build())
                } catch (e: Exception) {
                    ErrorLogger.logError(
                        e,
                        StringBuilder("scheduleNotification() - unable to schedule notification: "),
                        "AlarmNotificationScheduler",
                    )
                }
            } else {
                Logger2.error(
                    "AlarmNotificationScheduler",
                    "scheduleNotification() - unable to schedule alarm upcoming notification since Job Scheduler was unavailable",
                )
            }
        }

        /**
         * Schedules the daily reminder when the preference is on and cancels it when off. Both
         * paths, and the fallback, use the same fixed job id, so running this again replaces or
         * removes that one job.
         */
        @JvmStatic
        fun scheduleReminder2(dependency: Context) {
            if (SettingsManager.getBooleanPref(dependency, "pref_general_AlarmReminderNotification")) {
                val builder =
                    JobInfo.Builder(
                        2147483607,
                        ComponentName(
                            dependency.packageName,
                            AlarmReminderJobService::class.java.name,
                        ),
                    )
                // The preference holds the reminder time as minutes of the day
                val reminderPref =
                    SettingsManager.getStringPref(
                        dependency,
                        "pref_general_AlarmReminderNotificationTime",
                    ).toInt()
                // Example: 450 minutes gives hour 7 and minute 30, so the first target is
                // 07:30:00.000 today.
                val hour = reminderPref / 60
                val minute = reminderPref % 60
                val reminderCal: Calendar = Calendar.getInstance()
                reminderCal.set(Calendar.HOUR_OF_DAY, hour)
                reminderCal.set(Calendar.MINUTE, minute)
                reminderCal.set(Calendar.SECOND, 0)
                reminderCal.set(Calendar.MILLISECOND, 0)
                // Moves forward one day at a time until the target is no longer in the past. Hour
                // and minute are set again after each step to keep the same wall-clock time across
                // day changes. Example: at 09:00, a 07:30 target moves to 07:30 tomorrow.
                while (reminderCal.timeInMillis < System.currentTimeMillis()) {
                    reminderCal.add(Calendar.DAY_OF_YEAR, 1)
                    reminderCal.set(Calendar.HOUR_OF_DAY, hour)
                    reminderCal.set(Calendar.MINUTE, minute)
                }
                // Computed once and reused by the fallback, so both attempts wait the same time.
                val reminderDelay = reminderCal.timeInMillis - System.currentTimeMillis()
                builder.setMinimumLatency(reminderDelay)
                val reminderExtras = PersistableBundle()
                reminderExtras.putLong("alarmReminderTriggerMillis", reminderCal.timeInMillis)
                builder.setExtras(reminderExtras)
                val jobScheduler =
                    dependency.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
                if (jobScheduler != null) {
                    reminderCal.get(Calendar.DAY_OF_MONTH)
                    try {
                        // Only IllegalArgumentException and IllegalStateException lead to the
                        // retry without extras; any other exception from schedule reaches the
                        // caller.
                        jobScheduler.schedule(builder.build())
                    } catch (e: IllegalArgumentException) {
                        scheduleReminderFallback(
                            dependency,
                            jobScheduler,
                            reminderDelay,
                            e,
                        )
                    } catch (e: IllegalStateException) {
                        scheduleReminderFallback(
                            dependency,
                            jobScheduler,
                            reminderDelay,
                            e,
                        )
                    }
                } else {
                    Logger2.error(
                        "AlarmReminderScheduler",
                        "scheduleReminder() - unable to schedule alarm reminder since Job Scheduler was unavailable",
                    )
                }
            } else {
                val jobScheduler =
                    dependency.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler?
                if (jobScheduler != null) {
                    // Removes any pending reminder job while the preference is off.
                    jobScheduler.cancel(2147483607)
                } else {
                    Logger2.error(
                        "AlarmReminderScheduler",
                        "cancelReminder() - unable to cancel alarm reminder since Job Scheduler was unavailable",
                    )
                }
            }
        }

        // Retries the reminder job without its extras bundle
        private fun scheduleReminderFallback(dependency: Context, scheduler: JobScheduler, delay: Long, error: RuntimeException) {
            try {
                // The first error is only logged as a warning and is not rethrown.
                Logger2.warn(
                    "AlarmReminderScheduler",
                    "scheduleReminder() - error setting the persistable bundle with the job, trying fallback - error: " + error.message,
                )
                val builderNoBundle =
                    JobInfo.Builder(
                        2147483607,
                        ComponentName(
                            dependency.packageName,
                            AlarmReminderJobService::class.java.name,
                        ),
                    )
                builderNoBundle.setMinimumLatency(delay)
                // Any failure here, including from schedule, is logged and swallowed, so the
                // reminder is then simply not set.
                scheduler.schedule(builderNoBundle.build())
            } catch (e: Exception) {
                Logger2.error("AlarmReminderScheduler", "scheduleReminder() - error building backup reminder, unable to proceed", e)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(pNumber: x_2): MediaCodec {
            // The codec name comes from field a of the codec info held in pNumber.a.
            val codecName = (pNumber.a as b2.o_2).a
            // Naming the trace section after the codec makes creation time visible per codec in a
            // system trace.
            Trace.beginSection("createCodec:$codecName")
            val codec = MediaCodec.createByCodecName(codecName)
            Trace.endSection()
            return codec
        }
    }

    /**
     * Pushes the elevation sel and the card's current compat-padding and corner-overlap flags into
     * its background, then sets the card padding to match.
     */
    fun setCardElevation(cardView: b0_2, sel: Float) {
        val cardBackground =
            cardView.b as r.a_2
        val compatPadding = (cardView.c as CardView).useCompatPadding
        val preventCornerOverlap = (cardView.c as CardView).preventCornerOverlap
        // The background is only rewritten and invalidated when one of the three values changed,
        // so repeated calls with the same values cause no extra redraw.
        if (sel != cardBackground.e || cardBackground.f != compatPadding || cardBackground.g != preventCornerOverlap) {
            cardBackground.e = sel
            cardBackground.f = compatPadding
            cardBackground.g = preventCornerOverlap
            cardBackground.b(null)
            cardBackground.invalidateSelf()
        }
        // Without compat padding, the card gets no inset at all.
        if (!(cardView.c as CardView).useCompatPadding) {
            cardView.R(0, 0, 0, 0)
        } else {
            val currentBackground = cardView.b as r.a_2
            val maxRadius = currentBackground.e
            val cornerRadius = currentBackground.a
            // Padding is rounded up to whole pixels, so 2.3 becomes 3. The horizontal and vertical
            // values come from two separate helpers and are each applied on both opposite sides.
            val horizontalPadding = ceil(
                r.b_2.a(
                    maxRadius,
                    cornerRadius,
                    (cardView.c as CardView).preventCornerOverlap,
                ).toDouble(),
            ).toInt()
            val verticalPadding = ceil(
                r.b_2.b(
                    maxRadius,
                    cornerRadius,
                    (cardView.c as CardView).preventCornerOverlap,
                ).toDouble(),
            ).toInt()
            cardView.R(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        }
    }

    /**
     * Constant 1, whatever the state.
     */
    override fun q(): Int {
        return 1
    }

    fun onNoop() {
    }

    override fun v(bundleValue: ByteArray?): t1.a_2 {
        throw IllegalStateException()
    }

    /**
     * Creates, configures and starts a codec from pNumber, then wraps it together with pNumber.f.
     * If any step throws IOException or a RuntimeException, the partly set-up codec is released
     * before the exception is rethrown, so it is not left holding resources.
     */
    @Throws(IOException::class)
    override fun b(pNumber: x_2): b2.l_2 {
        var componentFromProvider: MediaCodec? = null
        try {
            componentFromProvider = createCodec(pNumber)
            Trace.beginSection("configureCodec")
            val surface = pNumber.d as Surface?
            val flags = if (surface == null && (pNumber.a as b2.o_2).h_3 && BuildInfo.a >= 35) 8 else 0
            // Flag 8 is passed only with no surface, h_3 set on the codec info and an SDK level of at
            // least 35; otherwise no flags are passed.
            componentFromProvider.configure(
                pNumber.b as MediaFormat?,
                surface,
                pNumber.e as MediaCrypto?,
                flags,
            )
            Trace.endSection()
            Trace.beginSection("startCodec")
            componentFromProvider.start()
            Trace.endSection()
            return b2.b0_2(componentFromProvider, pNumber.f as j_2?)
        } catch (e: IOException) {
            // Null when createCodec itself threw, and then there is nothing to release.
            componentFromProvider?.release()
            throw e
        } catch (e: RuntimeException) {
            componentFromProvider?.release()
            throw e
        }
    }

    override fun p(
        index: z1.l_2?,
        errors: z1.i_2?,
    ): i2.p_2 {
        // Builds the result straight from the two arguments, either of which may be null.
        return z1.o_2(index, errors)
    }

    /**
     * Only logs a fixed diagnostic message.
     */
    override fun t() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * Every attempt to open a session fails with this checked exception, so callers must handle
     * MediaDrmException.
     */
    @Throws(MediaDrmException::class)
    override fun x(): ByteArray {
        throw MediaDrmException("Attempting to open a session using a dummy ExoMediaDrm.")
    }

    /**
     * Returns the registrar's components in their given order. Each one with a non-null name a is
     * rebuilt with the same fields, except that its factory becomes a ub.d_2 built from the name
     * and the component itself. Components without a name are kept as they are.
     */
    override fun e(
        registrar: ComponentRegistrar,
    ): List<Any?> {
        val integral = ArrayList<Any?>()
        for (component in registrar.components) {
            var componentFromProvider = component
            val className = componentFromProvider.a
            if (className != null) {
                val factory = ub.d_2(className, componentFromProvider, 1)
                componentFromProvider = qa.b_2(
                    className,
                    componentFromProvider.b,
                    componentFromProvider.c,
                    componentFromProvider.d,
                    componentFromProvider.e,
                    factory,
                    componentFromProvider.g,
                )
            }
            integral.add(componentFromProvider)
        }
        return integral
    }

    override fun u(
        outState: Int,
        e: Any?,
    ) {
        // Codes 1 to 8, 10 and 11 have labels; 9 and any other value map to an empty string.
        val resultLabel = when (outState) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }

        // Codes 6 to 8 are failures that come with a throwable
        if (outState != 6 && outState != 7 && outState != 8) {
            // All other codes, unknown ones included, log their label at debug level.
            Log.d("ProfileInstaller", resultLabel)
        } else {
            // For these codes, e must be a Throwable or null, or the cast throws
            // ClassCastException.
            Log.e("ProfileInstaller", resultLabel, e as Throwable?)
        }
    }

    /**
     * Identity: the time comes back unchanged.
     */
    override fun k(time: Long): Long {
        return time
    }

    override fun f(elementIndex: ByteArray?): Map<Any?, Any?> {
        throw IllegalStateException()
    }

    override fun g(challengeChars: ByteArray?) {
    }

    override fun m(): SupportFragmentHelper {
        throw IllegalStateException()
    }

    /**
     * Always false, so iteration over this object ends at once.
     */
    override fun next(): Boolean {
        return false
    }

    override fun j(key: ByteArray?, result: ByteArray?): ByteArray {
        throw IllegalStateException()
    }

    override fun r(): Long {
        throw NoSuchElementException()
    }

    // Runs the update, then every collected clean-up; clean-up failures are gathered and rethrown at the end
    suspend fun <T> runMigrations(migrations: List<*>, initializer: e0_2<T>) {
        // This list is handed to w0.g_2 while initializer.a runs; whatever is collected in it runs
        // afterwards, one by one in list order.
        val cleanUps = ArrayList<suspend () -> Unit>()
        initializer.a(w0.g_2(migrations, cleanUps, null))
        var cleanUpFailure: Throwable? = null
        for (cleanUp in cleanUps) {
            try {
                cleanUp()
            } catch (e: Throwable) {
                // The first failure is the one thrown, and later ones are attached to it as
                // suppressed exceptions, so every clean-up still gets to run.
                if (cleanUpFailure == null) {
                    cleanUpFailure = e
                } else {
                    cleanUpFailure.addSuppressed(e)
                }
            }
        }
        if (cleanUpFailure != null) {
            throw cleanUpFailure
        }
    }
}

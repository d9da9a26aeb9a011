/*
 * Defines an abstract base whose instance members are hooks for a subclass: item counts,
 * visibility, focus, loading, key handling and animation, with defaults that report false, return
 * null or do nothing. The companion object holds unrelated static helpers. They cover coroutine
 * start, resume and context switching, and routing exceptions to context and thread handlers. They
 * also cover zip and JSON IO, backup-name parsing, blocking token reads, storage URI conversion, a
 * weather HTTP fetch that caches its result, an info dialog chosen by a preference key, ASCII case
 * rules and number conversions. The packed-table helpers (createTable, getPacked, setPacked,
 * removeEntry) must all be given the same table object, whose array type follows from its size.
 */
package app.alarmclock.util

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.midara.alarmclock.R
import app.alarm.ui2.SettingsRecord
import app.alarm.ui2.ActionClickListener
import app.alarm.ui2.WeatherResponse
import app.alarm.ui.AlertDialog2
import app.alarm.ui.AlertDialogBuilder
import app.alarm.ui.ErrorLogger
import app.alarm.ui.MultiClickListener
import app.compat.Utility
import app.alarm.ui.z_2
import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.StandardCharsets
import java.util.Arrays
import java.util.Collections
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.logging.Level
import java.util.logging.Logger
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import la.c_2
import nd.b0_2
import nd.d0_2
import nd.d1_2
import nd.e0_2
import nd.e2_2
import nd.h1_2
import nd.i0_2
import nd.k0_2
import nd.l0_2
import nd.m0_2
import nd.m_2
import nd.o0_2
import nd.u_2
import nd.x1_2
import nd.x_2
import o0.u0_2
import oa.o_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import sd.f_2
import sd.g_2
import sd.h_2
import sd.t_2
import tc.i_2
import vc.e_2
import vc.k_2
import vc.l_2
import app.logging.Logger2

/**
 * Implements u0_2, overriding its e() and c() with empty bodies. The defaults below return false
 * for shouldShowBanner, onBackPressedHandled, onBackKey and canGoBack, and null for
 * createCallback, so a subclass changes behaviour only by overriding them.
 */
abstract class AppUtils : u0_2 {

    // region common

    abstract fun hasItems(): Boolean

    abstract fun getItemCount(): Int

    open fun shouldShowBanner(): Boolean {
        return false
    }

    abstract fun refresh()

    abstract fun findViewById(id: Int): View

    /**
     * By default the back press is reported as not handled.
     */
    open fun onBackPressedHandled(): Boolean {
        return false
    }

    open fun onConfigurationChanged(newConfig: Configuration) {}

    open fun onBackKey(event: KeyEvent): Boolean {
        return false
    }

    abstract fun onKey(keyCode: Int, event: KeyEvent): Boolean

    override fun e() {}

    abstract fun animateTo(value: Float, tension: Float, callback: n9.t_2)

    override fun c() {}

    /**
     * With no override, no callback is produced for the given activity.
     */
    open fun createCallback(activity: z_2): k.b_2? {
        return null
    }

    abstract fun getContext(): Context

    abstract fun setVisible(set: Boolean)

    abstract fun setFocusable(focusable: Boolean)

    open fun onStart() {}

    open fun canGoBack(): Boolean {
        return false
    }

    abstract fun setLoading(complete: Boolean)

    abstract fun setActive(active: Boolean)

    abstract fun isRunning(): Boolean

    abstract fun isShowing(): Boolean

    abstract fun setTitle(title: CharSequence)

    // endregion

    companion object {

        // region stdlib

        @JvmStatic
        fun startCoroutineDirect(
            receiver: d0_2,
            completion: ed.p_2
        ): i0_2 {
            // Merges receiver.a() with l_2.a through uc.u_2.A (last argument true) before building
            // the coroutine.
            val newContext = uc.u_2.A(receiver.a(), l_2.a, true)
            // m0_2.a is added only when the merged context is not m0_2.a itself and holds nothing
            // under vc.f_2.a, so an element already present under that key is kept.
            val coroutine = if (newContext !== m0_2.a &&
                newContext[vc.f_2.a] == null) newContext + m0_2.a else newContext
            val newCoroutine = i0_2(coroutine, true)
            // The new coroutine is passed both as the object M runs on and as its second argument,
            // with completion last and 1 as the first argument.
            newCoroutine.M(1, newCoroutine, completion)
            return newCoroutine
        }

        // Repeats the context steps of startCoroutineDirect but wraps the result in x1_2, so a
        // change to one method's context rules must be copied to the other.
        @JvmStatic
        fun startCoroutineOnce(
            receiver: d0_2,
            completion: ed.p_2
        ): x1_2 {
            val newContext = uc.u_2.A(receiver.a(), l_2.a, true)
            val coroutine = if (newContext !== m0_2.a &&
                newContext[vc.f_2.a] == null) newContext + m0_2.a else newContext
            val newCoroutine = x1_2(coroutine, true)
            newCoroutine.M(1, newCoroutine, completion)
            return newCoroutine
        }

        // Returns null for a null handler instead of failing. The proxy is defined in AppUtils's
        // class loader and implements only type, which java.lang.reflect.Proxy requires to be an
        // interface; type.cast gives the caller a typed result.
        @JvmStatic
        fun <T> newProxy(type: Class<T>, handler: InvocationHandler?): T? {
            if (handler == null) {
                return null
            }
            return type.cast(Proxy.newProxyInstance(AppUtils::class.java.classLoader, arrayOf<Class<*>>(type), handler))
        }

        @JvmStatic
        fun invokeOnCompletion(job: d1_2, onCancelling: Boolean, handler: h1_2, flags: Int): o0_2 {
            // Bit 1 of flags forces the first argument to false, and bit 2 becomes the second. For
            // example, flags 3 gives (false, true), and flags 0 gives (onCancelling, false).
            return job.invokeOnCompletion(if ((flags and 1) != 0) false else onCancelling, (flags and 2) != 0, handler)
        }

        @JvmStatic
        fun startCoroutineCancellable(block: ed.p_2, receiver: nd.a_2, completion: nd.a_2) {
            // On any throwable, completion is first resumed with the failure, and the same
            // throwable is then rethrown, so both the continuation and the direct caller see it.
            try {
                sd.a_2.c(uc.u_2.K(uc.u_2.v(receiver, completion, block)), i_2.a, null)
            } catch (e: Throwable) {
                completion.resumeWith(Result.failure(e))
                throw e
            }
        }

        // Picks one of three paths. An unchanged context runs the block in place through t_2. A
        // context whose vc.f_2.a element differs starts a k0_2 coroutine and races for its state.
        // Any other context change runs the block through e2_2 with the thread context swapped for
        // the duration.
        @JvmStatic
        fun withContext(continuation: e_2, context: k_2, block: ed.p_2): Any? {
            val oldContext = continuation.context
            // When the fold over context with x_2.c yields false, the contexts are joined with
            // plus; otherwise uc.u_2.A merges them with its last argument false.
            val newContext = if (!(context.fold(false, x_2.c) as Boolean))
                oldContext.plus(context)
            else
                uc.u_2.A(oldContext, context, false)
            // uc.u_2.y is applied to the new context before any of the three paths runs.
            uc.u_2.y(newContext)
            val result: Any?
            if (newContext === oldContext) {
                val coroutine = t_2(continuation, newContext)
                result = uc.u_2.b0(coroutine, coroutine, block)
            } else {
                val key = vc.f_2.a
                // A different dispatcher requires a dispatched, cancellable start
                if (newContext[key] != oldContext[key]) {
                    // After the start, the state field read through k0_2.e decides the outcome.
                    // State 0 is swapped to 1 and the call returns COROUTINE_SUSPENDED. State 2
                    // means a result is ready, and it is read from w() through e0_2.q. Any other
                    // non-zero state throws.
                    val coroutine = k0_2(continuation, newContext)
                    startCoroutineCancellable(block, coroutine, coroutine)
                    val updater = k0_2.e
                    // If the compareAndSet from 0 to 1 fails because the state changed between the
                    // read and the swap, the loop reads it again instead of assuming suspension.
                    do {
                        val state = updater.get(coroutine)
                        if (state != 0) {
                            if (state != 2) {
                                throw IllegalStateException("Already suspended")
                            }
                            val value = e0_2.q(coroutine.w())
                            // A ready value of type nd.v_2 carries a failure, so its a is thrown
                            // rather than returned.
                            if (value is nd.v_2) {
                                throw value.a
                            }
                            return value
                        }
                    } while (!updater.compareAndSet(coroutine, 0, 1))
                    return wc.a_2.COROUTINE_SUSPENDED
                }
                // Here only the vc.f_2.a element is unchanged, so the block runs on the current
                // thread. The value sd.a_2.d returns is restored in the finally block even if the
                // block throws.
                val coroutine = e2_2(continuation, newContext)
                val threadContext = coroutine.c
                val oldValue = sd.a_2.d(threadContext, null)
                try {
                    result = uc.u_2.b0(coroutine, coroutine, block)
                } finally {
                    sd.a_2.b(threadContext, oldValue)
                }
            }
            return result
        }

        // endregion

        // region std

        @JvmStatic
        fun handleCoroutineException(context: k_2, exception: Throwable) {
            // cause starts as the original exception and is replaced only when the context's own
            // handler fails with a different throwable. Every path except a successful context
            // handler ends in handleUncaughtException.
            var cause = exception
            try {
                // Invoke an exception handler from the context if present
                val handler = context[b0_2.a]
                if (handler != null) {
                    (handler as od.b_2).g(context, cause)
                    return
                }
            } catch (throwable: Throwable) {
                // Handling coroutine exception threw another exception
                if (cause !== throwable) {
                    // The handler's failure becomes the cause of the new RuntimeException, and the
                    // original exception is combined with it through da.b_2.d before both are
                    // passed on.
                    val result = RuntimeException("Exception while trying to handle coroutine exception", throwable)
                    da.b_2.d(result, cause)
                    cause = result
                }
                handleUncaughtException(context, cause)
                return
            }
            // If a handler is not present in the context, fall back to the global handlers
            handleUncaughtException(context, cause)
        }

        // Each handler in f_2.a is tried in turn. A handler that throws sends the wrapped failure
        // straight to the current thread's uncaught-exception handler, and the loop goes on. After
        // the loop, the thread's handler always receives the original exception, so it can be
        // reached more than once for one failure.
        @JvmStatic
        fun handleUncaughtException(context: k_2, exception: Throwable) {
            // Use additional extension handlers
            for (handler in f_2.a) {
                try {
                    (handler as od.b_2).g(context, exception)
                } catch (t: Throwable) {
                    // Use thread's handler if custom handler failed to handle exception
                    val result = if (exception === t) exception else RuntimeException("Exception while trying to handle coroutine exception", t).also {
                        da.b_2.d(it, exception)
                    }
                    Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), result)
                }
            }
            // Attach the coroutine context as a suppressed exception, but don't let it throw
            try {
                da.b_2.d(exception, g_2(context))
            } catch (ignored: Throwable) {
            }
            // Hand the exception to the thread's handler
            Thread.currentThread().uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception)
        }

        // Only constructs tc.f_2 around initializer; when and how often initializer runs is
        // decided by tc.f_2.
        @JvmStatic
        fun <T> lazyValue(initializer: ed.a_2<T>): tc.f_2<T> =
            tc.f_2(initializer)

        // A null closeable is ignored. With no cause, close() runs and any exception it throws
        // propagates. With a cause, a close failure is passed with the cause to da.b_2.d and not
        // thrown, so the primary failure is not replaced by the close failure.
        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?): Unit = when {
            closeable == null -> {
            }
            cause == null -> closeable.close()
            else ->
                try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    da.b_2.d(cause, closeException)
                }
        }

        // sd.a_2.b is compared by identity, not equality. Any other value is cast to sd.u_2, so a
        // value of another type fails with ClassCastException.
        @JvmStatic
        fun requireSegment(obj: Any?): sd.u_2 {
            if (obj === sd.a_2.b) {
                throw IllegalStateException("Does not contain segment")
            }
            return obj as sd.u_2
        }

        // Uses the same identity marker as requireSegment, so the two must stay in agreement.
        @JvmStatic
        fun isPlaceholder(obj: Any?): Boolean {
            return obj === sd.a_2.b
        }

        // endregion

        // region resume

        @JvmStatic
        fun dispatchResume(task: l0_2, delegate: e_2, runFromScheduler: Boolean) {
            // The result comes from task.l(): it is a failure when task.i gives an exception for
            // that state, and otherwise the success value from task.j.
            val state = task.l()
            val exception = task.i(state)
            val result = if (exception != null)
                Result.failure(exception)
            else
                Result.success(task.j(state))
            // Without runFromScheduler the delegate is resumed directly, and no thread context is
            // touched.
            if (!runFromScheduler) {
                delegate.resumeWith(result)
                return
            }
            // From the scheduler path, delegate must be an h_2, or the cast throws. Its inner
            // continuation e is resumed while the context's thread value is set from dispatched.G.
            val dispatched = delegate as h_2
            val e = dispatched.e
            val context = e.context
            val oldValue = sd.a_2.d(context, dispatched.G)
            // When sd.a_2.d returns the marker sd.a_2.f, no e0 lookup is made, and the old value
            // is always restored after the resume.
            val undispatchedCompletion = if (oldValue !== sd.a_2.f)
                uc.u_2.e0(e, context, oldValue)
            else
                null
            try {
                e.resumeWith(result)
            }
            finally {
                // With a non-null undispatchedCompletion, the old thread value is restored only
                // when its N() returns true.
                if (undispatchedCompletion == null || undispatchedCompletion.N())
                    sd.a_2.b(context, oldValue)
            }
        }

        // A continuation that is not an h_2 always gets a fresh m_2 with mode 1. For an h_2, its
        // field H is claimed in a loop. A null field is set to the marker sd.a_2.d and nothing is
        // reused. An m_2 found there is taken by compareAndSet and may be reused. Any other
        // content must be that marker or a Throwable, or check fails with "Inconsistent state".
        @JvmStatic
        fun tryResume(continuation: e_2): m_2 {
            if (continuation !is h_2)
                return m_2(1, continuation)
            var flag: m_2? = null
            loop@while (true) {
                val noinline = h_2.H
                val value = noinline.get(continuation)
                val obj = sd.a_2.d
                when (value) {
                    null -> {
                        noinline.set(continuation, obj)
                        break@loop
                    }
                    is m_2 -> {
                        // If the compareAndSet fails while the field still holds the same m_2, the
                        // swap is retried; if the field changed, the outer loop re-reads it from
                        // the start.
                        while (true) {
                            if (noinline.compareAndSet(continuation, value, obj)) {
                                flag = value
                                break@loop
                            }
                            if (noinline.get(continuation) != value)
                                continue@loop
                        }
                    }
                    else -> {
                        check(value === obj || value is Throwable) { "Inconsistent state $value" }
                    }
                }
            }
            if (flag != null) {
                val state = m_2.G.get(flag)
                // A claimed m_2 whose G state is a u_2 with a non-null d is not reused: p() is
                // called on it and a fresh m_2 with mode 2 is returned instead.
                if (state is u_2 && state.d != null) {
                    flag.p()
                    flag = null
                }
                else {
                    // For reuse, the claimed m_2 has its f and G fields reset to fixed values
                    // before it is handed back.
                    m_2.f.set(flag, 536870911)
                    m_2.G.set(flag, nd.b_2.a)
                }
                if (flag != null)
                    return flag
            }
            return m_2(2, continuation)
        }

        // endregion

        // region IO

        @JvmStatic
        fun deleteFileAndClear(context: Context, path: String) {
            try {
                // The boolean from delete is ignored, and the cache is cleared whether or not a file was
                // removed. Any exception is swallowed.
                File(path).delete()
                Utility.clearCacheFiles(context.applicationContext)
            }
            catch (e: Exception) {}
        }

        // Only files directly inside directory are added; subdirectories are not entered. A null
        // from listFiles returns without writing anything. zipOutputStream is neither finished nor
        // closed here, so the caller keeps ownership of it.
        @JvmStatic
        @Throws(IOException::class)
        fun addXmlFilesToZip(
            zipOutputStream: ZipOutputStream,
            directory: File,
            cut: Int) {

            val files = directory.listFiles() ?: return

            val data = ByteArray(1024)

            for (file in files) {

                // Add the contents of plain .xml files to the zip; directories are skipped
                if (!file.isDirectory && file.name.lowercase(Locale.getDefault()).endsWith(".xml")) {

                    val inputStream = FileInputStream(file.path).buffered(1024)
                    try {
                        // The entry name is the file path with its first cut characters removed.
                        // For example, "/data/prefs/a.xml" with cut 12 gives "a.xml", and cut 11
                        // gives "/a.xml". A cut longer than the path throws
                        // StringIndexOutOfBoundsException.
                        val zipEntry = ZipEntry(file.path.substring(cut)).apply {
                            time = file.lastModified()
                        }

                        zipOutputStream.putNextEntry(zipEntry)

                        var count: Int

                        while (true) {

                            // The same 1024-byte buffer is reused for every file, and only count
                            // bytes are written, because the last chunk of a file is usually
                            // shorter than the buffer.
                            count = inputStream.read(data, 0, 1024)

                            if (count == -1) {
                                break
                            }

                            zipOutputStream.write(data, 0, count)
                        }

                    } finally {
                        // Each input stream is closed in finally, so a failed read or write still
                        // releases the file before the exception leaves the method.
                        inputStream.close()
                    }
                }
            }
        }

        // Reads the whole stream line by line, then parses it once as a single object. readLine
        // drops line endings, so "\r\n" and "\n" both become "\n". A top-level JSON array or an
        // empty body fails parsing and gives null. Only IOException and JSONException are caught;
        // anything else propagates. Neither the reader nor inputStream is closed here.
        @JvmStatic
        fun parseJsonStream(inputStream: BufferedInputStream): JSONObject? {
            return try {
                val buffer = StringBuilder()
                BufferedReader(
                    InputStreamReader(inputStream, StandardCharsets.UTF_8),
                    8
                ).apply {
                    while (true) {
                        val line = this.readLine() ?: break
                        buffer.append("$line\n")
                    }
                }

                JSONObject(buffer.toString())
            }
            catch (e: IOException) {
                ErrorLogger.logError(e, StringBuilder("parseInputStream() - unable to parse the JSON response: "), "WeatherAPI")

                null
            }
            catch (e: JSONException) {
                ErrorLogger.logError(e, StringBuilder("parseInputStream() - unable to parse the JSON response: "), "WeatherAPI")

                null
            }
        }

        // Expects "<ms>_<code>_<name>_<db>.zip". For example, "1000_42_My&App_7.zip" gives
        // startTime 1000, startHour 42, title "My App", startMinute 7 and the full name as
        // subtitle. Fewer than four parts throws IndexOutOfBoundsException, and non-numeric parts
        // throw NumberFormatException. An underscore inside the name moves the later fields one
        // place along.
        @JvmStatic
        fun parseBackupName(fileName: String): SettingsRecord {
            // replace removes every ".zip", not only the trailing one.
            val components = fileName.replace(".zip", "").split("_")

            val byMs = components[0]
            val versionAppCode = components[1]
            val versionAppName = components[2]
            val versionDB = components[3]

            return SettingsRecord().apply {
                startTime = byMs.toLong()
                // endTime is 183 days after creation. Example: byMs 1000 gives 1000 + 183 ×
                // 86,400,000 = 15,811,201,000.
                endTime = byMs.toLong() + 183*TimeUnit.DAYS.toMillis(1)
                startHour = versionAppCode.toInt()
                title = versionAppName.replace("&", " ")
                startMinute = versionDB.toInt()
                subtitle = fileName
            }
        }

        // endregion

        // region util

        @JvmStatic
        fun getAuthToken(auth: pa.a_2?): String? {
            // Tasks.await blocks for up to 30000 ms and throws IllegalStateException on the main
            // thread, so this must be called from a background thread. A null auth, an empty token
            // or any of the three caught exceptions gives null. Other exceptions, such as a failed
            // cast, propagate.
            try {
                val idTokenTask = (auth as FirebaseAuth?)?.a(false)

                val token = if (idTokenTask != null) {
                    val tokenResult = Tasks.await(
                        idTokenTask,
                        30000L,
                        TimeUnit.MILLISECONDS) as o_2

                    tokenResult.a
                } else null

                if (TextUtils.isEmpty(token)) {
                    Log.w("StorageUtil", "no auth token for request")
                } else return token
            }
            catch (e: ExecutionException) {
                Log.e("StorageUtil", "error getting token $e")
            }
            catch (e: InterruptedException) {
                Log.e("StorageUtil", "error getting token $e")
            }
            catch (e: TimeoutException) {
                Log.e("StorageUtil", "error getting token $e")
            }

            return null
        }

        // A null appCheck returns null without logging. Only ExecutionException,
        // InterruptedException and TimeoutException are caught, and each gives null.
        @JvmStatic
        fun getAppCheckToken(appCheck: na.a_2?): String? {
            try {
                if (appCheck != null) {
                    val appCheckToken = Tasks.await(
                        (appCheck as c_2).a(),
                        30000L,
                        TimeUnit.MILLISECONDS
                    ) as la.b_2

                    // When b is set, a warning is logged but a is still returned.
                    if (appCheckToken.b != null) {
                        Log.w("StorageUtil", "Error getting App Check token; using placeholder token instead. Error: ${appCheckToken.b}",
                        )
                    }

                    return appCheckToken.a
                }
            }
            catch (e: ExecutionException) {
                Log.e("StorageUtil", "Unexpected error getting App Check token: $e")
            }
            catch (e: InterruptedException) {
                Log.e("StorageUtil", "Unexpected error getting App Check token: $e")
            }
            catch (e: TimeoutException) {
                Log.e("StorageUtil", "Unexpected error getting App Check token: $e")
            }

            return null
        }

        // Reads device-protected storage, which Android makes readable before the user first
        // unlocks the device. A missing key reads as 0 and counts as unseen, while any non-zero
        // stored long counts as seen. The file name must match the one showInfoDialog reads.
        @JvmStatic
        fun isInfoDialogUnseen(context: Context, sharedPrefKey: String): Boolean {
            val preferences = context.createDeviceProtectedStorageContext().getSharedPreferences("InfoDialogPreferences", Context.MODE_PRIVATE)

            return (preferences.getLong(sharedPrefKey, 0) == 0L)
        }

        @JvmStatic
        fun toIntArray(collection: Collection<*>): IntArray {
            // A ba.b_2 is converted by copying its array a from index b up to c. This is the form
            // asList returns, so the two round-trip.
            return if (collection is ba.b_2) {
                Arrays.copyOfRange(collection.a, collection.b, collection.c)
            } else {
                // Every other element must be a non-null Number, or the method throws. Fractions
                // are truncated toward zero, so [1, 2.9, 3L] gives [1, 2, 3].
                val array = collection.toTypedArray()
                val result = IntArray(array.size)

                for (i in result.indices) {
                    result[i] = (array[i]!! as Number).toInt()
                }

                result
            }
        }

        // Searches only from start up to end, excluding end. For example, [5, 7, 5] searched for 5
        // from 1 to 3 returns 2. When start >= end, the result is -1 without reading the array.
        @JvmStatic
        fun indexOfInt(array: IntArray, value: Int, start: Int, end: Int): Int {
            var i = start
            while (true) {
                if (i >= end) return -1
                if (array[i] == value) {
                    return i
                }
                i += 1
            }
        }

        // Both builders take qa.b_2.a(ub.a_2::class.java), set c to 1, assign f and return
        // builder.c(). This one also adds qa.k_2.b(Context::class.java), and its f is a ub.d_2
        // built from the name, the register and 0.
        @JvmStatic
        fun buildStorageComponent(
            libraryName: String,
            libraryVersionRegister: fa.b_2
        ): qa.b_2<*> {
            val builder = qa.b_2.a(ub.a_2::class.java)

            return builder.apply {
                c = 1

                b(qa.k_2.b(Context::class.java))

                f = ub.d_2(
                    libraryName,
                    libraryVersionRegister,
                    0
                )
            }.c()
        }

        @JvmStatic
        fun buildAuthComponent(
            authClassName: String,
            authRegistrar: String
        ): qa.b_2<*> {
            // Here the two strings first form a ub.a_2, which is wrapped with 0 in qa.a_2 as f; no
            // Context entry is added.
            val libraryVersion = ub.a_2(authClassName, authRegistrar)
            val builder = qa.b_2.a(ub.a_2::class.java)

            return builder.apply {
                c = 1

                f = qa.a_2(
                    libraryVersion,
                    0
                )
            }.c()
        }

        // The arguments are replaced by strings in place. Java callers that pass an array directly
        // see its elements overwritten, while a Kotlin spread passes a copy. For example, "a%sb%s"
        // with (1, 2, 3) gives "a1b2 [3]". With more placeholders than arguments, the extra "%s"
        // stay in the text literally.
        @JvmStatic
        fun lenientFormat(template: String, vararg args: Any?): String {
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>

            for (i in values.indices) {
                val arg = values[i]
                values[i] = if (arg == null) {
                    "null"
                } else {
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        // A toString that throws is logged, and its value becomes a text naming
                        // the class, its identity hash and the exception class, so one bad
                        // argument does not stop the formatting.
                        val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                        a0.h_2.q("<", objectToString, " threw ").append(e.javaClass.name).append(">").toString()
                    }
                }
            }

            // The capacity guesses 16 characters per argument on top of the template; the builder
            // grows if that is short.
            val builder = StringBuilder(values.size * 16 + template.length)
            var templateStart = 0
            var i = 0
            while (i < values.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(values[i])
                // The search moves past the two characters of "%s", so text that an argument
                // inserted is never searched for placeholders.
                templateStart = placeholderStart + 2
                i++
            }
            builder.append(template, templateStart, template.length)

            // Arguments without a placeholder are appended in square brackets
            if (i < values.size) {
                builder.append(" [")
                builder.append(values[i])
                for (j in i + 1 until values.size) {
                    builder.append(", ")
                    builder.append(values[j])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        @JvmStatic
        fun toLowerAscii(
            string: String
        ): String {
            // Returns the same String instance when it has no 'A'..'Z'. Otherwise it copies once
            // at the first hit and lowercases only ASCII letters from there on. For example,
            // "abC-D" gives "abc-d", and non-ASCII letters such as 'Ä' are left as they are.
            for (i in 0 until string.length) {
                if (string[i] in 'A'..'Z') {
                    val array = string.toCharArray()

                    for (j in i until array.size) {
                        val c = array[j]

                        if (c in 'A'..'Z') {
                            array[j] = c.lowercaseChar()
                        }
                    }

                    return String(array)
                }
            }

            return string
        }

        @JvmStatic
        fun toUpperAscii(
            string: String
        ): String {
            // Same shape as toLowerAscii for 'a'..'z'; characters outside ASCII, such as 'ß', are
            // left unchanged.
            for (i in 0 until string.length) {
                if (string[i] in 'a'..'z') {
                    val array = string.toCharArray()

                    for (j in i until array.size) {
                        val c = array[j]

                        if (c in 'a'..'z') {
                            array[j] = c.uppercaseChar()
                        }
                    }

                    return String(array)
                }
            }

            return string
        }

        @JvmStatic
        fun equalsIgnoreCaseAscii(
            string: String,
            other: String
        ): Boolean {
            val length = string.length

            if (string === other) {
                return true
            }

            if (length != other.length) {
                return false
            }

            for (i in 0 until length) {
                val c1 = string[i]
                val c2 = other[i]

                if (c1 != c2) {
                    // Position in the alphabet; anything that is not an ASCII letter falls outside 0..25
                    val alphaIndex = ((c1.code or 0x20) - 'a'.code) and 0xFFFF
                    // For example, 'A' (65) or 0x20 is 97, giving 0, the same as 'a'. '@' (64)
                    // gives 96 - 97 = -1, masked to 65535, which is rejected. '[' (91) or 0x20 is
                    // 123, giving 26, so '[' and '{' count as different even though they differ
                    // only by 0x20.
                    if (alphaIndex >= 26 ||
                        alphaIndex != (((c2.code or 0x20) - 'a'.code) and 0xFFFF)) {
                        return false
                    }
                }
            }

            return true
        }

        // Recurses into nested values: arrays become ArrayList through jsonArrayToList, objects
        // become s.f_2 maps, and JSONObject.NULL becomes null. Entries are added in the order
        // obj.keys() yields them. Each nesting level adds one stack frame.
        @JvmStatic
        @Throws(JSONException::class)
        fun jsonObjectToMap(obj: JSONObject): s.f_2<String, Any?> {
            val map = s.f_2<String, Any?>(0)

            val keys: Iterator<String> = obj.keys()

            keys.forEach { key ->

                var value = obj[key]

                value =
                    when (value) {
                        is JSONArray -> {
                            jsonArrayToList(value)
                        }
                        is JSONObject -> {
                            jsonObjectToMap(value)
                        } // JSONObject is a Map<>
                        JSONObject.NULL -> {
                            null
                        }
                        else -> value
                    }
                map[key] = value
            }
            return map
        }

        // Elements that are JSONObject.NULL are added unchanged here, unlike in jsonObjectToMap,
        // which turns them into null.
        @JvmStatic
        @Throws(JSONException::class)
        fun jsonArrayToList(array: JSONArray): ArrayList<Any?> {
            val arrayList = ArrayList<Any?>()

            for (i in 0 until array.length()) {

                var value = array[i]

                value =
                    when (value) {
                        is JSONArray -> {
                            jsonArrayToList(value)
                        }
                        is JSONObject -> {
                            jsonObjectToMap(value)
                        } // JSONObject is a Map<>
                        else -> value
                    }
                arrayList.add(value)
            }
            return arrayList
        }

        @JvmStatic
        fun toGsUri(rawStorageUri: String?): Uri? {
            if (TextUtils.isEmpty(rawStorageUri)) {
                return null
            }

            val baseUri = ec.c_2.j

            val bucketName: String
            var objectName = ""

            if (rawStorageUri!!.lowercase(Locale.getDefault()).startsWith("gs://")) {
                val normalizedPath = da.b_2.w(rawStorageUri.substring(5))
                if (!TextUtils.isEmpty(normalizedPath)) {
                    // Uri.encode also escapes '/', as "%2F", so it is turned back to keep slashes
                    // as path separators. For example, a normalized "b/x y" becomes "b/x%20y".
                    val encodedPath = Uri.encode(normalizedPath)
                    yd.k_2.p(encodedPath)
                    objectName = encodedPath.replace("%2F", "/")
                }

                return Uri.parse("gs://$objectName")
            }
            else {
                val uri = Uri.parse(rawStorageUri)

                val scheme = uri.scheme

                if (scheme == null ||
                    (!c8.b_2.A(scheme.lowercase(Locale.getDefault()), "http") &&
                        !c8.b_2.A(scheme.lowercase(Locale.getDefault()), "https"))) {

                    Log.w("StorageUtil", "FirebaseStorage is unable to support the scheme:" + scheme)

                    throw IllegalArgumentException("Uri scheme")
                }

                // startIndex is where the base authority starts inside this host. At 0 the host is
                // the base itself, and the bucket comes from the path. Above 1 the host has a
                // prefix, and that prefix is the bucket. A value of 1 or -1 is rejected below.
                val startIndex = uri.authority!!.lowercase(Locale.getDefault()).indexOf(baseUri.authority!!)

                val encodedPath = uri.encodedPath
                yd.k_2.p(encodedPath)

                val segment = encodedPath!!.replace("%2F", "/")

                // <host>/.../b/<bucket>/o/<object>
                if (startIndex == 0 && segment.startsWith("/")) {
                    // For example, the path "/v0/b/my-bucket/o/img%2Fa.png" becomes the segment
                    // "/v0/b/my-bucket/o/img/a.png". That gives bucketStart 3, bucketEnd 15,
                    // bucket "my-bucket" and object "img/a.png".
                    val bucketStart = segment.indexOf("/b/", 0)
                    val bucketEnd = segment.indexOf("/", bucketStart + 3)
                    val objectStart = segment.indexOf("/o/", 0)

                    // must be in the format /b/<bucket>/o/<object>
                    if (bucketStart == -1 || bucketEnd == -1) {
                        Log.w("StorageUtil","Firebase Storage URLs must point to an object in " +
                                "your Storage Bucket. " +
                                "Please obtain a URL using the Firebase Console or getDownloadUrl()." )

                        throw IllegalArgumentException("Firebase Storage URLs must point to an" +
                                " object in your Storage Bucket. Please obtain a URL " +
                                "using the Firebase Console or getDownloadUrl().")
                    }

                    bucketName = segment.substring(bucketStart + 3, bucketEnd)
                    // Without "/o/" the object name is empty, and the result names only the
                    // bucket.
                    objectName = if (objectStart != -1) segment.substring(objectStart + 3) else ""
                }

                else if (startIndex > 1) {
                    // For example, the authority "pics." followed by the base host gives
                    // startIndex 5 and bucket "pics", the text before the dot. The whole path
                    // becomes the object name.
                    bucketName = uri.authority!!.substring(0, startIndex - 1)
                    objectName = segment
                }

                else {
                    Log.w("StorageUtil","Firebase Storage URLs must point to an object in " +
                            "your Storage Bucket. " +
                            "Please obtain a URL using the Firebase Console or getDownloadUrl()." )

                    throw IllegalArgumentException("Firebase Storage URLs must point to an" +
                            " object in your Storage Bucket. Please obtain a URL " +
                            "using the Firebase Console or getDownloadUrl().")
                }

                yd.k_2.m("No bucket specified", bucketName)

                return Uri.Builder().scheme("gs")
                    .authority(bucketName)
                    .encodedPath(objectName)
                    .build()
            }
        }

        // Opens a blocking HttpURLConnection, so it must not run on Android's main thread, which
        // rejects network calls. The result is non-null only after an HTTP 200 whose body parsing
        // gives a response. The connection is always disconnected in finally.
        @JvmStatic
        fun fetchWeather(
            context: Context,
            lat: Double,
            lon: Double
        ): WeatherResponse? {
            var weather: WeatherResponse? = null

            val localeLanguage = Locale.getDefault().language

            // A Russian default locale uses the ru host; all others use the default host. The
            // setting "weather.api" points it at another server (the local one of the tests and the start).
            val api = System.getProperty("weather.api") ?: if (localeLanguage == "ru")
                "https://ru.api.openweathermap.org/data/2.5/weather"
            else
                "https://api.openweathermap.org/data/2.5/weather"

            val url =
                "$api?lat=$lat&lon=$lon&appid=YOUR_OPENWEATHERMAP_APP_ID"

            var conn: HttpURLConnection? = null

            try {
                conn = URL(url).openConnection() as HttpURLConnection

                conn.apply {

                    readTimeout = 15000
                    connectTimeout = 15000
                    requestMethod = "GET"

                    connect()
                }

                // Only HTTP 200 is parsed, and the parsed result is stored via cacheWeather.
                // Other codes are recorded under "error_weather" and return null.
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {

                    val json = parseJsonStream(
                        BufferedInputStream(conn.inputStream)
                    )

                    weather = WeatherResponse.parseWeatherJson(context, json).also {
                        WeatherResponse.cacheWeather(context, it)
                    }
                }
                else {
                    // The log and analytics call is wrapped on its own, so a failure while
                    // reporting the error code cannot reach the outer catch.
                    try {
                        Logger2.error("WeatherAPI", "getWeatherForCoordinates() - error connecting, code: ${conn.responseCode}, error: ${conn.responseMessage}")
                        Utility.logAnalyticsEvent(context, "error_weather", Utility.createItemBundle("" + conn.responseCode))
                    }
                    catch (ignored: Exception) {
                    }
                }
            }
            catch (e: Exception) {
                Logger2.error("WeatherAPI", "getWeatherForCoordinates() - error getting weather: ${e.message}")
                // The analytics item is the exception's simple class name in lowercase; for
                // example, SocketTimeoutException is reported as "sockettimeoutexception".
                Utility.logAnalyticsEvent(context, "error_weather", Utility.createItemBundle(e.javaClass.simpleName.lowercase(Locale.getDefault())))
            }
            finally {
                conn?.disconnect()
            }

            return weather
        }

        // Builds the dialog and wires the bottom button's ActionClickListener before checking the
        // key. An unknown key therefore logs and returns null, leaving the built dialog unshown.
        // For the four known keys, the dialog is shown before it is returned.
        @JvmStatic
        fun showInfoDialog(
            context: Context,
            layoutInflater: LayoutInflater,
            sharedPrefKey: String): AlertDialog2? {
            val dialog: AlertDialog2

            val view = layoutInflater.inflate(R.layout.dialog_info, null)

            val textViewHeader: TextView = view.findViewById(R.id.textViewHeaderInfoDialog)
            val textViewMessage: TextView = view.findViewById(R.id.textViewMessageInfoDialog)

            textViewHeader.typeface =
                Typeface.create("sans-serif-smallcaps", Typeface.BOLD)

            val builder =
                AlertDialogBuilder(context).apply {

                    y(view)

                    o(false)
                }

            dialog = builder.h()

            view.findViewById<LinearLayout>(R.id.linearLayoutBottomButtonInfoDialog).apply {

                setOnClickListener(
                    ActionClickListener(context, sharedPrefKey, dialog)
                )
            }

            when(sharedPrefKey) {

                "infoRemoveAds" -> {

                    textViewHeader.text = context.getString(R.string.dialog_info_remove_ads_header)

                    // Messages use getText and headers use getString, so styled spans in the
                    // message resources are kept, while headers become plain text.
                    textViewMessage.text = context.getText(R.string.dialog_info_remove_ads_message)
                }

                "postInstallMainActivity" -> {

                    textViewHeader.text = context.getString(R.string.dialog_info_post_install_main_activity_header)

                    textViewMessage.text = context.getText(R.string.dialog_info_post_install_main_activity_message)

                    // The padding is 5 scaled by the density and rounded; for example, density 3.0
                    // gives 15 pixels on each side.
                    val padding =
                        Math.round(Utility.getDensity(context) * 5.0f)

                    TextView(context).apply customText@{

                        text = context.getString(R.string.dialog_info_post_install_main_activity_text_custom)

                        textSize = 17.0f

                        setPaddingRelative(padding, padding, padding, padding)

                        setTextColor(Color.BLUE)

                        gravity = Gravity.CENTER_HORIZONTAL

                        paintFlags = paintFlags or Paint.FAKE_BOLD_TEXT_FLAG

                        setOnClickListener(
                            MultiClickListener(
                                this,
                                context,
                                sharedPrefKey,
                                dialog)
                        )

                        // The custom-text container is made visible only for this key, and the new
                        // TextView is added into it as a child.
                        view.findViewById<LinearLayout>(R.id.linearLayoutCustomTextInfoDialog).apply {

                            visibility = View.VISIBLE

                            addView(this@customText)
                        }
                    }
                }

                "postInstallAlarmDetailsActivity" -> {

                    // The header reads show_default_title from the same preferences file as
                    // isInfoDialogUnseen. A missing value counts as true and picks the
                    // alarm-details header, while false uses the timer-settings header.
                    textViewHeader.text = if (context.createDeviceProtectedStorageContext().getSharedPreferences("InfoDialogPreferences", Context.MODE_PRIVATE).getBoolean("show_default_title", true))
                        context.getString(R.string.dialog_info_post_install_alarm_details_activity_header)
                    else
                        context.getString(R.string.dialog_info_post_install_timer_settings_header)

                    textViewMessage.text = context.getText(R.string.dialog_info_post_install_alarm_details_activity_message)
                }

                "postInstallTimerSettings" -> {

                    textViewHeader.text = context.getString(R.string.dialog_info_post_install_timer_settings_header)

                    textViewMessage.text = context.getText(R.string.dialog_info_post_install_timer_settings_message)
                }

                else -> {
                    Logger2.error("InfoDialog", "displayInfoDialog() - no dialog shown, unable to determine dialog type: " + sharedPrefKey)
                    return null
                }
            }

            dialog.apply {

                if (window != null) {

                    window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }

                show()
            }

            return dialog
        }

        // Only 1 and 2 count; every other value, including 0 and negatives, gives false.
        @JvmStatic
        fun isDispatchMode(mode: Int): Boolean {
            return mode == 1 || mode == 2
        }

        @JvmStatic
        fun checkNonNegative(name: String, value: Long) {
            // Zero passes. For example, name "count" with -5 throws "count (-5) must be >= 0".
            if (value < 0L) {
                throw IllegalArgumentException("$name ($value) must be >= 0")
            }
        }

        // endregion

        // region math

        @JvmStatic
        fun asList(vararg elements: Int): MutableList<Int> {
            // An empty call returns Collections.emptyList(), which rejects changes even though the
            // declared type is MutableList. A non-empty call wraps the whole vararg array in
            // ba.b_2 from 0 to size.
            val size = elements.size
            if (size == 0) {
                return Collections.emptyList()
            }
            return ba.b_2(elements, 0, size)
        }

        @JvmStatic
        fun saturatedToInt(value: Long): Int {
            // Clamps instead of wrapping. For example, 3,000,000,000 gives 2147483647, and
            // -3,000,000,000 gives -2147483648.
            return if (value > Int.MAX_VALUE) {
                Int.MAX_VALUE
            } else if (value < Int.MIN_VALUE) {
                Int.MIN_VALUE
            } else {
                value.toInt()
            }
        }

        @JvmStatic
        fun checkedToInt(n: Long): Int {
            // toInt keeps only the low 32 bits; for example, 4294967297 becomes 1. The round-trip
            // comparison is then false, and that result is passed with the template and n to
            // c8.b_2.j.
            val result = n.toInt()
            c8.b_2.j(result.toLong() == n, "Out of range: %s", n)
            return result
        }

        @JvmStatic
        fun rangeUntil(start: Int, endExclusive: Int): id.f_2 {
            // endExclusive - 1 would wrap from Int.MIN_VALUE to Int.MAX_VALUE, so that case
            // returns id.f_2.d instead. For example, (0, 5) gives id.f_2(0, 4, 1).
            if (endExclusive <= Int.MIN_VALUE) {
                return id.f_2.d
            }
            return id.f_2(start, endExclusive - 1, 1)
        }

        // The result is tagged in its lowest bit. The first two branches shift their converted
        // value left by one, leaving bit 0 clear. The last branch shifts a millisecond count and
        // sets bit 0 to 1. Units that compare at or below SECONDS always take the first branch,
        // with no range check.
        @JvmStatic
        fun toDuration(value: Int, unit: md.c_2): Long {
            val duration: Long
            if (unit.compareTo(md.c_2.SECONDS) <= 0) {
                duration = uc.u_2.r(value.toLong(), unit, md.c_2.NANOSECONDS) shl 1
            } else {
                val longValue = value.toLong()
                val nanos = md.c_2.NANOSECONDS
                val maxInUnit = uc.u_2.r(4611686018426999999L, nanos, unit)
                val range: id.g_2 = id.i_2(-maxInUnit, maxInUnit)
                // Only values within ±maxInUnit are converted through nanoseconds; anything
                // outside falls through to the millisecond form below.
                if (-maxInUnit <= longValue && longValue <= range.b) {
                    duration = uc.u_2.r(longValue, unit, nanos) shl 1
                } else {
                    // Too large for nanoseconds: store as milliseconds, clamped to the allowed range
                    var millis = md.c_2.MILLISECONDS.a.convert(longValue, unit.a)
                    // Clamping to ±4611686018427387903 keeps the later left shift by one from
                    // overflowing a Long.
                    if (millis < -4611686018427387903L) {
                        millis = -4611686018427387903L
                    } else if (millis > 4611686018427387903L) {
                        millis = 4611686018427387903L
                    }
                    duration = (millis shl 1) + 1L
                }
            }
            return duration
        }

        // endregion

        // region misc

        @JvmStatic
        fun bytesToInt(bytes: ByteArray): Int {
            // Reads the first four bytes as a big-endian int and ignores any further bytes. Byte 0
            // is not masked, because its sign extension is shifted out, while the others are
            // masked with 0xFF. For example, [1, 2, 3, 4] gives 16909060, and [0xFF, 0, 0, 0]
            // gives -16777216.
            require(bytes.size >= 4) {
                "array too small: ${bytes.size} < 4"
            }
            return bytes[0].toInt() shl 24 or
                    (bytes[1].toInt() and 0xFF shl 16) or
                    (bytes[2].toInt() and 0xFF shl 8) or
                    (bytes[3].toInt() and 0xFF)
        }

        // The size must be a power of two from 2 to 2^30, or require throws. Sizes up to 256 get a
        // ByteArray, sizes up to 65536 a ShortArray, and larger sizes an IntArray. For example,
        // 256 gives bytes, 512 gives shorts, and 131072 gives ints.
        @JvmStatic
        fun createTable(size: Int): Any {
            require((size >= 2) && (size <= 0x40000000) && Integer.highestOneBit(size) == size) {
                "must be power of 2 between 2^1 and 2^30: $size"
            }

            if (size <= 0x100) {
                return ByteArray(size)
            }
            if (size <= 0x10000) {
                return ShortArray(size)
            }
            return IntArray(size)
        }

        // Byte and short cells are read as unsigned, so a stored 0xFF reads as 255 and 0xFFFF as
        // 65535, matching the unsigned ranges createTable chose the array types for.
        @JvmStatic
        fun getPacked(index: Int, table: Any): Int {
            if (table is ByteArray) {
                val bytes = table as? ByteArray
                return (bytes!![index]).toInt() and 0xFF
            }
            if (table is ShortArray) {
                return ((table as? ShortArray)!![index]).toInt() and 0xFFFF
            }
            return (table as IntArray)[index]
        }

        // Only the low bits that fit the cell are kept. For example, 300 stored in a ByteArray
        // keeps 300 and 0xFF, which is 44, and getPacked then reads back 44.
        @JvmStatic
        fun setPacked(index: Int, value: Int, table: Any) {
            if (table is ByteArray) {
                (table as? ByteArray)!![index] = value.toByte();
            }
            else if (table is ShortArray) {
                (table as? ShortArray)!![index] = value.toShort();
            }
            else {
                (table as IntArray)[index] = value;
            }
        }

        @JvmStatic
        fun bitSelect(a: Int, b: Int, mask: Int): Int {
            // Takes bits from b where mask is 1 and from a where mask is 0. For example, a 1100, b
            // 1010 and mask 0110 give 1000 | 0010 = 1010.
            return a and mask.inv() or (b and mask)
        }

        @JvmStatic
        fun equalsNullable(o1: Any?, o2: Any?): Boolean {
            // Identical references, including two nulls, are equal. A null compared with a
            // non-null is false, and otherwise equals decides.
            return (o1 === o2) || (o1 != null) && o1 == o2
        }

        // Returns null for an empty string, a lone "-", any character whose ba.c_2.a value lies
        // outside 0..9 or any character from 0x80 up. It also returns null for a value outside the
        // Int range.
        @JvmStatic
        fun parseIntOrNull(value: String): Int? {
            var result: Long? = null
            if (value.isNotEmpty()) {
                val negative = value[0] == '-'
                var index = if (negative) 1 else 0
                if (index != value.length) {
                    val first = value[index++]
                    val firstDigit = if (first.code < 0x80) ba.c_2.a[first.code].toInt() else -1
                    if (firstDigit >= 0 && firstDigit < 10) {
                        // Accumulate negatively so that Long.MIN_VALUE can be represented
                        var accum = -firstDigit.toLong()
                        // The cap check before multiplying, and the check against digit +
                        // Long.MIN_VALUE after it, stop the negative accumulator from passing
                        // Long.MIN_VALUE. Here cap is -922337203685477580.
                        val cap = Long.MIN_VALUE / 10
                        var valid = true
                        while (index < value.length) {
                            val c = value[index++]
                            val digit = if (c.code < 0x80) ba.c_2.a[c.code].toInt() else -1
                            if (digit < 0 || digit >= 10 || accum < cap) {
                                valid = false
                                break
                            }
                            accum *= 10
                            if (accum < digit + Long.MIN_VALUE) {
                                valid = false
                                break
                            }
                            accum -= digit
                        }
                        if (valid) {
                            if (negative) {
                                result = accum
                            } else if (accum != Long.MIN_VALUE) {
                                result = -accum
                            }
                        }
                    }
                }
            }
            // Values are parsed as Long and accepted only if they survive the round trip through
            // Int, so anything past Int's range gives null.
            return if (result != null && result == result.toInt().toLong()) result.toInt() else null
        }

        // Table cells hold an entry index plus one, with 0 meaning empty. The bits of next[i]
        // selected by hash hold the next index plus one, with 0 ending the chain. The remaining
        // bits must match hashFloor for the key to be compared. Returns the unlinked index or -1,
        // and leaves keys and values untouched for the caller to clear. A null values array
        // matches on the key alone.
        @JvmStatic
        fun removeEntry(
            key: Any?,
            value: Any?,
            hash: Int,
            tableObj: Any,
            next: IntArray,
            keys: Array<Any?>,
            values: Array<Any?>?
        ): Int {
            val hashFloor = c8.b_2.n1(key)
            val tableMask = hash and hashFloor
            // tableMask is the bucket number; the cell read from it is decremented at the top of
            // the loop to give the first entry's index.
            var currentIndex = getPacked(tableMask, tableObj)
            if (currentIndex == 0) {
                return -1
            }
            val a = hash.inv()
            val b = hashFloor and a
            var lastIndex = -1
            while (true) {
                currentIndex--
                val original = next[currentIndex]
                if ((original and a) == b &&
                    equalsNullable(key, keys[currentIndex]) &&
                    (values == null ||
                            equalsNullable(value, values[currentIndex]))) {

                    val next2 = original and hash

                    if (lastIndex == -1) {
                        setPacked(tableMask, next2, tableObj)
                    } else {
                        // An entry later in the chain is unlinked by rewriting only the previous
                        // entry's link bits. For example, with hash 7, clearing the link in
                        // next[2] keeps its upper bits and ends the chain at entry 2.
                        next[lastIndex] = bitSelect(next[lastIndex], next2, hash)
                    }
                    return currentIndex
                }
                val next2 = original and hash
                if (next2 == 0) {
                    return -1
                }
                lastIndex = currentIndex
                // next2 is stored as index plus one, and the decrement at the loop top turns it
                // back into the array index.
                currentIndex = next2
            }
        }

        // endregion
    }
}

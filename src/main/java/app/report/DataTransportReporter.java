/*
 * Throttles crash report sending: a single-thread executor whose bounded queue is watched by
 * computeLevel to raise or lower a level from 0 to 100, which BackgroundTask turns into an
 * exponential delay after each send. sendReport passes one report to the transport together with a
 * callback object.
 */
package app.report;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import b6.r_2;

import com.google.android.gms.tasks.TaskCompletionSource;

import h2.d_2;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DataTransportReporter
{
	public final int capacity;
	public final double ratePerMinute;
	public final double burstLimit;
	public final long intervalMillis;
	public final r_2 transport;
	public final u9.b_2 retryCounter;
	public final ArrayBlockingQueue queue;
	public final long startTime;
	public final ThreadPoolExecutor executor;
	public int level;
	public long lastChangeTime;
	
	
	public DataTransportReporter(@NonNull r_2 transport, @NonNull db.a_2 c, u9.b_2 retryPolicy)
	{
		this.ratePerMinute = c.d;
		this.burstLimit = c.e;
		// Config value is in seconds; 60 gives 60000 ms per level step.
		this.intervalMillis = c.f * 1000L; // convert seconds to millis
		this.transport = transport;
		this.retryCounter = retryPolicy;
		
		this.startTime = SystemClock.elapsedRealtime();
		// Queue size is ratePerMinute truncated; 10.7 gives 10.
		this.capacity = (int) ratePerMinute;
		this.queue = new ArrayBlockingQueue(capacity);
		
		// a single thread executor with a bounded queue
		this.executor = new ThreadPoolExecutor(
				1,
				1,
				0L,
				TimeUnit.MILLISECONDS,
				queue
		);
		
		level = 0;
		lastChangeTime = 0L;
	}
	
	
	public final int computeLevel()
	{
		long now = 0L;
		int localLevel = 0;
		int levelFluctuation = 0;
		
		// The first call only starts the clock, so its fluctuation is 0.
		if (lastChangeTime == 0L) {
			lastChangeTime = System.currentTimeMillis();
		}
		
		now = System.currentTimeMillis();
		
		// Whole intervals since the last change; 150000 ms elapsed at 60000 ms per step gives 2.
		levelFluctuation = (int) ((now - lastChangeTime) / intervalMillis);
		
		if (queue.size() == capacity)
		{
			localLevel = Math.min(100, level + levelFluctuation);
		}
		else
		{
			localLevel = Math.max(0, level - levelFluctuation);
		}
		
		// The clock restarts only when the level changes, so elapsed time keeps accumulating
		// otherwise.
		if (level != localLevel)
		{
			level = localLevel;
			lastChangeTime = System.currentTimeMillis();
		}
		
		return localLevel;
	}
	
	
	/**
	 * Sends the report through the transport with highest priority.
	 */
	public final void sendReport(@NonNull final wa.a_2 report, @NonNull final TaskCompletionSource tcs)
	{
		final String message = "Sending report through Google DataTransport: " + report.b;
		if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
			Log.d("FirebaseCrashlytics", message, null);
		}
		
		// true when less than two seconds have passed since this reporter was created
		boolean hasBelow2SecondsElapsed = (SystemClock.elapsedRealtime() - startTime) < 2 * 1000;
		// The callback also receives whether the report was sent within 2 s of creation.
		transport.a(new y5.a_2(report.a, y5.c_2.HIGHEST), new d_2(hasBelow2SecondsElapsed, DataTransportReporter.this, tcs, report));
	}
}

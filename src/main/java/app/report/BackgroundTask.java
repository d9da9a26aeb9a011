/*
 * A single Runnable type multiplexes unrelated jobs: the int state picks a branch in run(), and
 * the three Object fields target, payload and extra are cast to whatever that branch expects, so
 * each constructor or caller must pair a state with matching field types or run() throws
 * ClassCastException. Branches cover sending a crash report followed by a throttling delay, a
 * storage request that completes a TaskCompletionSource, intent handling, an upcoming-alarm check,
 * a full backup restore that ends the process, enabling an alarm, a toast, a one-minute progress
 * animation, and a theme picker scroll for any state above 7.
 */
package app.report;

import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.HorizontalScrollView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.storage.StorageReference;
import com.midara.alarmclock.R;
import com.midara.alarmclock.managers.ApiManager;
import com.midara.alarmclock.services.AlarmNotificationJobService;
import com.midara.alarmclock.services.NotificationService;
import com.midara.alarmclock.views.BackupRestoreActivity;
import com.midara.alarmclock.views.CustomRadioStreamActivity;
import com.midara.alarmclock.views.ThemePickerActivity;

import app.signals.UpcomingAlarmNotification;

import da.h_2;

import dc.e_2;

import app.compat.Utility;

import app.alarmclock.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.alarm.AlarmStore;
import app.alarm.NextTimerInfo;
import app.alarm.TimerManager;

import app.alarm.ui2.TaskRunner;
import app.alarm.ui2.ToastUtils;

import app.listeners.ThemedBaseActivity;

import app.tasks.TaskRunnable;

import app.logging.Logger2;

import yd.k_2;

/**
 * Runnable that performs one of several tasks, selected by {@code state}.
 */
public final class BackgroundTask implements Runnable
{
	/**
	 * The object each branch acts on, such as the reporter, service or activity; its type depends
	 * on state.
	 */
	public final Object target;
	/**
	 * Not final because state 7 writes its start timestamp here on the first run.
	 */
	public Object payload;
	public final Object extra;
	/**
	 * Picks the branch in run(); any value outside 0 to 7 falls to the default branch.
	 */
	public int state = 0;
	
	
	/**
	 * Generic constructor; the caller must supply field types matching the chosen state.
	 */
	public BackgroundTask(Object target, Object payload, Object extra, int state)
	{
		this.state = state;
		this.target = target;
		this.payload = payload;
		this.extra = extra;
	}
	
	/**
	 * State 0: the reporter sends the report and then throttles using the completion source.
	 */
	public BackgroundTask(DataTransportReporter reporter, wa.a_2 report, TaskCompletionSource source)
	{
		this.state = 0;
		this.target = reporter;
		this.payload = report;
		this.extra = source;
	}
	
	/**
	 * State 1: payload holds the storage reference and extra the completion source; target is
	 * built below.
	 */
	public BackgroundTask(StorageReference target, TaskCompletionSource taskCompletionSource)
	{
		state = 1;
		k_2.p(target);
		payload = target;
		extra = taskCompletionSource;
		
		// Builds target from the storage instance reachable through the reference: its app
		// context, two providers and timeout are read in this order and passed to the e_2
		// constructor.
		com.google.firebase.storage.FirebaseStorage storageClient = ((StorageReference) payload).b;
		h_2 app = storageClient.a;
		app.a();
		Context context = app.a;
		pa.a_2 authProvider = storageClient.b();
		na.a_2 appCheckProvider = storageClient.a();
		long timeout = storageClient.f;
		this.target = new e_2(context, authProvider, appCheckProvider, timeout);
	}
	
	
	// state = 7
	public BackgroundTask(CustomRadioStreamActivity activity, ProgressBar progressBar)
	{
		// payload stays null here, which run() treats as not started and replaces with the current
		// time.
		state = 7;
		this.target = activity;
		this.extra = progressBar;
	}
	
	
	@Override public final void run()
	{
		switch (state)
		{
			case 0:  // CrashReport
				((DataTransportReporter) target).sendReport((wa.a_2) payload, (TaskCompletionSource) extra);
				((AtomicInteger) ((DataTransportReporter) target).retryCounter.c).set(0);
				// Base delay in ms is 60000 divided by ratePerMinute; for example a rate of 10
				// gives 6000 ms.
				double delay = 60000.0 / ((DataTransportReporter) target).ratePerMinute;
				double level = ((DataTransportReporter) target).computeLevel();
				// The base delay grows as burstLimit to the power of level, capped at one hour;
				// rate 10, burstLimit 2 and level 3 give 6000 × 8 = 48000 ms.
				delay = Math.min(3600000.0, Math.pow(((DataTransportReporter) target).burstLimit, level) * delay);
				String str = "Delay for: " + String.format(Locale.US, "%.2f", Double.valueOf(delay / 1000.0)) + " s for report: ";
				str += ((wa.a_2) payload).b;
				if (Log.isLoggable("FirebaseCrashlytics", 3)) {
					Log.d("FirebaseCrashlytics", str, null);
				}
				try
				{
					// Blocks the calling thread for the delay, which spaces out the next report;
					// an interrupt ends the wait early without error.
					Thread.sleep((long) delay);
				}
				catch (InterruptedException localInterruptedException) {}
				break;
			case 1:  // storage request
				// The request is built from the reference, then passed to target's b method with
				// true before its outcome is read.
				ec.c_2 localLegacyInitRequest = new ec.a_2(((StorageReference) payload).a(), ((StorageReference) payload).b.a);
				((e_2) target).b(localLegacyInitRequest, true);
				Exception localException = localLegacyInitRequest.a;
				// Success needs both k() to return true and no stored exception; otherwise the
				// source is failed with an exception built from the request's exception and its e
				// field.
				if ((localLegacyInitRequest.k()) && (localException == null))
				{
					((TaskCompletionSource) extra).setResult(null);
					return;
				}
				((TaskCompletionSource) extra).setException(com.google.firebase.storage.h_2.b(localException, localLegacyInitRequest.e));
				break;
			case 2: // api manager
				((ApiManager) target).handleIntent((Intent) extra, (String) payload);
				break;
			case 3: // notification job service
				// jobFinished runs afterwards whether or not payload is null, always with
				// reschedule false.
				if (payload != null)
				{
					boolean isUpcoming = false;
					try
					{
						new AlarmStore(((AlarmNotificationJobService) target).getApplicationContext());
						// payload is the alarm id; the stored trigger time string is parsed as a
						// long.
						long alarmTimeOffset = Long.valueOf(AlarmStore.getAlarmField(
								(String) payload,
								"alarmTriggerTimeInMillis"
						));
						
						// Upcoming only if the trigger is more than 5 s away; a trigger 3 s ahead
						// gives false and no notification.
						isUpcoming = (System.currentTimeMillis() + 5000L) < alarmTimeOffset;
					}
					catch (NullPointerException ignore)
					{
					}
					
					if (isUpcoming)
					{
						UpcomingAlarmNotification upcomingAlarmNotification = new UpcomingAlarmNotification(((AlarmNotificationJobService) target).getApplicationContext(), (String) payload);
						upcomingAlarmNotification.showUpcomingNotification();
					}
				}
				((AlarmNotificationJobService) target).jobFinished((JobParameters) extra, false);
				break;
			case 4: // backup restore
				// Stops the running NotificationService before alarms, timers and preference files
				// are replaced.
				if (NotificationService.isRunning)
					((BackupRestoreActivity) target).stopService(new Intent((Context) payload, NotificationService.class));
				
				new AlarmStore((Context) payload).resetAlarmsPostRestore();
				new TimerManager((Context) payload).resetActiveTimers();
				
				// wait for 500 milliseconds
				try
				{
					// Short pauses separate the reset, delete and unzip steps.
					Thread.sleep(500);
				}
				catch (InterruptedException ignored)
				{
				}
				
				// Deletes the whole shared_prefs folder in device-protected storage before
				// unzipping.
				String sharedPrefsPath = ((Context) payload).createDeviceProtectedStorageContext().getFilesDir().getParent() + "/shared_prefs/";
				Utility.deleteRecursively(new File(sharedPrefsPath));
				
				try
				{
					Thread.sleep(200);
				}
				catch (InterruptedException ignored)
				{
				}
				
				// Unzip target is the parent of the files directory, so entries named
				// shared_prefs/... land in the shared_prefs folder.
				sharedPrefsPath = ((Context) payload).createDeviceProtectedStorageContext().getFilesDir().getParent();
				
				String prefName = null;
				HashSet<String> preferenceFiles = new HashSet<>();
				String zipFilePath = ((File) extra).getPath();
				
				//create output directory if it doesn't exist
				File folder = new File(sharedPrefsPath);
				if (!folder.exists())
				{
					//noinspection ResultOfMethodCallIgnored
					folder.mkdirs();
				}
				
				byte[] buffer = new byte[1024];
				FileInputStream fis = null;
				ZipInputStream zis = null;
				FileOutputStream fos = null;
				try
				{
					fis = new FileInputStream(zipFilePath);
					zis = new ZipInputStream(fis);
					ZipEntry ze = zis.getNextEntry();
					String fileName;
					
					while (ze != null)
					{
						fileName = ze.getName();
						// Entries not starting with alarm_ or timer_ are renamed;
						// shared_prefs/AlarmGlobalPreferences.xml becomes
						// shared_prefs/temp_AlarmGlobalPreferences.xml and
						// temp_AlarmGlobalPreferences is recorded for copying later.
						prefName = fileName.replace("shared_prefs/", "");
						
						if (!prefName.startsWith("alarm_") && !prefName.startsWith("timer_"))
						{
							prefName = "temp_" + prefName;
							preferenceFiles.add(prefName.replace(".xml", ""));
							fileName = "shared_prefs/" + prefName;
						}
						
						File newFile = new File(sharedPrefsPath + File.separator + fileName);
						
						// An entry whose canonical path falls outside the target folder throws
						// SecurityException, which the catch below handles like any unzip error.
						if (!newFile.getCanonicalPath().startsWith(sharedPrefsPath + File.separator))
						{
							throw new SecurityException("Potential Zip Path Traversal Vulnerability");
						}
						
						//create folders if they don't exist
						//noinspection ResultOfMethodCallIgnored
						(new File(newFile.getParent())).mkdirs();
						
						fos = new FileOutputStream(newFile);
						
						int len;
						// Copies the entry in 1024-byte chunks until read returns zero or less.
						while ((len = zis.read(buffer)) > 0)
						{
							fos.write(buffer, 0, len);
						}
						
						fos.close();
						zis.closeEntry();
						
						ze = zis.getNextEntry();
					}
					
					zis.closeEntry();
					zis.close();
					fis.close();
				}
				catch (Exception e)
				{
					// On any failure the streams are closed, the error is logged, and the event
					// name uses the lower-cased exception class; an IOException gives
					// restore_unzip_ioexception.
					closeQuietly(fos);
					closeQuietly(zis);
					closeQuietly(fis);
					Logger2.logException("StorageHelper", "unzipFile() - error trying to unzip file", e);
					BackupRestoreActivity.logEvent((Context) payload, "restore_unzip_" + e.getClass().getSimpleName().toLowerCase(), true);
					((BackupRestoreActivity) target).showMessage(((BackupRestoreActivity) target).getString(R.string.generic_error_message));
					((BackupRestoreActivity) target).resetState();
					((File) extra).delete();
					// Returns before any preference copying, after deleting the zip file.
					return;
				}
				
				boolean includesTimerSettings = false;
				boolean includesAlarmSettings = false;
				
				// Marks whether the backup contained the global alarm and timer settings; missing
				// ones are cleared below rather than left as before.
				for (String f : preferenceFiles)
				{
					if (f.contains("AlarmGlobalPreferences"))
						includesAlarmSettings = true;
					
					if (f.contains("TimerGlobalPreferences"))
						includesTimerSettings = true;
				}
				
				if (!includesAlarmSettings)
				{
					((Context) payload).createDeviceProtectedStorageContext().getSharedPreferences("AlarmGlobalPreferences", 0).edit().clear().commit();
				}
				
				if (!includesTimerSettings)
				{
					((Context) payload).createDeviceProtectedStorageContext().getSharedPreferences("TimerGlobalPreferences", 0).edit().clear().commit();
				}
				
				SharedPreferences unProtectedPrefs, protectedPrefs;
				Map<String,?> preferenceKeys;
				SharedPreferences.Editor unProtectedEditor;
				Set<String> preferenceStringSet;
				File fileToRename;
				String originalName, key;
				HashSet<File> preferenceFilesHash = new HashSet<>();
				
				for (String f : preferenceFiles)
				{
					prefName = f;
					// Remembers the temp file so it can be deleted once its values are copied.
					fileToRename = new File(((Context) payload).createDeviceProtectedStorageContext().getFilesDir().getParent() + "/shared_prefs/" + prefName + ".xml");
					preferenceFilesHash.add(fileToRename);
					
					protectedPrefs = ((Context) payload).createDeviceProtectedStorageContext().getSharedPreferences(prefName, 0);
					
					// Removes every temp_ occurrence to get the destination preference name.
					prefName = prefName.replace("temp_", "");
					
					unProtectedPrefs = ((Context) payload).createDeviceProtectedStorageContext().getSharedPreferences(prefName, 0);
					
					originalName = fileToRename.getName().toLowerCase();
					try
					{
						//clear any settings before appending new ones
						unProtectedEditor = unProtectedPrefs.edit();
						// The destination is cleared first so only backed-up keys remain.
						unProtectedEditor.clear().commit();
						
						preferenceKeys = protectedPrefs.getAll();
						for (String k : preferenceKeys.keySet())
						{
							key = k;
							Object value = preferenceKeys.get(key);
							// Each value is re-put with its matching typed setter; values of other
							// types are skipped.
							if (value instanceof String)
								unProtectedEditor.putString(key, (String) value);
							else if (value instanceof Boolean)
								unProtectedEditor.putBoolean(key, (Boolean) value);
							else if (value instanceof Integer)
								unProtectedEditor.putInt(key, (Integer) value);
							else if (value instanceof Long)
								unProtectedEditor.putLong(key, (Long) value);
							else if (value instanceof Float)
								unProtectedEditor.putFloat(key, (Float) value);
							else if (value instanceof Set<?>)
							{
								// A set that cannot be stored is skipped silently.
								try
								{
									//noinspection unchecked
									preferenceStringSet = (Set<String>) value;
									unProtectedEditor.putStringSet(key, preferenceStringSet);
								}
								catch (Exception ignore)
								{
								}
							}
						}
						
						//apply changes
						unProtectedEditor.commit();
						
						//now clean up temp prefs
						protectedPrefs.edit().clear().commit();
					}
					catch (Exception ignore)
					{
						//something went wrong, report it and move on to the next one
						BackupRestoreActivity.logEvent((Context) payload, "restore_preferences_" + originalName, true);
					}
				}
				
				try
				{
					// Brief wait before deleting the temp files whose contents were just copied.
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
				}
				
				
				for (File f : preferenceFilesHash)
					f.delete();
				
				Utility.resetMissedAlarmPrefs((Context) payload, false);
				
				// Removes the restored zip file after the preferences are in place.
				AppUtils.deleteFileAndClear((Context) payload, ((File) extra).getPath());
				
				SharedPreferences globalSettings = PreferenceManager.getDefaultSharedPreferences(((Context) payload).createDeviceProtectedStorageContext());
				SharedPreferences.Editor globalEditor = globalSettings.edit();
				// Stored flag marking that post-restore actions must run; apply writes it
				// asynchronously.
				globalEditor.putBoolean("perform_restore_actions", true);
				globalEditor.apply();
				
				TaskRunner.run(new TaskRunnable(BackgroundTask.this, 17));
				BackupRestoreActivity.logEvent((Context) payload, "restore_complete", false);
				Logger2.log("BackupRestoreActivity", "finalizeRestore() - manual restore successful");
				
				// pause before exiting the process
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
				}
				
				// Ends the process after a 1 s pause; the break below is never reached.
				System.exit(0);
				
				break;
			case 5: // base activity >>> enable alarms
				try
				{
					AlarmStore sharedPrefUtil = new AlarmStore((ThemedBaseActivity) target);
					// payload is the alarm id and extra a suffix for the analytics item; any
					// exception is ignored.
					sharedPrefUtil.enableAlarm((String) payload, true, true, true);
					
					Utility.logAnalyticsEvent((ThemedBaseActivity) target, "notification_permission", Utility.createItemBundle("alarm_enabled_post_grant" + (String) extra));
				}
				catch (Exception ignore)
				{
				}
				break;
			
			case 6: // base activity >>> toast message
				// Toasts only while the activity is neither finishing nor destroyed; a snoozed
				// timer uses the error style.
				if (!(((ThemedBaseActivity) target).isFinishing() || ((ThemedBaseActivity) target).isDestroyed()))
				{
					if (((NextTimerInfo) payload).snoozed)
						ToastUtils.showErrorToast((ThemedBaseActivity) target, (String) extra, true);
					else
						ToastUtils.showToast((ThemedBaseActivity) target, (String) extra, true);
				}
				break;
			
			case 7: // custom radio stream activity >>> updating progress bar over one minute
				// The first run stores the current time as the start of the one-minute animation.
				if ((Long) payload == null)
				{
					payload = System.currentTimeMillis();
				}
				
				if (((CustomRadioStreamActivity) target).musicPlayer != null)
				{
					// The bar is indeterminate until the player is both prepared and buffered.
					boolean isBuffering = !(((CustomRadioStreamActivity) target).musicPlayer.prepared && ((CustomRadioStreamActivity) target).musicPlayer.buffered);
					((ProgressBar) extra).setIndeterminate(isBuffering);
				}
				
				// Progress runs from 0 to 1000 over a minute; 30 s elapsed gives 500.
				int val = (int) ((System.currentTimeMillis() - (Long) payload) / 60000.0 * 1000.0);
				((ProgressBar) extra).setProgress(val);
				
				// Reposts itself every 60 ms until 60 s have elapsed.
				if ((System.currentTimeMillis() - (Long) payload) < 60000L)
				{
					((CustomRadioStreamActivity) target).progressHandler.postDelayed(this, 60);
				}
				break;
			
			default: // theme picker >>> scroll to the selected button
				
				RadioButton view = ((ThemePickerActivity) target).findViewById(((RadioGroup) payload).getCheckedRadioButtonId());
				
				if (view != null)
				{
					float scale = Utility.getDensity((ThemePickerActivity) target);
					// Leaves a 40 dp margin; with density 2.0 and a button at x 300 the scroll is
					// 300 − 80 = 220, clamped at 0.
					int verticalOffset = Math.round(40 * scale);
					int horizontalOffset = view.getLeft();
					int finalOffset = horizontalOffset - verticalOffset;
					
					((HorizontalScrollView) extra).setSmoothScrollingEnabled(false);
					((HorizontalScrollView) extra).scrollTo(Math.max(finalOffset, 0), view.getTop());
				}
				break;
		}
	}
	
	/**
	 * Closes a stream if non-null and ignores any error from close.
	 */
	private static void closeQuietly(java.io.Closeable c)
	{
		if (c == null)
			return;
		try
		{
			c.close();
		}
		catch (Exception ignore)
		{
		}
	}
}

/*
 * Exercises cloud backup and restore end to end under Robolectric. Settings are written as
 * shared-preference files in device-protected storage, and the backup screen is opened on top of a
 * running MainActivity. Sign-in is answered through the activity-result shadow, and backups land
 * as zip files under a per-test temporary folder named by the storage.root system property. Most
 * steps poll the main looper until a view or dialog reaches the expected state. A restore ends by
 * asking the process to exit, which ExitTrap turns into a latch count, and restartProcess then
 * drops cached preferences and the model's statics before the application is created again. The
 * last test drives AlarmBackupAgent directly through Robolectric's backup data shadows.
 */
package com.midara.alarmclock.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.midara.alarmclock.R;
import com.midara.alarmclock.services.AlarmBackupAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBackupDataOutput;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.alarm.AlarmStore;
import app.alarm.StopwatchManager;
import app.alarm.TimerManager;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    /**
     * A fresh folder for each test, so the backup list starts empty unless a test writes files
     * into it.
     */
    @Rule
    public TemporaryFolder bucket = new TemporaryFolder();

    /**
     * The signed-in user's backups appear here. Tests create zip names in it to seed the list, and
     * they list it to check uploads and deletes.
     */
    private File userFolder;

    @Before
    public void forgetLoadedState() {
        // The model keeps what it loaded in statics, and the test class loader outlives one test.
        AlarmStore.defaultValues = null;
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
        // Signing out first means each test starts at the login button.
        FirebaseAuth.getInstance().signOut();
        // The storage stand-in keeps its objects in this folder.
        System.setProperty("storage.root", bucket.getRoot().getPath());
        userFolder = new File(bucket.getRoot(), "users/localUser");
    }

    @After
    public void forgetExitTrap() throws InterruptedException {
        // Only a test that installed ExitTrap waits here: up to five seconds for the exit request,
        // whose result is not checked. The security manager is then reset to null, so later tests
        // run without the trap.
        if (System.getSecurityManager() instanceof ExitTrap) {
            // A restore that is still running ends the process within a few seconds.
            ((ExitTrap) System.getSecurityManager()).exited.await(5, TimeUnit.SECONDS);
            System.setSecurityManager(null);
        }
    }

    /** Stands in for the end of the process: the worker that asks for it goes on serving its looper instead. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Counted down when the app asks to exit; both the restore test and teardown wait on it.
         */
        final CountDownLatch exited = new CountDownLatch(1);

        /**
         * Both permission checks allow everything, so installing this manager changes only what
         * happens on exit.
         */
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkPermission(Permission permission, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // The latch is counted first, so that waiters see the request. checkExit must not
            // return normally, or the exit would go on and end the JVM running the tests;
            // Looper.loop() keeps the calling thread serving its looper instead.
            exited.countDown();
            Looper.loop();
        }
    }

    /** The app as the launcher starts it, then the backup screen as the settings open it. */
    private static BackupRestoreActivity open() {
        // MainActivity is set up and paused, the backup screen is set up, and only then is
        // MainActivity stopped, the order in which a screen opened on top of it goes. Idling
        // afterwards runs whatever those lifecycle steps queued.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().pause();
        BackupRestoreActivity activity = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        main.stop();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds 20 ms apart, about ten seconds plus the time spent checking. The looper
        // is idled before each check so that results posted from background threads are delivered
        // first.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The sign-in screen answers OK, and the backups are listed. */
    private static void signIn(BackupRestoreActivity activity) throws InterruptedException {
        activity.loginButton.performClick();
        // The login click must start an activity for result with request code 9000. Answering it
        // with RESULT_OK and an empty Intent completes the sign-in for the screen.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9000, request.requestCode);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        // The overlay going away marks the backup list as loaded.
        waitFor("the list", () -> activity.overlayView.getVisibility() == View.GONE);
    }

    private static void clickYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the confirmation queued on the main looper.
        ShadowLooper.idleMainLooper();
    }

    private static String dialogMessage() {
        // Text of the message view in the most recently shown dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * One string per row, each row's checkbox label, in list order. The part after the line break
     * shows the device field of the file name: 1700000001000_800_Phone_34.zip shows Phone, and a
     * name with Robolectric&robolectric shows Robolectric robolectric.
     */
    private static List<String> rows(BackupRestoreActivity activity) {
        LinearLayout list = activity.findViewById(R.id.linearLayoutBackupRestoreList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((CheckBox) list.getChildAt(i).findViewById(R.id.checkBoxBackupRow)).getText().toString());
        }
        return rows;
    }

    private static Context storage() {
        // Every read and write here goes through device-protected storage, so the test sees the
        // same files as the app.
        return RuntimeEnvironment.getApplication().createDeviceProtectedStorageContext();
    }

    /**
     * Writes an alarm in the app's layout: its key joins the alarmList set in
     * AlarmGlobalPreferences, and its fields, all strings, go in a file named after the key. The
     * trigger is set one hour from now.
     */
    private static void storeAlarm(String key, int hour, String label) {
        SharedPreferences global = storage().getSharedPreferences("AlarmGlobalPreferences", Context.MODE_PRIVATE);
        // The set returned by getStringSet is copied before adding, because SharedPreferences
        // forbids changing that set in place.
        HashSet<String> keys = new HashSet<>(global.getStringSet("alarmList", new HashSet<>()));
        keys.add(key);
        // The counter id becomes the set size plus one: after alarm_1 and alarm_2 the set holds 2
        // keys and id is "3".
        global.edit().putStringSet("alarmList", keys).putString("id", String.valueOf(keys.size() + 1)).commit();
        // substring(6) drops the six characters of "alarm_", so alarm_1 gets the id "1".
        storage().getSharedPreferences(key, Context.MODE_PRIVATE).edit()
                .putString("id", key.substring(6))
                .putString("isActive", "true")
                .putString("alarmType", "0")
                .putString("alarmTriggerHourOfDay", String.valueOf(hour))
                .putString("alarmTriggerMinutes", "0")
                .putString("alarmRepeatDays", "")
                .putString("alarmTriggerTimeInMillis", String.valueOf(System.currentTimeMillis() + 3600000L))
                .putString("label", label)
                .commit();
    }

    /**
     * Taps Backup, confirms, and waits until the list shows listed rows in total (not the number
     * added) and the overlay is gone.
     */
    private static void backUp(BackupRestoreActivity activity, int listed) throws InterruptedException {
        activity.findViewById(R.id.buttonBackupRestoreBackup).performClick();
        clickYes();
        waitFor("the new backup listed", () -> rows(activity).size() == listed && activity.overlayView.getVisibility() == View.GONE);
    }

    /** The app starts again in a new process: nothing loaded stays. */
    private static void restartProcess() throws Exception {
        // ContextImpl keeps loaded preferences in the static sSharedPrefsCache. Clearing it,
        // together with the model's statics, makes the next read load the files from disk, so
        // files that a restore wrote behind cached copies are seen.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        AlarmStore.defaultValues = null;
        TimerManager.defaultValues = null;
        StopwatchManager.instance = null;
    }

    private static List<String> alarmLabels() {
        // Builds a new MainActivity and gives the looper one second before collecting every
        // TextView text under the main content.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> texts = new ArrayList<>();
        collectTexts(main.findViewById(R.id.frameLayoutMainContent), texts);
        return texts;
    }

    /**
     * Adds the texts to the given list depth first, in child order.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void signInShowsTheAccountAndLogOutTakesItAway() throws Exception {
        BackupRestoreActivity activity = open();
        assertTrue(activity.loginButton.isShown());

        signIn(activity);
        assertFalse(activity.loginButton.isShown());
        // The account line shows the signed-in user's e-mail.
        assertEquals("user@localhost", ((TextView) activity.findViewById(R.id.textViewBackupRestoreAccount)).getText().toString());
        assertTrue(activity.findViewById(R.id.buttonBackupRestoreBackup).isShown());

        // Logout asks for confirmation; after yes, the auth user is null and the login button is
        // back while the account line is hidden.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_backup_restore_logout));
        clickYes();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(activity.loginButton.isShown());
        assertFalse(activity.findViewById(R.id.textViewBackupRestoreAccount).isShown());
    }

    @Test
    public void deleteAccountDeletesEveryBackupAndSignsOut() throws Exception {
        BackupRestoreActivity activity = open();
        signIn(activity);
        backUp(activity, 1);
        // A short pause keeps the second backup from starting in the same millisecond as the
        // first; each name starts with a 13-digit number, and the list must reach two rows.
        Thread.sleep(5);
        backUp(activity, 2);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_backup_restore_delete_account));
        clickYes();
        // Success is read from the dialog message. The user folder must then be empty, with both
        // backups gone.
        waitFor("the account deleted", () -> activity.getString(R.string.settings_backup_restore_delete_success).equals(dialogMessage()));
        assertArrayEquals(new String[0], userFolder.list());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(activity.loginButton.isShown());
    }

    @Test
    public void backUpZipsTheSettingsUnderTheBuiltNameAndListsIt() throws Exception {
        storeAlarm("alarm_1", 7, "Morning");
        BackupRestoreActivity activity = open();
        signIn(activity);
        // The account starts with no backups listed.
        assertEquals(0, rows(activity).size());

        backUp(activity, 1);
        String[] names = userFolder.list();
        assertEquals(1, names.length);
        // The name is thirteen digits, 800, the device field Robolectric&robolectric and 35,
        // joined by underscores and ending in .zip.
        assertTrue(names[0], names[0].matches("\\d{13}_800_Robolectric&robolectric_35\\.zip"));
        try (ZipFile zip = new ZipFile(new File(userFolder, names[0]))) {
            // The zip keeps the preference files under shared_prefs: the alarm's own file and the
            // global list.
            assertNotNull(zip.getEntry("shared_prefs/alarm_1.xml"));
            assertNotNull(zip.getEntry("shared_prefs/AlarmGlobalPreferences.xml"));
        }
        // The row shows the device field, with & as a space, after a line break.
        assertTrue(rows(activity).get(0), rows(activity).get(0).endsWith("\nRobolectric robolectric"));
        // The zip in the cache is gone once it is uploaded.
        assertFalse(new File(storage().getCacheDir(), names[0]).exists());
    }

    @Test
    public void atTwentyBackupsNoNewOneIsOffered() throws Exception {
        userFolder.mkdirs();
        // Twenty empty files that differ only in their leading number fill the list.
        for (int i = 0; i < 20; i++) {
            new File(userFolder, (1700000000000L + i) + "_800_Pixel_34.zip").createNewFile();
        }
        BackupRestoreActivity activity = open();
        signIn(activity);
        assertEquals(20, rows(activity).size());

        // At twenty rows the Backup button shows the limit message instead of a confirmation.
        activity.findViewById(R.id.buttonBackupRestoreBackup).performClick();
        assertEquals(activity.getString(R.string.settings_backup_restore_backup_max), dialogMessage());
    }

    @Test
    public void restoreUnpacksTheBackupAndTheAppStartedAgainListsItsAlarms() throws Exception {
        // Only alarm_1 is in the backup. alarm_2 and the theme change come after it, so the
        // restore must bring back neither.
        storeAlarm("alarm_1", 7, "Morning");
        BackupRestoreActivity activity = open();
        signIn(activity);
        backUp(activity, 1);
        storeAlarm("alarm_2", 9, "Later");
        PreferenceManager.getDefaultSharedPreferences(storage()).edit().putString("pref_general_ThemeColor", "2").commit();

        // The trap is installed before the restore starts, since the restore ends by asking the
        // process to exit.
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        LinearLayout list = activity.findViewById(R.id.linearLayoutBackupRestoreList);
        // Tapping a row selects it for restore.
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.buttonBackupRestoreRestore).performClick();
        clickYes();
        // The latch reaching zero shows that the exit was requested.
        waitFor("the process to end", () -> trap.exited.getCount() == 0);
        ShadowLooper.idleMainLooper();
        // The success text is on screen once the exit has been requested.
        assertTrue(activity.findViewById(R.id.textViewProgressSuccess).isShown());

        restartProcess();
        // After restartProcess, the restored default preferences hold perform_restore_actions set
        // to true and the theme at its backed-up value "0".
        assertTrue(PreferenceManager.getDefaultSharedPreferences(storage()).getBoolean("perform_restore_actions", false));
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(storage()).getString("pref_general_ThemeColor", "0"));
        // Creating the application again starts the app as a new process would. The wait holds
        // until the post-restore step clears the flag and alarm_1's isActive reads "false".
        RuntimeEnvironment.getApplication().onCreate();
        waitFor("the post-restore step", () -> !PreferenceManager.getDefaultSharedPreferences(storage()).getBoolean("perform_restore_actions", true)
                && "false".equals(storage().getSharedPreferences("alarm_1", 0).getString("isActive", "")));
        List<String> texts = alarmLabels();
        assertTrue(texts.toString(), texts.contains("Morning"));
        // alarm_2 was stored after the backup, so it is not listed.
        assertFalse(texts.toString(), texts.contains("Later"));
    }

    @Test
    public void aBackupOfANewerVersionIsRefused() throws Exception {
        userFolder.mkdirs();
        // The second field here is 801, where the backups made in these tests carry 800.
        new File(userFolder, "1700000000000_801_Pixel_34.zip").createNewFile();
        BackupRestoreActivity activity = open();
        signIn(activity);

        ((LinearLayout) activity.findViewById(R.id.linearLayoutBackupRestoreList)).getChildAt(0).performClick();
        activity.findViewById(R.id.buttonBackupRestoreRestore).performClick();
        // The restore is refused before any confirmation, and the dialog carries the version-check
        // message.
        assertEquals(activity.getString(R.string.settings_backup_restore_restore_version_check), dialogMessage());
    }

    @Test
    public void aZipEntryOutsideTheSettingsFolderStopsTheRestore() throws Exception {
        userFolder.mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(userFolder, "1700000000000_800_Pixel_34.zip")))) {
            // One entry begins inside shared_prefs but climbs out. Its segments are alarm_.. (a
            // plain name), then three .., which go back to shared_prefs, then to the data folder,
            // then above it, so unpacked as named it would land at the data folder's
            // parent/escaped.xml.
            zip.putNextEntry(new ZipEntry("shared_prefs/alarm_../../../../escaped.xml"));
            zip.write("<map />".getBytes());
            zip.closeEntry();
        }
        BackupRestoreActivity activity = open();
        signIn(activity);

        ((LinearLayout) activity.findViewById(R.id.linearLayoutBackupRestoreList)).getChildAt(0).performClick();
        activity.findViewById(R.id.buttonBackupRestoreRestore).performClick();
        clickYes();
        // The data folder is the parent of filesDir, so escaped.xml would be written into that
        // folder's own parent.
        File dataFolder = new File(storage().getFilesDir().getParent());
        waitFor("the overlay taken away", () -> activity.overlayView.getVisibility() == View.GONE);
        assertFalse(new File(dataFolder.getParentFile(), "escaped.xml").exists());
        // The restore flag stays unset after the refused entry.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(storage()).getBoolean("perform_restore_actions", false));
    }

    @Test
    public void aBackupGoneFromStorageShowsTheStorageError() throws Exception {
        userFolder.mkdirs();
        File backup = new File(userFolder, "1700000000000_800_Pixel_34.zip");
        backup.createNewFile();
        BackupRestoreActivity activity = open();
        signIn(activity);
        // The backup is listed first and then removed from the folder, so the download that the
        // restore starts finds nothing.
        backup.delete();

        ((LinearLayout) activity.findViewById(R.id.linearLayoutBackupRestoreList)).getChildAt(0).performClick();
        activity.findViewById(R.id.buttonBackupRestoreRestore).performClick();
        clickYes();
        // The storage error arrives as the generic error message, and the overlay is hidden again.
        waitFor("the storage error", () -> activity.getString(R.string.generic_error_message).equals(dialogMessage()));
        assertEquals(View.GONE, activity.overlayView.getVisibility());
        // The download's temp file is gone again.
        assertArrayEquals(new String[0], storage().getCacheDir().list());
    }

    @Test
    public void deleteRemovesTheBackupOnceConfirmed() throws Exception {
        userFolder.mkdirs();
        new File(userFolder, "1700000000000_800_Pixel_34.zip").createNewFile();
        // Two backups that differ in leading number and device field.
        new File(userFolder, "1700000001000_800_Phone_34.zip").createNewFile();
        BackupRestoreActivity activity = open();
        signIn(activity);
        assertEquals(2, rows(activity).size());

        ((LinearLayout) activity.findViewById(R.id.linearLayoutBackupRestoreList)).getChildAt(0).findViewById(R.id.buttonBackupRowDelete).performClick();
        assertEquals(activity.getString(R.string.settings_backup_restore_delete_confirmation), dialogMessage());
        clickYes();
        waitFor("the list without it", () -> rows(activity).size() == 1 && activity.overlayView.getVisibility() == View.GONE);
        assertArrayEquals(new String[]{"1700000001000_800_Phone_34.zip"}, userFolder.list());
        // The remaining row shows its device field, Phone.
        assertTrue(rows(activity).get(0).endsWith("\nPhone"));
    }

    @Test
    public void theBackupAgentBacksUpAndRestoresTheSettings() throws Exception {
        storeAlarm("alarm_1", 7, "Morning");
        PreferenceManager.getDefaultSharedPreferences(storage()).edit().putString("pref_general_ThemeColor", "2").commit();
        // Robolectric builds and creates the agent. onBackup gets null state descriptors and
        // writes its entities into a shadowed BackupDataOutput.
        AlarmBackupAgent agent = Robolectric.buildBackupAgent(AlarmBackupAgent.class).create().get();
        BackupDataOutput output = BackupDataOutputFactory.newInstance();
        agent.onBackup(null, output, null);

        // A new device: the settings are gone, and nothing is loaded.
        for (File file : new File(storage().getFilesDir().getParent(), "shared_prefs").listFiles()) {
            // Deleting every preference file leaves nothing on disk for the restore to merge with.
            file.delete();
        }
        restartProcess();
        // The entities that the backup wrote are copied into an input builder, so the restore
        // reads back exactly what the backup produced.
        BackupDataInputBuilder input = BackupDataInputBuilder.newBuilder();
        ((ShadowBackupDataOutput) Shadow.extract(output)).getEntities().forEach(input::addEntity);
        BackupDataInput restored = input.build();
        // Restores with app version code 1 and no new state descriptor. onRestoreFinished follows,
        // as the framework calls it after the data.
        agent.onRestore(restored, 1, null);
        agent.onRestoreFinished();

        // The theme is back at "2", the value it had when the backup was taken.
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(storage()).getString("pref_general_ThemeColor", "0"));
        Application application = RuntimeEnvironment.getApplication();
        // Creating the application again starts the post-restore step, which the wait below
        // follows to its end.
        application.onCreate();
        waitFor("the post-restore step", () -> !PreferenceManager.getDefaultSharedPreferences(storage()).getBoolean("perform_restore_actions", true)
                && "false".equals(storage().getSharedPreferences("alarm_1", 0).getString("isActive", "")));
        assertTrue(alarmLabels().contains("Morning"));
    }
}

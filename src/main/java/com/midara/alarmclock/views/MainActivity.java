package com.midara.alarmclock.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.midara.alarmclock.R;

import alarmui.AlarmListFragment;
import alarmui.ClockFragment;
import alarmui.StopwatchFragment;
import alarmui.TimerFragment;
import app.ads.BatteryOptimizerDialogListener;
import app.alarm.AlarmStore;
import app.alarm.SettingsManager;
import app.alarm.ui.AlertDialogBuilder;
import app.alarm.ui2.RatingDialogClickListener;
import app.alarmclock.util.AppUtils;
import app.compat.Utility;
import app.listeners.LocationResultHandler;
import app.listeners.ThemedBaseActivity;

/**
 * The launcher screen: hosts the alarm, timer, stopwatch and clock tabs, and picks the tab from the action of
 * the intent that opened it (notifications, shortcuts and other screens send those actions).
 */
public class MainActivity extends ThemedBaseActivity {
    public static final int TAB_ALARMS = 0;
    public static final int TAB_TIMERS = 1;
    public static final int TAB_STOPWATCH = 2;
    public static final int TAB_CLOCK = 3;
    /** The request for the coarse location that the weather after dismissal needs. */
    public static final int REQUEST_LOCATION = 14224;

    /** The launching intent's action; the timer and stopwatch tabs act on their shortcut action and clear it. */
    public static String shortcutAction = "";
    /** Read by the stopwatch ticker: no ticks while the screen is paused. */
    public static boolean isActivityPaused;
    /** When the alarm and timer tabs last re-verified their scheduled alarms (they throttle it to once an hour). */
    public long lastAlarmCheckTime;
    public long lastTimerCheckTime;
    public int currentTab = TAB_ALARMS;
    public TabLayout tabLayout;
    /** Whether this screen has already asked for the coarse location, so that a denial is not asked again on resume. */
    private boolean locationPermissionRequested;

    public static void logEvent(Context context, String name) {
        Utility.logAnalyticsEvent(context, name, null);
    }

    /** The tab that an intent's action asks for. */
    public static int tabForAction(String action) {
        if (action == null) {
            return TAB_ALARMS;
        }
        switch (action) {
            case "android.intent.action.SHOW_TIMERS":
            case "com.midara.alarmclock.timer-shortcut":
                return TAB_TIMERS;
            case "actionShowStopwatch":
            case "com.midara.alarmclock.stopwatch-shortcut":
                return TAB_STOPWATCH;
            default:
                return TAB_ALARMS;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeAndLayout(R.layout.activity_main, R.id.toolbarMain, false);
        tabLayout = findViewById(R.id.tabLayoutMain);
        for (int name : new int[] {R.string.main_tab_alarms, R.string.main_tab_timers, R.string.main_tab_stopwatch, R.string.main_tab_clock}) {
            tabLayout.addTab(tabLayout.newTab().setText(name), false);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        openFromIntent(getIntent());
        // The first start offers the sample alarms: closing the welcome dialog creates them. The
        // battery optimizer advice follows it, until one of its buttons is chosen.
        if (AppUtils.isInfoDialogUnseen(this, "postInstallMainActivity")) {
            AppUtils.showInfoDialog(this, getLayoutInflater(), "postInstallMainActivity").setOnDismissListener(welcome -> showBatteryOptimizerDialogIfUnseen());
        } else {
            showBatteryOptimizerDialogIfUnseen();
        }
        showRatingDialogIfDue();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        openFromIntent(intent);
    }

    private void openFromIntent(Intent intent) {
        String action = intent == null ? null : intent.getAction();
        shortcutAction = action == null ? "" : action;
        int tab = tabForAction(action);
        // Selecting another tab shows it (onTabSelected); the tab already selected is shown again.
        if (tabLayout.getSelectedTabPosition() == tab) {
            showTab(tab);
        } else {
            tabLayout.selectTab(tabLayout.getTabAt(tab));
        }
    }

    public void showTab(int tab) {
        currentTab = tab;
        f1.t_2 fragment;
        switch (tab) {
            case TAB_TIMERS:
                fragment = new TimerFragment();
                break;
            case TAB_STOPWATCH:
                fragment = new StopwatchFragment();
                break;
            case TAB_CLOCK:
                fragment = new ClockFragment();
                break;
            default:
                fragment = new AlarmListFragment();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayoutMainContent, fragment).commitNow();
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_search).setVisible(currentTab == TAB_ALARMS);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings || item.getItemId() == R.id.action_silent_mode) {
            startActivity(new Intent(this, item.getItemId() == R.id.action_settings ? SettingsActivity.class : SilentModeActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityPaused = false;
        updateWeatherLocation();
    }

    private void showBatteryOptimizerDialogIfUnseen() {
        if (AlarmStore.isBatteryOptimizerDialogShown(this)) {
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this, SettingsManager.getDialogTheme(this));
        builder.setTitle(R.string.battery_optimizer_dialog_title);
        builder.setMessage(R.string.battery_optimizer_dialog_message);
        builder.setPositiveButton(R.string.battery_optimizer_dialog_now, new BatteryOptimizerDialogListener(this, 2));
        builder.setNegativeButton(R.string.rate_app_dialog_later, new BatteryOptimizerDialogListener(this, 1));
        builder.create().show();
    }

    /**
     * Asks for a rating once the app has been installed ten days, and again when a "later" has run
     * out; never after a rating or a "never" (RatingDialogClickListener records those).
     */
    private void showRatingDialogIfDue() {
        SharedPreferences statistics = createDeviceProtectedStorageContext().getSharedPreferences("ApplicationStatisticsPreferences", MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (statistics.getBoolean("ratingDialogCompleted", false) || statistics.getBoolean("ratingDialogDoNotRemind", false)
                || now < statistics.getLong("ratingDialogRemindLater", statistics.getLong("installMillis", now) + 864000000L)) {
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(this, SettingsManager.getDialogTheme(this));
        builder.setTitle(R.string.rate_app_dialog_title);
        builder.setMessage(R.string.rate_app_dialog_message);
        builder.setPositiveButton(R.string.rate_app_dialog_yes, new RatingDialogClickListener(null, this, 2));
        builder.setNeutralButton(R.string.rate_app_dialog_later, new RatingDialogClickListener(null, this, 1));
        builder.setNegativeButton(R.string.rate_app_dialog_no, new RatingDialogClickListener(null, this, 0));
        builder.create().show();
    }

    /**
     * With the weather after dismissal on, stores where the device is for the weather request
     * (LocationResultHandler 2), asking for the coarse location first.
     */
    private void updateWeatherLocation() {
        if (!SettingsManager.getBooleanPref(this, "pref_general_WeatherPostDismissalEnabled")) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            if (locationPermissionRequested) {
                return;
            }
            locationPermissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, REQUEST_LOCATION);
            return;
        }
        new LocationResultHandler(this, 2).onSuccess(Utility.getLastLocation(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            updateWeatherLocation();
        }
    }
}

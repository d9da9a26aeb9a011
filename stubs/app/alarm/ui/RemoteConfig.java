package app.alarm.ui;

import android.app.LocaleManager;
import android.os.Build;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

import com.midara.alarmclock.AlarmApplication;

/**
 * Stands in, under the callers' name, for two library members the app reaches through it:
 * appcompat's static AppCompatDelegate.setApplicationLocales (appcompat 1.6; the served 1.2.0 lacks
 * it), and Firebase Remote Config's getInstance() (not served), whose isReady() the contact report
 * reads. Remote Config is a stand-in that never fetches, so it is never ready.
 */
public class RemoteConfig {
    private static final RemoteConfig instance = new RemoteConfig();

    public static RemoteConfig getInstance() {
        return instance;
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Sets the app's own language list (empty = follow the system). As in appcompat, from Android
     * 13 on this goes to the platform LocaleManager; the callers only call it there.
     */
    public static void setApplicationLocales(LocaleListCompat locales) {
        if (Build.VERSION.SDK_INT >= 33 && AlarmApplication.instance != null) {
            LocaleManager localeManager = AlarmApplication.instance.getSystemService(LocaleManager.class);
            if (localeManager != null) {
                localeManager.setApplicationLocales(LocaleList.forLanguageTags(locales.toLanguageTags()));
            }
        }
    }
}

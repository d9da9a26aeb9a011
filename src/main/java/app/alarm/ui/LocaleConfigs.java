/*
 * Copies locale lists between Configuration objects and the process default. Values cross between
 * the platform LocaleList and androidx LocaleListCompat by round-tripping through language-tag
 * strings.
 */
package app.alarm.ui;

import android.content.res.Configuration;
import android.os.LocaleList;

import androidx.core.os.LocaleListCompat;

public abstract class LocaleConfigs {
    public static void applyLocaleChange(Configuration oldConfig, Configuration newConfig, Configuration updatedConfig) {
        LocaleList oldLocales = oldConfig.getLocales();
        LocaleList newLocales = newConfig.getLocales();

        // Only a differing list is copied. Both setLocales and the legacy locale field are
        // updated, so readers of either see the new value.
        if (!oldLocales.equals(newLocales)) {
            updatedConfig.setLocales(newLocales);
            updatedConfig.locale = newConfig.locale;
        }
    }

    public static LocaleListCompat getLocaleListCompat(Configuration configuration) {
        String languageTags = configuration.getLocales().toLanguageTags();
        return LocaleListCompat.forLanguageTags(languageTags);
    }

    public static void setDefaultLocales(LocaleListCompat adapter) {
        // The unwrapped value is cast to LocaleList, so the compat list must wrap a platform list.
        LocaleList wrappedList = (LocaleList) adapter.unwrap();
        LocaleList platformList = LocaleList.forLanguageTags(wrappedList.toLanguageTags());

        LocaleList.setDefault(platformList);
    }

    public static void setConfigLocales(Configuration configuration, LocaleListCompat localeList) {
        LocaleList wrapped = (LocaleList) localeList.unwrap();

        configuration.setLocales(
                LocaleList.forLanguageTags(wrapped.toLanguageTags())
        );
    }
}

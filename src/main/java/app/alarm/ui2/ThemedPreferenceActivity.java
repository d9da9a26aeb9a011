/*
 * Preference screen that picks its theme from two stored settings and routes content, menu, title
 * and configuration calls through one ThemeDelegate created on first use. onCreate sets the theme,
 * lets the delegate apply it and restore state, and only then calls super.onCreate. Every
 * content-view and lifecycle override forwards to that same delegate instance. Action bar
 * animations are turned on after a resume and off on stop.
 */
package app.alarm.ui2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.midara.alarmclock.R;

import actionbar.ActionBarBase;
import app.alarm.SettingsManager;
import app.alarm.ui.RemoteConfig;
import app.alarm.ui.ThemeDelegate;
import app.compat.Utility;
import menu.MenuInflaterImpl;
import app.logging.Logger2;

public abstract class ThemedPreferenceActivity extends PreferenceActivity {
    /**
     * Created on the first getDelegate call and reused afterwards; methods go through getDelegate
     * because this field may still be null.
     */
    public ThemeDelegate delegate;

    public final ThemeDelegate getDelegate() {
        if (delegate == null) {
            delegate = new ThemeDelegate(this, null, null, this);
        }
        return delegate;
    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().attachContent(view, params);
    }

    @Override
    public final MenuInflater getMenuInflater() {
        final ThemeDelegate themeDelegate = (ThemeDelegate) getDelegate();
        // The inflater is built once and cached on the delegate; it uses the action bar's themed
        // context when an action bar exists and the delegate's context otherwise.
        if (themeDelegate.menuInflater == null) {
            themeDelegate.ensureActionBar();
            final ActionBarBase actionBar = themeDelegate.actionBar;
            themeDelegate.menuInflater = new MenuInflaterImpl(actionBar != null ? actionBar.getThemedContext() : themeDelegate.context);
        }
        return themeDelegate.menuInflater;
    }

    @Override
    public final void invalidateOptionsMenu() {
        getDelegate().refreshMenu();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().applyConfiguration(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both settings are stored as strings and parsed to ints; the color value picks the row of
        // settingsThemeStyles.
        int index, editColorId = Integer.valueOf(SettingsManager.getStringPref(this, "pref_general_ThemeColor"));
        // Font 5 maps to column 0 and font 6 to column 5; any other value is used as the column
        // directly, so font 2 uses column 2.
        int fontId = Integer.valueOf(SettingsManager.getStringPref(this, "pref_general_AppFont")), appFont = fontId != 5 ? fontId : 0;
        try {
            index = appFont != 6 ? appFont : 5;
            setTheme(SettingsManager.settingsThemeStyles[editColorId][index]);
        } catch (ArrayIndexOutOfBoundsException anEx1) {
            // An out-of-range color or font index is logged and recorded, and the first theme in
            // the table is used instead.
            Logger2.log("SettingsManager", "getSettingsTheme() - error trying to set theme id: " + editColorId);
            Utility.logMiscError(this, "settings_theme");
            setTheme(SettingsManager.settingsThemeStyles[0][0]);
        }
        // Runs after setTheme, so the delegate sees the chosen theme, and before super.onCreate.
        getDelegate().applyTheme();
        getDelegate().restoreState(savedInstanceState);
        setTitle(R.string.settings);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy has finished.
        getDelegate().releaseResources();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ((ThemeDelegate) getDelegate()).syncState();
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        final ThemeDelegate themeDelegate = (ThemeDelegate) getDelegate();
        // ensureActionBar is called before the action bar is read; the action bar can still be
        // null, which the check below handles.
        themeDelegate.ensureActionBar();
        final ActionBarBase actionBar = themeDelegate.actionBar;
        if (actionBar != null) {
            actionBar.setAnimationsEnabled(true);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        final ThemeDelegate themeDelegate = (ThemeDelegate) getDelegate();
        themeDelegate.ensureActionBar();
        final ActionBarBase actionBar = themeDelegate.actionBar;
        if (actionBar != null) {
            // Animations stay off while the activity is stopped and are turned back on in
            // onPostResume.
            actionBar.setAnimationsEnabled(false);
        }
    }

    @Override
    public final void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().applyTitle(title);
    }

    @Override
    public final void setContentView(int resId) {
        // Content set through any setContentView or addContentView variant goes to the delegate
        // instead of the framework, so it lands in the delegate's layout.
        getDelegate().setContentLayout(resId);
    }

    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentWithParams(view, params);
    }

}

package app.alarm.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatCallback;
import androidx.appcompat.app.AppCompatDelegate;

import actionbar.ActionBarBase;

/**
 * Stands in for appcompat's AppCompatDelegateImpl (package-private) under the name
 * ThemedPreferenceActivity uses: wraps the AppCompatDelegate that AppCompatDelegate.create makes
 * for the host activity, with the callers' member names. The fields menuInflater, actionBar and
 * context are the impl's mMenuInflater, mActionBar and mContext, which the activity reads.
 */
public class ThemeDelegate {
    public final AppCompatDelegate delegate;
    public final Context context;
    public MenuInflater menuInflater;
    public ActionBarBase actionBar;

    public ThemeDelegate(Context context, Window window, AppCompatCallback callback, Object host) {
        this.context = context;
        this.delegate = AppCompatDelegate.create(context, (Activity) host, callback);
    }

    /** initWindowDecorActionBar: makes the decor action bar if the theme has one. */
    public void ensureActionBar() {
        ActionBar bar = delegate.getSupportActionBar();
        if (bar == null) {
            actionBar = null;
        } else if (actionBar == null || actionBar.actionBar != bar) {
            actionBar = new ActionBarBase(bar);
        }
    }

    /** onPostCreate: makes the sub-decor. */
    public void syncState() {
        delegate.onPostCreate(null);
    }

    public void attachContent(View view, ViewGroup.LayoutParams params) {
        delegate.addContentView(view, params);
    }

    public void refreshMenu() {
        delegate.invalidateOptionsMenu();
    }

    public void applyConfiguration(Configuration newConfig) {
        delegate.onConfigurationChanged(newConfig);
    }

    /** installViewFactory. */
    public void applyTheme() {
        delegate.installViewFactory();
    }

    /** onCreate. */
    public void restoreState(Bundle savedInstanceState) {
        delegate.onCreate(savedInstanceState);
    }

    /** onDestroy. */
    public void releaseResources() {
        delegate.onDestroy();
    }

    public void applyTitle(CharSequence title) {
        delegate.setTitle(title);
    }

    public void setContentLayout(int resId) {
        delegate.setContentView(resId);
    }

    public void setContentView(View view) {
        delegate.setContentView(view);
    }

    public void setContentWithParams(View view, ViewGroup.LayoutParams params) {
        delegate.setContentView(view, params);
    }
}

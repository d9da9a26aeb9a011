package actionbar;

import android.content.Context;

import androidx.appcompat.app.ActionBar;

/**
 * Stands in for appcompat's ActionBar under its shrunk name (ThemedPreferenceActivity through
 * ThemeDelegate.actionBar): wraps the delegate's action bar. setAnimationsEnabled is
 * setShowHideAnimationEnabled.
 */
public class ActionBarBase {
    public final ActionBar actionBar;

    public ActionBarBase(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public Context getThemedContext() {
        return actionBar.getThemedContext();
    }

    public void setAnimationsEnabled(boolean enabled) {
        actionBar.setShowHideAnimationEnabled(enabled);
    }
}

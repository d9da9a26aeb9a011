package navigation;

import android.os.Bundle;

/** Stands in for androidx.browser.customtabs.CustomTabsCallback: androidx.browser is not served. */
public class NavigationCallback {

    public void onNavigationEvent(int navigationEvent, Bundle extras) {
    }
}

package navigation;

/** Stands in for the androidx.browser custom-tabs callback wrapper that holds the app's CustomTabsCallback. */
public class NavigationHolder {
    public NavigationCallback callback;
}

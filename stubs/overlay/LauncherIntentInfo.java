package overlay;

/** Stands in for Google Mobile Ads' AdLauncherIntentInfoParcel (play-services-ads is not served): the fields read. */
public class LauncherIntentInfo {
    /** Whether the overlay is started from the ad's activity. */
    public boolean preferActivityContext;
    /** The listener told of the launch. */
    public Object launchListener;
}

package settings;

/**
 * Stands in for Firebase Crashlytics' SettingsRequest (package-private in firebase-crashlytics, so
 * not usable from here). Crashlytics does not run here.
 */
public class SettingsRequest {
    public String googleAppId;
    public String deviceModel;
    public String osBuildVersion;
    public String osDisplayVersion;
    /** The install id provider, an identity.IdManager. */
    public Object installIdProvider;
    public String instanceId;
    public String displayVersion;
    public String buildVersion;
    public int source;
}

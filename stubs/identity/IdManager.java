package identity;

/** Stands in for Firebase Crashlytics' IdManager. Crashlytics does not run here. */
public class IdManager {
    public InstallIds getInstallIds() {
        return new InstallIds();
    }

    /** Stands in for InstallIdProvider.InstallIds. */
    public static class InstallIds {
        /** The Crashlytics install id: none here. */
        public String installationId;
    }
}

package drm;

/** Stands in for Firebase Crashlytics' UserMetadata (merged into DismissHelper): dispatcher holds its workers (threading.Workers). */
public final class DrmSession {
    public final Object dispatcher;

    public DrmSession(Object dispatcher) {
        this.dispatcher = dispatcher;
    }
}

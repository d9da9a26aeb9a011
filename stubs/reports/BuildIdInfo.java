package reports;

/**
 * Stands in for Firebase Crashlytics' report model BuildIdMappingForArch (an AutoValue class,
 * package-private in firebase-crashlytics).
 */
public class BuildIdInfo {
    public BuildIdInfo(String arch, String libraryName, String buildId) {
    }
}

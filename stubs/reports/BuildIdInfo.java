package reports;

/**
 * Stands in for Firebase Crashlytics' report model BuildIdMappingForArch (an AutoValue class,
 * package-private in firebase-crashlytics).
 */
public class BuildIdInfo {
    public final String arch;
    public final String libraryName;
    public final String buildId;

    public BuildIdInfo(String arch, String libraryName, String buildId) {
        this.arch = arch;
        this.libraryName = libraryName;
        this.buildId = buildId;
    }
}

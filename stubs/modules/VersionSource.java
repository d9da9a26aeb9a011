package modules;

import android.content.Context;

/** Stands in for play-services DynamiteModule.VersionPolicy.IVersions under the names that app.support.AdsServiceDispatcher calls. */
public interface VersionSource {
    int getLocalVersion(Context context, String moduleId);

    int getRemoteVersion(Context context, String moduleId, boolean forceStaging);
}

package modules;

import android.content.Context;

import selection.VersionSelection;

/** Stands in for play-services DynamiteModule.VersionPolicy over the names of VersionSource and VersionSelection. */
public interface VersionPolicy {
    VersionSelection selectModule(Context context, String moduleId, VersionSource versions);
}

package selection;

import com.google.android.gms.dynamite.DynamiteModule;

/** Stands in for play-services DynamiteModule.VersionPolicy.SelectionResult; kind is the merged class's case. */
public class VersionSelection extends DynamiteModule.VersionPolicy.SelectionResult {
    public VersionSelection(int kind) {
    }
}

package activity;

import results.ActivityResultRegistryBase;

/** Stands in for the ActivityResultRegistry that androidx.activity.ComponentActivity keeps. */
public abstract class ActivityResultRegistry extends ActivityResultRegistryBase {
}

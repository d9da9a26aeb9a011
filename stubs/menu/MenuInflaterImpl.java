package menu;

import android.content.Context;

import androidx.appcompat.view.SupportMenuInflater;

/** Stands in for appcompat's SupportMenuInflater under its shrunk name (ThemedPreferenceActivity). */
public class MenuInflaterImpl extends SupportMenuInflater {
    public MenuInflaterImpl(Context context) {
        super(context);
    }
}

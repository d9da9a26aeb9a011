package ui;

import android.content.BroadcastReceiver;

/**
 * Stands in for a library broadcast receiver that app.support.PlatformHelper registers (its
 * library is not in the build). None of its members is called.
 */
public abstract class ModalPopup extends BroadcastReceiver {
}

/*
 * Confirms the gesture choice from a single-choice dialog: the shared AtomicInteger is compared
 * with the choice present when the listener was built, and only a changed choice is mapped to
 * SHAKE, FLICK or NONE and stored through gestureSettings.zzm. The controller's completeSelection
 * then runs whether or not anything changed.
 */
package app.ads;

import android.content.DialogInterface;

import com.google.android.gms.internal.ads.zzdur;

import java.util.concurrent.atomic.AtomicInteger;

public final class ShakeFlickModeListener implements DialogInterface.OnClickListener {
    public final AtomicInteger selection;
    public final int originalChoice;
    public final int shakeChoice;
    public final int flickChoice;
    public final DebugDialogController dialogController;

    public ShakeFlickModeListener(DebugDialogController dialogController, AtomicInteger selection,
            int originalChoice, int shakeChoice, int flickChoice) {
        this.dialogController = dialogController;
        this.selection = selection;
        this.originalChoice = originalChoice;
        this.shakeChoice = shakeChoice;
        this.flickChoice = flickChoice;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        var controller = this.dialogController;
        
        // Only store a gesture when the selection changed
        if (this.selection.get() != this.originalChoice) {
            var currentSelection = this.selection.get();
            // Maps by index; for example with shakeChoice 0 and flickChoice 1, a selection of 2
            // stores NONE.
            var newMode = currentSelection == this.shakeChoice ? zzdur.SHAKE :
                         (this.selection.get() == this.flickChoice ? zzdur.FLICK : zzdur.NONE);
            controller.gestureSettings.zzm(newMode);
        }
        
        controller.completeSelection();
    }
}

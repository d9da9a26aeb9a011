/*
 * One attach-state listener that serves three kinds of target, chosen by mode: 0 for
 * DialogBuilder, 1 for ModalPopup, and any other value for TouchExplorationView. On attach, only
 * the touch-exploration target acts, registering a TouchExplorationListener around its
 * stateListener with its accessibilityManager. On detach, dialog and popup targets drop their
 * global layout listener from their saved ViewTreeObserver and then unregister this listener. The
 * touch-exploration target removes its listener but stays registered here.
 */
package app.alarm.notification;

import android.view.View;
import android.view.ViewTreeObserver;

import accessibility.TouchExplorationListener;
import app.tasks.TouchExplorationView;

/**
 * <p>Listener for View.OnAttachStateChangeListener</p>
 */
public final class PopupAttachStateListener implements View.OnAttachStateChangeListener
{
    public final Object target;      // DialogBuilder, ModalPopup or TouchExplorationView
    public final int mode;     // identifies object

    public PopupAttachStateListener(Object target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onViewAttachedToWindow(View v)
    {
        // Modes 0 and 1 have no work on attach; they only clean up on detach.
        switch (mode)
        {
            case 0:     // DialogBuilder
            case 1:     // ModalPopup
                break;
            default:    // TouchExplorationView
                TouchExplorationView touchExplorationView = (TouchExplorationView) target;

                if (touchExplorationView.stateListener != null &&
                    touchExplorationView.accessibilityManager != null)
                {
                    // Registration also requires that the view report itself attached, in addition
                    // to both fields being non-null.
                    if (touchExplorationView.isAttachedToWindow())
                    {
                        touchExplorationView.accessibilityManager
                                .addTouchExplorationStateChangeListener(
                                        new TouchExplorationListener(touchExplorationView.stateListener));
                    }
                }
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View v)
    {
        switch (mode)
        {
            case 0:     // DialogBuilder
                DialogBuilder dialogBuilder = (DialogBuilder) target;
                final ViewTreeObserver vto = dialogBuilder.treeObserver;
                if (vto != null)
                {
                    // A ViewTreeObserver that is no longer alive throws when used, so the view's
                    // current observer replaces it before the listener is removed.
                    if (!vto.isAlive())
                    {
                        dialogBuilder.treeObserver = v.getViewTreeObserver();
                    }
                    dialogBuilder.treeObserver.removeGlobalOnLayoutListener(dialogBuilder.globalLayoutListener);
                }
                // Removing itself means this listener handles one detach only and is not called
                // again for this view.
                v.removeOnAttachStateChangeListener(this);
                break;
            case 1:     // ModalPopup
                ModalPopup modalPopup = (ModalPopup) target;
                final ViewTreeObserver vto2 = modalPopup.treeObserver;
                if (vto2 != null)
                {
                    // Same observer refresh as the DialogBuilder case, applied to the ModalPopup's
                    // own observer and listener fields.
                    if (!vto2.isAlive())
                    {
                        modalPopup.treeObserver = v.getViewTreeObserver();
                    }
                    modalPopup.treeObserver.removeGlobalOnLayoutListener(modalPopup.globalLayoutListener);
                }
                v.removeOnAttachStateChangeListener(this);
                break;
            // This branch does not remove itself, so a later reattach triggers
            // onViewAttachedToWindow again and registers once more.
            default:    // TouchExplorationView
                TouchExplorationView touchExplorationView = (TouchExplorationView) target;

                if (touchExplorationView.stateListener != null &&
                    touchExplorationView.accessibilityManager != null)
                {
                    touchExplorationView.accessibilityManager
                            .removeTouchExplorationStateChangeListener(
                                    new TouchExplorationListener(touchExplorationView.stateListener));
                }
        }
    }
}

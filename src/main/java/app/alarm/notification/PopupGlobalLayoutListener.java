/*
 * Reacts to global layout changes for four kinds of target, chosen by mode: 0 for DialogBuilder, 1
 * for ModalPopup, 2 for CompatSpinner, and any other value for ContextPopup. A showing, non-modal
 * dialog or popup is dismissed when its anchor view is null or not shown; otherwise its windows
 * are shown again. The spinner case shows its popup on the first layout and then removes this
 * listener. The context popup is re-laid out and shown while its anchor is attached and visible,
 * and dismissed otherwise.
 */
package app.alarm.notification;

import android.view.View;
import android.view.ViewTreeObserver;

import alarmclock.popup.CompatSpinner;
import alarmclock.popup.ContextPopup;

/**
 * Listener for ViewTreeObserver.OnGlobalLayoutListener events.
 */
public final class PopupGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final Object target;              // DialogBuilder or Spinner or ModalPopup or ContextPopup
    public final int mode;             // identifies object

    public PopupGlobalLayoutListener(Object target, int mode)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout()
    {
        switch (mode)
        {
            case 0:     // DialogBuilder
                DialogBuilder dialogBuilder = (DialogBuilder) target;
                if (dialogBuilder.isShowing())
                {
                    // Only the first menu's window decides whether the set is modal; when that
                    // window is modal, no menu is touched on layout.
                    if (dialogBuilder.showingMenus.size() > 0 && !dialogBuilder.showingMenus.get(0).window.modal)
                    {
                        final View parent = dialogBuilder.shownAnchorView;
                        if (parent == null || !parent.isShown())
                        {
                            dialogBuilder.dismiss();
                        }
                        else
                        {
                            // Every showing menu is shown again, not just the first, so the whole
                            // stack is refreshed together.
                            for (MenuPopupItem menuPopupItem : dialogBuilder.showingMenus)
                            {
                                menuPopupItem.window.show();
                            }
                        }
                    }
                }

                break;
            case 1:     // ModalPopup
                ModalPopup modalPopup = (ModalPopup) target;
                if (modalPopup.isShowing())
                {
                    // Modal popups are left alone on layout changes; only non-modal ones follow
                    // their anchor.
                    if (!modalPopup.popup.modal)
                    {
                        final View parent = modalPopup.shownAnchorView;
                        if (parent == null || !parent.isShown())
                        {
                            modalPopup.dismiss();
                        }
                        else
                        {
                            modalPopup.popup.show();
                        }
                    }
                }
                break;
            case 2:     // CompatSpinner
                CompatSpinner compatSpinner = (CompatSpinner) target;
                // The popup opens with the spinner's current text direction and alignment, and
                // only when it is not already open.
                if (!compatSpinner.getInternalPopup().isShowing())
                {
                    final int textDirection = compatSpinner.getTextDirection();
                    final int textAlignment = compatSpinner.getTextAlignment();
                    compatSpinner.popup.showPopup(textDirection, textAlignment);
                }

                // Removing the listener after the first callback makes this case run once per
                // registration.
                ViewTreeObserver vto = compatSpinner.getViewTreeObserver();
                if (vto != null)
                {
                    ViewTreeObserver obs = vto;
                    obs.removeOnGlobalLayoutListener(this);
                }
                break;
            default:        // ContextPopup
                ContextPopup contextPopup = (ContextPopup) target;
                final View view = contextPopup.anchorView;
                // getGlobalVisibleRect fills contextPopup.visibleRect and returns false when no
                // part of the anchor is on screen. Because of the short circuit, it is not called
                // for a detached anchor.
                if (view.isAttachedToWindow() && view.getGlobalVisibleRect(contextPopup.visibleRect))
                {
                    // The layout is updated before show so the popup uses the visible rect just
                    // computed.
                    contextPopup.updateLayout();
                    contextPopup.show();
                }
                else
                {
                    contextPopup.dismiss();
                }
                break;
        }
    }
}

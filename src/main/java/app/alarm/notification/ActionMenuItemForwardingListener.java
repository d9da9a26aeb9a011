/*
 * Gives MusicItem the popup that belongs to an ActionMenuItemView and decides when forwarding to
 * it has started. getPopup follows the item's popup source to its owner's overflowPopup holder and
 * returns null at any missing link. onForwardingStarted uses that lookup after the item's action
 * handler has run.
 */
package app.alarm.notification;

import androidx.appcompat.view.menu.ActionMenuItemView;

import alarmclock.popup.MusicItem;
import alarmclock.popup.OverflowPopupSource;

public final class ActionMenuItemForwardingListener extends MusicItem {
    public final ActionMenuItemView itemView;

    public ActionMenuItemForwardingListener(ActionMenuItemView actionMenuItemView) {
        super(actionMenuItemView);
        this.itemView = actionMenuItemView;
    }

    @Override
    public final ShowablePopup getPopup() {
        PopupSource popupSource = this.itemView.M;
        ItemPopup popup = null;
        if (popupSource != null) {
            // The cast requires every non-null source to be an OverflowPopupSource.
            PopupHolder popupHolder = ((OverflowPopupSource) popupSource).owner.overflowPopup;
            if (popupHolder != null) {
                popup = popupHolder.getPopup();
            }
        }
        return popup;
    }

    @Override
    public final boolean onForwardingStarted() {
        ActionMenuItemView actionMenuItemView = this.itemView;
        ItemActionHandler itemActionHandler = actionMenuItemView.K;
        ShowablePopup showablePopup;
        // Short-circuit order matters: the popup is looked up only after handleItem accepts the
        // item, so the isShowing check sees the state after that call.
        if (itemActionHandler != null && itemActionHandler.handleItem(actionMenuItemView.H) && (showablePopup = getPopup()) != null && showablePopup.isShowing()) {
            return true;
        }
        return false;
    }
}

package app.alarm.notification;

import android.content.Context;
import android.os.Parcelable;

public interface MenuPresenter {
    boolean collapseItemActionView(MenuItemModel item);

    boolean expandItemActionView(ExpandableItemModel item);

    boolean flagActionItems();

    int getId();

    void initForMenu(Context context, MenuModel menu);

    void onMenuClosed(MenuModel menu, boolean allMenusClosing);

    boolean onItemSelected(MenuItemModel item);

    /**
     * Receives the Parcelable produced by onSaveInstanceState; Parcelable lets that state be
     * stored in a Bundle.
     */
    void onRestoreInstanceState(Parcelable state);

    Parcelable onSaveInstanceState();

    void onSubMenuSelected(SubMenuModel subMenu);

    void updateMenuView(boolean cleared);
}

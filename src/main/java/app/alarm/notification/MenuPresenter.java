/*
 * Declares the contract a presenter follows to bind to an appcompat MenuBuilder. It covers setup,
 * view refreshes, item selection and action-view changes, closing, and keeping its state as a
 * Parcelable.
 */
package app.alarm.notification;

import android.content.Context;
import android.os.Parcelable;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.SubMenuBuilder;

public interface MenuPresenter {
    boolean collapseItemActionView(MenuItemImpl item);

    boolean expandItemActionView(MenuItemImpl item);

    boolean flagActionItems();

    int getId();

    void initForMenu(Context context, MenuBuilder menu);

    void onMenuClosed(MenuBuilder menu, boolean allMenusClosing);

    boolean onItemSelected(MenuItemImpl item);

    void onRestoreInstanceState(Parcelable state);

    Parcelable onSaveInstanceState();

    void onSubMenuSelected(SubMenuBuilder subMenu);

    void updateMenuView(boolean cleared);
}

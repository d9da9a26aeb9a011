package app.alarm.notification;

import android.content.Context;

import androidx.appcompat.view.menu.ActionMenuItem;

/**
 * Stands in for androidx.appcompat.view.menu.ActionMenuItem under its shrunk name: the toolbar's navigation item,
 * whose constant arguments (group 0, id android.R.id.home, category 0, order 0) the shrinker dropped.
 */
public class MenuItemImpl extends ActionMenuItem {

    public MenuItemImpl(Context context, CharSequence title) {
        super(context, 0, android.R.id.home, 0, 0, title);
    }
}

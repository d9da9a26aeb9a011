package menu;

import androidx.core.internal.view.SupportMenuItem;

/** Stands in for androidx.core.internal.view.SupportMenuItem under its shrunk name menu.MenuItemCompat. */
public interface MenuItemCompat extends SupportMenuItem {
}

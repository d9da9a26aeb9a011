package app.alarm.notification;

import android.content.Context;

import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.core.internal.view.SupportMenuItem;

/** Stands in for androidx.appcompat.view.menu.MenuItemWrapperICS under its shrunk name. */
public class CompatMenuItem extends MenuItemWrapperICS {

    public CompatMenuItem(Context context, SupportMenuItem item) {
        super(context, item);
    }
}

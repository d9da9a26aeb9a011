/*
 * Static pass-throughs that set whether a notification action needs an unlocked device before it
 * runs, and report whether a location is mocked.
 */
package app.notifications;

import android.app.Notification;
import android.location.Location;

public abstract class ActionLocationCompat {
    public static void applyAuthenticationRequired(Notification.Action.Builder builder, boolean required) {
        builder.setAuthenticationRequired(required);
    }

    public static boolean isMockLocation(Location location) {
        return location.isMock();
    }

}

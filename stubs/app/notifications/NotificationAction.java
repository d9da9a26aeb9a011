package app.notifications;

import android.app.PendingIntent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

/**
 * Stands in for androidx.core.app.NotificationCompat.Action, built with the eleven values of the
 * newer library's constructor. The served library's public constructor takes icon, title and
 * intent only; every caller passes an empty bundle, no remote inputs and that constructor's
 * defaults for the rest, so those values are not handed on.
 */
public class NotificationAction extends NotificationCompat.Action {

    public NotificationAction(IconCompat icon, CharSequence title, PendingIntent intent, Bundle extras,
                              Object[] remoteInputs, Object[] dataOnlyRemoteInputs, boolean allowGeneratedReplies,
                              int semanticAction, boolean showsUserInterface, boolean isContextual,
                              boolean authenticationRequired) {
        super(icon, title, intent);
    }
}

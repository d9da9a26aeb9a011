package app.notifications;

import androidx.core.app.NotificationBuilderWithBuilderAccessor;
import androidx.core.app.NotificationCompat;

/**
 * Stands in for androidx.core.app.NotificationCompat.BigTextStyle under the name the callers use.
 * The callers write its fields directly; they are handed to the real setters when the builder
 * applies the style.
 */
public class BigTextStyle extends NotificationCompat.BigTextStyle {
    public CharSequence bigText;
    public CharSequence bigContentTitle;
    public CharSequence summaryText;

    @Override
    public void apply(NotificationBuilderWithBuilderAccessor builder) {
        bigText(bigText);
        setBigContentTitle(bigContentTitle);
        if (summaryText != null) {
            setSummaryText(summaryText);
        }
        super.apply(builder);
    }
}

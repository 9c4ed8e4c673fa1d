/*
 * Supplies the pieces of the downloads notification channel: a lookup by ID, a new low-importance
 * channel, its badge setting, and notification builders that post to it. Every method keys on the
 * same ID, so the channel that is looked up, the one that is created and the builders all stay
 * matched.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/** The "downloads" notification channel (Android 8+). */
public final class NotificationChannels {
    public static final String ID = "downloads";

    private NotificationChannels() {}

    public static NotificationChannel findChannel(NotificationManager manager) {
        return manager.getNotificationChannel(ID);
    }

    // Called before a channel is created; nothing needs preparing.
    public static void prepare() {}

    public static NotificationChannel newChannel() {
        // Low importance shows the notification in the shade without sound.
        return new NotificationChannel(ID, "Downloads", NotificationManager.IMPORTANCE_LOW);
    }

    public static void configure(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static Notification.Builder newBuilder(Context context) {
        return new Notification.Builder(context, ID);
    }
}

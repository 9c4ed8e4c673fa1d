/*
 * Supplies the read-aloud notification channel in the same shape as the downloads one: a lookup by
 * ID, a new low-importance channel, and builders bound to that ID. Its configure step makes the
 * notification public on the lock screen, rather than hiding the badge.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/** The "read_aloud" notification channel (Android 8+). */
public final class ReadAloudChannels {
    public static final String ID = "read_aloud";

    private ReadAloudChannels() {}

    public static NotificationChannel findChannel(NotificationManager manager) {
        return manager.getNotificationChannel(ID);
    }

    public static NotificationChannel newChannel() {
        return new NotificationChannel(ID, "Read aloud", NotificationManager.IMPORTANCE_LOW);
    }

    /** Media controls stay visible on the lock screen. */
    public static void configure(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static Notification.Builder newBuilder(Context context) {
        return new Notification.Builder(context, ID);
    }
}

package unnamed;

import android.app.Notification;

/** Android 12+ notification calls. */
public final class NotificationApi31 {
    private NotificationApi31() {}

    /** Shows a foreground service's notification at once instead of after the system's delay. */
    public static void applyImmediateForeground(Notification.Builder builder) {
        builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
    }
}

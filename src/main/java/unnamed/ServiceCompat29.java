package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Android 10+ start of the read-aloud service in the foreground, typed as media playback. */
public final class ServiceCompat29 {
    private ServiceCompat29() {}

    public static void start(Service service, Notification notification) {
        service.startForeground(4108, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}

package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Android 10+ start of the download service in the foreground, typed as data sync. */
public final class ForegroundServiceStarter {
    private ForegroundServiceStarter() {}

    public static void startForegroundCompat(Service service, Notification notification) {
        service.startForeground(4107, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}

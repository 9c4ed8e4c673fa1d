/*
 * Dispatches the Dart side's method calls by name onto the MainActivity it holds. Each update call
 * first asks for the notification permission, then stores a new callback object, built on the
 * activity's events channel, in the target service's static field, and only then starts the
 * service, so the service finds that object when it handles the intent. Each stop call clears the
 * field before stopping the service, so the service has nothing to forward to afterwards.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;

import com.calmenix.novel_to_epub.DownloadService;
import com.calmenix.novel_to_epub.MainActivity;
import com.calmenix.novel_to_epub.ReadAloudService;

import java.util.Map;

/**
 * Handles the Dart side's calls: volume keys, and the download and read-aloud notifications.
 */
public final class PlatformBridge {
    public final MainActivity activity;

    public PlatformBridge(MainActivity activity) {
        this.activity = activity;
    }

    /** Returns false for a method it does not know. */
    public boolean onMethodCall(String method, Map<String, Object> arguments) {
        switch (method) {
            case "setVolumeKeysEnabled":
                // Any value other than Boolean TRUE, including a missing key, turns the volume
                // keys off.
                activity.volumeKeysEnabled = Boolean.TRUE.equals(arguments.get("enabled"));
                return true;
            case "updateDownload":
                activity.requestNotificationPermission();
                DownloadService.activeTask = new DownloadTask(activity.eventChannel);
                // Both done and total must be present and numeric: a missing one throws a
                // NullPointerException when unboxed, and a non-number throws a ClassCastException.
                startForeground(new Intent(activity, DownloadService.class)
                        .putExtra("title", (String) arguments.get("title"))
                        .putExtra("text", (String) arguments.get("text"))
                        .putExtra("done", ((Number) arguments.get("done")).intValue())
                        .putExtra("total", ((Number) arguments.get("total")).intValue()));
                return true;
            case "stopDownload":
                // Cleared before the stop, so a notification tap that arrives later has no task to
                // forward to.
                DownloadService.activeTask = null;
                activity.stopService(new Intent(activity, DownloadService.class));
                return true;
            case "updateReadAloud":
                activity.requestNotificationPermission();
                ReadAloudService.activeController = new ReadAloudController(activity.eventChannel);
                startForeground(new Intent(activity, ReadAloudService.class)
                        .putExtra("playing", Boolean.TRUE.equals(arguments.get("playing")))
                        .putExtra("title", (String) arguments.get("title"))
                        .putExtra("text", (String) arguments.get("text")));
                return true;
            case "stopReadAloud":
                // Cleared before the stop; ServicesTest checks that a Stop tap after this forwards
                // nothing.
                ReadAloudService.activeController = null;
                activity.stopService(new Intent(activity, ReadAloudService.class));
                return true;
            default:
                return false;
        }
    }

    private void startForeground(Intent intent) {
        // From Android 8 on, a service started while the app may be in the background must be
        // started with startForegroundService and must then call startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) activity.startForegroundService(intent);
        else activity.startService(intent);
    }
}

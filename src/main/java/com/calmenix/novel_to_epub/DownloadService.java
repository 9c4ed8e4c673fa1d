package com.calmenix.novel_to_epub;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import java.util.Objects;

import unnamed.DownloadTask;
import unnamed.ForegroundServiceStarter;
import unnamed.NotificationApi31;
import unnamed.NotificationChannels;

/**
 * Foreground service that shows download progress in a notification, offers a
 * Cancel action and holds a partial wake lock while the download runs.
 */
public final class DownloadService extends Service {

  /**
   * Used as the notification id only on the pre-Q path. It differs from ReadAloudService's 4108,
   * so the two notifications do not replace each other there.
   */
  static final int NOTIFY_ID = 4107;
  static final String ACTION_CANCEL = "moonleaf.download.CANCEL";

  /** Active download that receives the notification's Cancel action. */
  public static DownloadTask activeTask;

  public PowerManager.WakeLock wakeLock;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A Cancel tap comes back through this method with no extras. It returns before the
    // notification is rebuilt, so the wake lock is not renewed by it.
    if (Objects.equals(intent != null ? intent.getAction() : null, ACTION_CANCEL)) {
      // Forward the Cancel action to the active download, if any.
      DownloadTask task = activeTask;
      if (task != null) task.cancel();
      // Not sticky, so the system does not recreate the service after killing it. A null intent is
      // still handled below.
      return START_NOT_STICKY;
    }
    // A missing intent or extra falls back to "Downloading" and an empty text.
    String title =
        intent == null || intent.getStringExtra("title") == null
            ? "Downloading"
            : intent.getStringExtra("title");
    String text =
        intent == null || intent.getStringExtra("text") == null
            ? ""
            : intent.getStringExtra("text");
    int done = intent == null ? 0 : intent.getIntExtra("done", 0);
    int total = intent == null ? 0 : intent.getIntExtra("total", 0);

    NotificationManager nm =
        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    // Create the notification channel if it does not exist yet.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        && NotificationChannels.findChannel(nm) == null) {
      NotificationChannels.prepare();
      NotificationChannel ch = NotificationChannels.newChannel();
      NotificationChannels.configure(ch);
      nm.createNotificationChannel(ch);
    }

    Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
    if (launch == null) launch = new Intent(this, MainActivity.class);
    PendingIntent pi =
        PendingIntent.getActivity(
            this, 0, launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

    Intent cancel = new Intent(this, DownloadService.class).setAction(ACTION_CANCEL);
    PendingIntent ci =
        PendingIntent.getService(
            this, 1, cancel, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

    Notification.Builder b;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      b = NotificationChannels.newBuilder(this);
    } else {
      // Notification.Builder(ctx) without a channel is allowed below O;
      // suppress the static deprecation since we have an explicit branch
      // guard the linter cannot trace.
      @SuppressWarnings("deprecation")
      Notification.Builder legacy = new Notification.Builder(this);
      b = legacy;
    }
    // With total <= 0 the bar is indeterminate. For example, total 0 and done 5 shows an animated
    // bar instead of 5 of 0.
    b.setSmallIcon(android.R.drawable.stat_sys_download)
        .setContentTitle(title)
        .setContentText(text)
        .setContentIntent(pi)
        .setOngoing(true)
        .setOnlyAlertOnce(true)
        // Indeterminate progress when total <= 0.
        .setProgress(total, done, total <= 0)
        .addAction(
            new Notification.Action.Builder(null, "Cancel", ci).build());
    // Show the foreground notification immediately on Android 12+.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      NotificationApi31.applyImmediateForeground(b);
    }
    Notification n = b.build();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      ForegroundServiceStarter.startForegroundCompat(this, n);
    } else {
      startForeground(NOTIFY_ID, n);
    }
    // Keep the CPU on while the screen is off so the download keeps running.
    if (wakeLock == null) {
      PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
      wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Moonleaf:download");
      // Not reference counted, so the acquire on every start command renews one lock instead of
      // stacking holds. A single release frees it.
      wakeLock.setReferenceCounted(false);
    }
    // 10 * 60 * 1000 = 600000 ms. Without another start command within that time, the lock lapses
    // on its own.
    wakeLock.acquire(10 * 60 * 1000L); // 10-min auto-release, renewed on each start command
    return START_NOT_STICKY;
  }

  @Override
  public IBinder onBind(Intent i) {
    return null;
  }

  @Override
  public void onTimeout(int startId, int fgsType) {
    // The foreground service time limit was reached; stop the service.
    stopSelf();
  }

  @Override
  public void onDestroy() {
    // The lock may already have timed out, so it is released only while held.
    if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
    wakeLock = null;
    super.onDestroy();
  }
}

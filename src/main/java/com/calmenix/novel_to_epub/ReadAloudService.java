/*
 * Each start command does one of two things: a command carrying the button action is routed to the
 * static activeController, and any other command rebuilds the whole notification from the
 * "playing", "title" and "text" extras and re-enters the foreground. The notification buttons are
 * PendingIntents that restart this same service with the button action and a "button" extra, so
 * taps come back through onStartCommand. The wake lock is created once and reused across commands
 * until the service is destroyed.
 */
package com.calmenix.novel_to_epub;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import java.util.Objects;

import unnamed.NotificationApi31;
import unnamed.NotificationChannels;
import unnamed.ReadAloudChannels;
import unnamed.ReadAloudController;
import unnamed.ServiceCompat29;

/**
 * Foreground service for read-aloud playback: shows a media notification with
 * play/pause, next and stop actions and holds a partial wake lock while playing.
 */
public final class ReadAloudService extends Service {
  /**
   * Passed to startForeground below Android 10; reusing one ID makes each command replace the
   * shown notification instead of adding another.
   */
  private static final int NOTIFICATION_ID = 4108;
  private static final String ACTION_BUTTON = "moonleaf.readaloud.BUTTON";

  /**
   * Read into a local at each use, so the null check and the call see the same object.
   */
  public static ReadAloudController activeController;

  public PowerManager.WakeLock wakeLock;

  @Override public IBinder onBind(Intent intent) { return null; }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    if (Objects.equals(intent == null ? null : intent.getAction(), ACTION_BUTTON)) {
      // The intent is non-null here because its action matched the non-null constant; the values
      // sent are "pause", "play", "next" and "stop".
      String button = intent.getStringExtra("button");
      ReadAloudController controller = activeController;
      // A tap that arrives with no active controller is dropped, and no notification is rebuilt
      // for it.
      if (button != null && controller != null) {
        controller.handleButton(button);
      }
      return START_NOT_STICKY;
    }

    // With no intent, or no "playing" extra, playback is assumed to be running.
    boolean playing = intent == null || intent.getBooleanExtra("playing", true);
    String title = intent == null || intent.getStringExtra("title") == null
        ? "Reading aloud" : intent.getStringExtra("title");
    String text = intent == null || intent.getStringExtra("text") == null
        ? "" : intent.getStringExtra("text");
    NotificationManager manager =
        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    // The channel is created only when the lookup finds none, so repeated commands reuse it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        && ReadAloudChannels.findChannel(manager) == null) {
      NotificationChannels.prepare();
      NotificationChannel channel = ReadAloudChannels.newChannel();
      ReadAloudChannels.configure(channel);
      manager.createNotificationChannel(channel);
    }
    Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
    if (launch == null) launch = new Intent(this, MainActivity.class);
    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, launch,
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ? ReadAloudChannels.newBuilder(this)
        : new Notification.Builder(this);
    // While playing, the small icon shows play and the first action offers Pause; when paused this
    // flips and the notification is no longer ongoing. Compact view indexes 0, 1 and 2 are the
    // three actions in the order added: play/pause, next, stop.
    builder
        .setSmallIcon(playing ? android.R.drawable.ic_media_play
            : android.R.drawable.ic_media_pause)
        .setContentTitle(title)
        .setContentText(text)
        .setContentIntent(contentIntent)
        .setOngoing(playing)
        .setOnlyAlertOnce(true)
        .setVisibility(Notification.VISIBILITY_PUBLIC)
        .addAction(playing
            ? createAction(android.R.drawable.ic_media_pause, "Pause", createButtonIntent("pause", 1))
            : createAction(android.R.drawable.ic_media_play, "Play", createButtonIntent("play", 2)))
        .addAction(createAction(android.R.drawable.ic_media_next, "Next", createButtonIntent("next", 3)))
        .addAction(createAction(android.R.drawable.ic_menu_close_clear_cancel, "Stop", createButtonIntent("stop", 4)))
        .setStyle(new Notification.MediaStyle().setShowActionsInCompactView(0, 1, 2));
    // Show the foreground notification immediately on Android 12+.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      NotificationApi31.applyImmediateForeground(builder);
    }
    Notification notification = builder.build();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      ServiceCompat29.start(this, notification);
    } else {
      startForeground(NOTIFICATION_ID, notification);
    }

    // Keep only the CPU awake while playing and release it on pause. The
    // 30-minute timeout releases it if it is not renewed.
    if (playing) {
      // Not reference-counted, so repeated acquire calls do not stack and a single release frees
      // the lock.
      if (wakeLock == null) {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Moonleaf:readaloud");
        wakeLock.setReferenceCounted(false);
      }
      // 30 * 60 * 1000 = 1,800,000 ms; every playing command restarts this timeout, and a paused
      // command releases the lock at once.
      wakeLock.acquire(30 * 60 * 1000L);
    } else if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
    return START_NOT_STICKY;
  }

  /**
   * The controller is told to stop before the service stops itself, so playback ends along with
   * the notification.
   */
  @Override public void onTaskRemoved(Intent rootIntent) {
    // Swiping the task away stops reading aloud.
    ReadAloudController controller = activeController;
    if (controller != null) controller.handleButton("stop");
    stopSelf();
    super.onTaskRemoved(rootIntent);
  }

  @Override public void onDestroy() {
    // Releases only if still held, since a pause or the timeout may already have freed it.
    if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
    super.onDestroy();
  }

  /**
   * PendingIntent matching ignores extras, so the distinct request codes 1 to 4 keep the four
   * button intents from replacing each other's "button" extra.
   */
  public PendingIntent createButtonIntent(String name, int requestCode) {
    Intent intent = new Intent(this, ReadAloudService.class).setAction(ACTION_BUTTON)
        .putExtra("button", name);
    return PendingIntent.getService(this, requestCode, intent,
        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
  }

  public Notification.Action createAction(int icon, String title, PendingIntent intent) {
    Notification.Action.Builder builder = new Notification.Action.Builder(
        Icon.createWithResource(this, icon), title, intent);
    return builder.build();
  }

}

/*
 * Robolectric tests of DownloadService and ReadAloudService, each started with the intent that
 * PlatformBridge actually sent, so the extras keys of the bridge and the services are checked
 * together. Each test first resets the statics and launches MainActivity, because the bridge needs
 * that activity and its events channel. Notification taps are replayed by sending an action's
 * saved PendingIntent intent back to the service, and messages to the Dart side are read from the
 * log.
 */
package com.calmenix.novel_to_epub;

import static com.calmenix.novel_to_epub.MainActivityTest.launch;
import static com.calmenix.novel_to_epub.MainActivityTest.messages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.PowerManager;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/** The two notification services, started with the intents that PlatformBridge sends. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
  private MainActivity main;

  @Before
  public void startMainActivity() {
    // Reuses MainActivityTest's reset so that both classes start from the same static state.
    new MainActivityTest().clearStatics();
    main = launch().get();
  }

  /** Hands the Dart side's call to the bridge and returns the service intent that it sent. */
  private Intent bridge(String method, Map<String, Object> args) {
    assertTrue(main.platformBridge.onMethodCall(method, args));
    // Pops the intent that the bridge's startForeground call queued on the activity.
    return shadowOf(main).getNextStartedService();
  }

  private static Notification shown(Service service) {
    return shadowOf(service).getLastForegroundNotification();
  }

  /** Sends a notification action's intent back to its service, as a tap does. */
  private static void tap(ServiceController<?> service, Notification.Action action) {
    // The saved intent carries the action's extras, and the service handles it as a new start
    // command.
    service.withIntent(shadowOf(action.actionIntent).getSavedIntent()).startCommand(0, 2);
  }

  @Test
  public void downloadShowsProgressHoldsTheLockAndForwardsCancel() {
    // With done 3 and total 10, the notification shows a determinate bar at 3 of 10 under
    // foreground ID 4107.
    ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class,
        bridge("updateDownload", Map.of("title", "Book", "text", "Chapter 3", "done", 3, "total", 10)))
        .create().startCommand(0, 1);
    DownloadService service = controller.get();
    Notification n = shown(service);
    assertEquals(4107, shadowOf(service).getLastForegroundNotificationId());
    assertEquals("Book", n.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("Chapter 3", n.extras.getString(Notification.EXTRA_TEXT));
    assertEquals(3, n.extras.getInt(Notification.EXTRA_PROGRESS));
    assertEquals(10, n.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
    assertFalse(n.extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
    PowerManager.WakeLock lock = service.wakeLock;
    assertTrue(lock.isHeld());

    // A Cancel tap forwards cancelDownload but neither posts a new notification nor acquires the
    // lock again, so it was held once.
    tap(controller, n.actions[0]);
    assertEquals(List.of("cancelDownload null"), messages("events"));
    assertSame(n, shown(service));
    assertEquals(1, shadowOf(lock).getTimesHeld());

    // The lock expires between 599 and 601 seconds after it was acquired.
    ShadowLooper.idleMainLooper(599, TimeUnit.SECONDS);
    assertTrue(lock.isHeld());
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    assertFalse(lock.isHeld());

    // Total 0 makes the bar indeterminate, and the update acquires the lock again.
    controller.withIntent(bridge("updateDownload", Map.of("title", "Book", "text", "", "done", 5, "total", 0)))
        .startCommand(0, 3);
    assertTrue(shown(service).extras.getBoolean(Notification.EXTRA_PROGRESS_INDETERMINATE));
    assertTrue(lock.isHeld());
    // The system's foreground-service timeout callback makes the service stop itself.
    service.onTimeout(3, 0);
    assertTrue(shadowOf(service).isStoppedBySelf());
    controller.destroy();
    // Destroying the service releases the lock it still held.
    assertFalse(lock.isHeld());
  }

  private static List<String> titles(Notification n) {
    return Arrays.stream(n.actions).map(a -> a.title.toString()).collect(Collectors.toList());
  }

  @Test
  public void readAloudShowsMediaButtonsHoldsTheLockWhilePlayingAndForwardsButtons() {
    ServiceController<ReadAloudService> controller = Robolectric.buildService(ReadAloudService.class,
        bridge("updateReadAloud", Map.of("playing", true, "title", "Book", "text", "Chapter 1")))
        .create().startCommand(0, 1);
    ReadAloudService service = controller.get();
    Notification playing = shown(service);
    assertEquals(4108, shadowOf(service).getLastForegroundNotificationId());
    // While playing, the buttons are Pause, Next and Stop under foreground ID 4108.
    assertEquals(List.of("Pause", "Next", "Stop"), titles(playing));
    PowerManager.WakeLock lock = service.wakeLock;
    assertTrue(lock.isHeld());
    // The lock still holds after 1799 seconds.
    ShadowLooper.idleMainLooper(1799, TimeUnit.SECONDS);
    assertTrue(lock.isHeld());

    tap(controller, playing.actions[1]);
    assertEquals(List.of("readAloudButton next"), messages("events"));

    // A paused update turns Pause into Play and releases the lock.
    controller.withIntent(bridge("updateReadAloud", Map.of("playing", false, "title", "Book", "text", "")))
        .startCommand(0, 3);
    assertEquals(List.of("Play", "Next", "Stop"), titles(shown(service)));
    assertFalse(lock.isHeld());

    controller.withIntent(bridge("updateReadAloud", Map.of("playing", true, "title", "Book", "text", "")))
        .startCommand(0, 4);
    // Removing the task while playing forwards stop and makes the service stop itself.
    service.onTaskRemoved(null);
    assertEquals(List.of("readAloudButton next", "readAloudButton stop"), messages("events"));
    assertTrue(shadowOf(service).isStoppedBySelf());

    assertTrue(main.platformBridge.onMethodCall("stopReadAloud", Map.of()));
    assertEquals(ReadAloudService.class.getName(),
        shadowOf(main).getNextStoppedService().getComponent().getClassName());
    // stopReadAloud cleared the controller, so this Stop tap forwards nothing and the count stays
    // at 2.
    tap(controller, playing.actions[2]);
    assertEquals(2, messages("events").size());
  }
}

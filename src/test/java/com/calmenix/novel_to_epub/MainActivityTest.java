/*
 * Robolectric tests of MainActivity and the objects it wires up, driven through real launch and
 * share intents. MainActivity, DownloadService and ReadAloudService keep static fields, so
 * clearStatics resets them before each test, and ServicesTest calls it too. Messages to the Dart
 * side are observed through messages, which reads what EventChannelSink logged under a channel
 * name as "method arguments". The tests cover instance tracking, the shared-text handoff, volume
 * keys, the one-time permission request, touch exploration and status bar flags.
 */
package com.calmenix.novel_to_epub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import io.flutter.view.AccessibilityBridge;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAccessibilityManager;
import org.robolectric.shadows.ShadowLog;

import unnamed.FlutterRenderView;
import unnamed.SemanticsObject;
import unnamed.WindowBarController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Before
  public void clearStatics() {
    // Static fields can outlive a test, so a leftover instance or pending text would change the
    // next test's outcome.
    MainActivity.instance = null;
    MainActivity.pendingSharedText = null;
    DownloadService.activeTask = null;
    ReadAloudService.activeController = null;
  }

  /** What the stand-in channel logged under its name. */
  static List<String> messages(String channel) {
    return ShadowLog.getLogsForTag(channel).stream().map(l -> l.msg).collect(Collectors.toList());
  }

  static ActivityController<MainActivity> launch() {
    Context app = RuntimeEnvironment.getApplication();
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    // setup runs the activity through create, start and resume, as a launcher start would.
    return Robolectric.buildActivity(MainActivity.class, intent).setup();
  }

  private static ShareActivity share(String text, String subject) {
    Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
        .putExtra(Intent.EXTRA_TEXT, text).putExtra(Intent.EXTRA_SUBJECT, subject);
    // Only create runs, which is enough for ShareActivity to hand the text off and finish.
    return Robolectric.buildActivity(ShareActivity.class, send).create().get();
  }

  @Test
  public void launcherStartsMainActivityAndDestroyClearsOnlyItsOwnInstance() {
    ActivityController<MainActivity> first = launch();
    assertSame(first.get(), MainActivity.instance);
    assertEquals("events", first.get().eventChannel.name);
    assertEquals("volume", first.get().volumeChannel.name);
    // A second launch replaces the instance, so destroying the first must not clear the field,
    // which now points at the second.
    MainActivity second = launch().get();
    first.destroy();
    assertSame(second, MainActivity.instance);
  }

  @Test
  public void sharedTextWaitsForMainActivityOrGoesAtOnce() {
    // With no MainActivity alive, the text is parked in pendingSharedText and ShareActivity brings
    // MainActivity to the front.
    ShareActivity trampoline = share("a chapter", null);
    assertTrue(trampoline.isFinishing());
    Intent front = shadowOf(trampoline).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());
    assertEquals("a chapter", MainActivity.pendingSharedText);
    // Text made only of spaces and a newline is dropped and does not overwrite the parked value.
    share(" \n ", null);
    assertEquals("a chapter", MainActivity.pendingSharedText);

    ActivityController<MainActivity> main = launch();
    // An extra pause and resume must not send the parked text twice: the log holds exactly one
    // message, and the field ends up null.
    main.pause().resume();
    assertNull(MainActivity.pendingSharedText);
    assertEquals(List.of("sharedText a chapter"), messages("events"));

    // While MainActivity is alive, the text goes out at once; with null text, the subject is sent
    // instead.
    share(null, "a subject");
    assertNull(MainActivity.pendingSharedText);
    assertEquals(List.of("sharedText a chapter", "sharedText a subject"), messages("events"));

    main.destroy();
    // Destroying MainActivity clears the instance, so new text is parked again.
    share("later", null);
    assertEquals("later", MainActivity.pendingSharedText);
  }

  @Test
  public void volumeKeysTurnPagesOnlyWhenEnabled() {
    MainActivity main = launch().get();
    KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
    KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP);
    // The keys are off by default, so the event is not consumed and the system handles the volume.
    assertFalse(main.dispatchKeyEvent(down));
    assertFalse(main.platformBridge.onMethodCall("unknown", Map.of()));

    assertTrue(main.platformBridge.onMethodCall("setVolumeKeysEnabled", Map.of("enabled", true)));
    // Once enabled, both the down and the up event are consumed, yet only one message, "volume
    // true", reaches the volume channel.
    assertTrue(main.dispatchKeyEvent(down));
    assertTrue(main.dispatchKeyEvent(up));
    assertEquals(List.of("volume true"), messages("volume"));
  }

  @Test
  public void notificationPermissionIsAskedOnceWhenAServiceStarts() {
    MainActivity main = launch().get();
    Map<String, Object> update = Map.of("playing", true, "title", "Book", "text", "Chapter 1");
    main.platformBridge.onMethodCall("updateReadAloud", update);
    ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
    // The request uses code 7 and asks for POST_NOTIFICATIONS.
    assertEquals(7, request.requestCode);
    assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
    main.platformBridge.onMethodCall("updateReadAloud", update);
    // The last request is still the same object, so the second update asked for nothing.
    assertSame(request, shadowOf(main).getLastRequestedPermission());
  }

  @Test
  public void touchExplorationOffClearsHoverAndStopsDrawingUntilReleased() {
    ActivityController<MainActivity> controller = launch();
    MainActivity main = controller.get();
    ShadowAccessibilityManager am =
        shadowOf((AccessibilityManager) main.getSystemService(Context.ACCESSIBILITY_SERVICE));
    am.setEnabled(true);
    am.setTouchExplorationEnabled(true);
    main.accessibilityBridge.hoveredObject = new SemanticsObject(5);
    // Turning exploration off while an object is hovered clears it and sends a hover-exit event;
    // with accessibility still on, the view keeps drawing.
    am.setTouchExplorationEnabled(false);
    assertNull(main.accessibilityBridge.hoveredObject);
    assertEquals(AccessibilityEvent.TYPE_VIEW_HOVER_EXIT, am.getSentAccessibilityEvents().get(0).getEventType());
    assertFalse(main.renderView.willNotDraw());

    am.setEnabled(false);
    am.setTouchExplorationEnabled(false);
    // With accessibility off as well, the view stops drawing.
    assertTrue(main.renderView.willNotDraw());

    // A software-rendered view keeps drawing even with accessibility off; the new bridge registers
    // its own listener on the same manager.
    FlutterRenderView software = new FlutterRenderView(main, true);
    software.setWillNotDraw(true);
    new AccessibilityBridge(software, (AccessibilityManager) main.getSystemService(Context.ACCESSIBILITY_SERVICE));
    am.setTouchExplorationEnabled(false);
    assertFalse(software.willNotDraw());

    controller.destroy();
    am.setTouchExplorationEnabled(true);
    // After destroy the bridge is released and ignores the change, so willNotDraw stays true.
    assertTrue(main.renderView.willNotDraw());
  }

  @Test
  public void statusBarLightSetsFlagsAndDarkClearsOnlyTheLightBit() {
    Window window = launch().get().getWindow();
    View decor = window.getDecorView();
    // Translucent status and layout-stable are set first, so the test can see exactly which bits
    // the controller changes.
    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    WindowBarController bar = new WindowBarController(window);

    bar.setLightStatusBar(true);
    int flags = window.getAttributes().flags;
    // Light mode clears translucent status, draws the system bar background, and adds the light
    // bit to layout-stable.
    assertEquals(0, flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    assertTrue((flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0);
    assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
        decor.getSystemUiVisibility());

    bar.setLightStatusBar(false);
    // Dark mode leaves the window flags exactly as light mode set them and removes only the light
    // bit.
    assertEquals(flags, window.getAttributes().flags);
    assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE, decor.getSystemUiVisibility());
  }
}

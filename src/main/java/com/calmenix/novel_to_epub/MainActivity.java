package com.calmenix.novel_to_epub;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import unnamed.EventChannelSink;
import unnamed.FlutterActivityBase;
import unnamed.PlatformBridge;
import unnamed.RunnableTask;

public final class MainActivity extends FlutterActivityBase {

  public static MainActivity instance;
  public static String pendingSharedText;
  public EventChannelSink eventChannel;
  public PlatformBridge platformBridge;
  public EventChannelSink volumeChannel;
  public boolean volumeKeysEnabled;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance = this;
    eventChannel = new EventChannelSink("events");
    volumeChannel = new EventChannelSink("volume");
    platformBridge = new PlatformBridge(this);
  }

  @Override
  protected void onDestroy() {
    // Only this activity clears it, so a share waits for the next MainActivity instead of going
    // to a destroyed one.
    if (instance == this) instance = null;
    super.onDestroy();
  }

  @Override
  public final boolean dispatchKeyEvent(KeyEvent event) {
    int keyCode = event.getKeyCode();
    // Returning true for both key-down and key-up keeps the system from changing the volume while
    // this is enabled.
    if (volumeKeysEnabled && (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)) {
      // Consume both key-down and key-up for the volume keys; only key-down
      // events are forwarded to Dart.
      if (event.getAction() == KeyEvent.ACTION_DOWN && volumeChannel != null) {
        volumeChannel.send("volume", keyCode == KeyEvent.KEYCODE_VOLUME_UP, null);
      }
      return true;
    }
    return super.dispatchKeyEvent(event);
  }

  @Override
  public final void onResume() {
    super.onResume();
    String text = pendingSharedText;
    if (text != null && eventChannel != null) {
      // Cleared before posting, so a later resume does not send the same text again.
      pendingSharedText = null;
      runOnUiThread(new RunnableTask(eventChannel, text, 0));
    }
  }

  public boolean notificationPermissionAsked;

  /**
   * Requests POST_NOTIFICATIONS once on Android 13+ if it has not been granted yet.
   */
  public final void requestNotificationPermission() {
    // The flag is set before asking, so this instance asks at most once, even if the user denies.
    if (notificationPermissionAsked || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
    notificationPermissionAsked = true;
    if (checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS)
        != android.content.pm.PackageManager.PERMISSION_GRANTED) {
      // The request code 7 is what the permission result comes back with.
      requestPermissions(
          new String[] {android.Manifest.permission.POST_NOTIFICATIONS}, 7);
    }
  }
}

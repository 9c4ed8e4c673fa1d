package com.calmenix.novel_to_epub;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (README): starts MainActivity as the launcher does and, given -Dshare=TEXT,
 * shares that text into the app as another app would. Not named as a test, so surefire skips it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

  @Test
  public void start() throws Exception {
    ShadowLog.stream = System.out;
    Application app = RuntimeEnvironment.getApplication();
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    System.out.println("MainActivity starting: " + launch);
    Robolectric.buildActivity(MainActivity.class, launch).setup();
    System.out.println("MainActivity started: instance " + (MainActivity.instance != null));
    String text = System.getProperty("share");
    if (text != null) {
      Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
      ResolveInfo target = app.getPackageManager().resolveActivity(send, 0);
      System.out.println("Sharing to " + target.activityInfo.name);
      Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class), send)
          .setup();
    }
  }
}

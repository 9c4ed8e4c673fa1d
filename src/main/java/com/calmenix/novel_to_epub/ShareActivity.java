package com.calmenix.novel_to_epub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Objects;

import unnamed.EventChannelSink;
import unnamed.RunnableTask;
import unnamed.StringChecks;

// Receives ACTION_SEND from another application: stashes the shared text in a static,
// hands it to MainActivity's channel right away if MainActivity is running,
// brings the app to the front, then closes itself.
// Otherwise MainActivity.onResume() delivers the stashed text.
public final class ShareActivity extends Activity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String action = getIntent() == null ? null : getIntent().getAction();
    // Any other action skips the text handling and only brings the app forward.
    if (Objects.equals(action, Intent.ACTION_SEND)) {
      String text = getIntent().getStringExtra(Intent.EXTRA_TEXT);
      // The subject is used only when there is no text extra.
      if (text == null) text = getIntent().getStringExtra(Intent.EXTRA_SUBJECT);
      // Blank text is dropped and leaves any earlier pending text in place.
      if (text != null && !StringChecks.isBlank(text)) {
        MainActivity.pendingSharedText = text;
        MainActivity main = MainActivity.instance;
        if (main != null) {
          EventChannelSink recvChannel = main.eventChannel;
          if (recvChannel != null) {
            // Cleared before posting, so MainActivity.onResume does not deliver the same text a
            // second time.
            MainActivity.pendingSharedText = null;
            main.runOnUiThread(new RunnableTask(recvChannel, text, 0));
          }
        }
      }
    }
    // Bring the app to the front and close this trampoline.
    Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
    if (launch != null) {
      // Launches into the app's own task rather than the sharing application's.
      launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(launch);
    }
    // Finishes even when there is no launch intent.
    finish();
  }
}

/*
 * Tests JsResultHandler, ResultCallbackHandler and CancelHandler by feeding them Outcome values,
 * as the web-view plugin does. Each JsResult reports its completion into completed, and failures
 * are read back from the log under the ErrorReporter tag.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.JsResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The web view's dialog and file chooser results, and the cancel handler's descriptions. */
@RunWith(RobolectricTestRunner.class)
public class ResultHandlersTest {
  /**
   * Only confirmed results land here: the three answers below are two confirms and one cancel,
   * which leaves the count at 2.
   */
  private final List<JsResult> completed = new ArrayList<>();
  private final ResultHost host = new ResultHost();

  private JsResult answer(int mode, Outcome outcome) {
    JsResult result = new JsResult(completed::add);
    new JsResultHandler(host, result, mode).accept(outcome);
    return result;
  }

  private static List<ShadowLog.LogItem> reported() {
    return ShadowLog.getLogsForTag("ErrorReporter");
  }

  @Test
  public void jsDialogConfirmsOnTrueCancelsOtherwiseAndReportsFailures() {
    // Mode 0 confirms only on Boolean TRUE and cancels on anything else, such as the string "yes";
    // mode 1 confirms even on FALSE.
    assertTrue(answer(0, new Outcome(false, Boolean.TRUE, null)).getResult());
    assertTrue(shadowOf(answer(0, new Outcome(false, "yes", null))).wasCancelled());
    assertTrue(answer(1, new Outcome(false, Boolean.FALSE, null)).getResult());
    assertEquals(2, completed.size());

    IllegalStateException error = new IllegalStateException("page gone");
    // A failed outcome neither confirms nor cancels, even with TRUE as its value, and its error
    // goes to the reporter.
    JsResult failed = answer(0, new Outcome(true, Boolean.TRUE, error));
    assertFalse(shadowOf(failed).wasCancelled());
    assertEquals(2, completed.size());
    assertEquals(error, reported().get(0).throwable);
  }

  @Test
  public void fileChooserGetsUrisOnlyForMultipleSelectionAndFailuresAreReported() {
    List<Object> received = new ArrayList<>();
    List<String> picked = List.of("content://files/1", "content://files/2");
    // With multiple selection, each picked string becomes a Uri, and the callback receives them
    // together as one array.
    new ResultCallbackHandler(host, true, received::add).accept(new Outcome(false, picked, null));
    assertArrayEquals(new Uri[] {Uri.parse(picked.get(0)), Uri.parse(picked.get(1))},
        (Uri[]) received.get(0));

    // With single selection, the same list delivers nothing and reports nothing.
    new ResultCallbackHandler(host, false, received::add).accept(new Outcome(false, picked, null));
    assertEquals(1, received.size());
    assertTrue(reported().isEmpty());

    IllegalStateException error = new IllegalStateException("picker closed");
    // A failure returns null, skips the callback and reports the error.
    assertNull(new ResultCallbackHandler(host, true, received::add).accept(new Outcome(true, null, error)));
    assertEquals(1, received.size());
    assertEquals(error, reported().get(0).throwable);
  }

  @Test
  public void cancelHandlerDescribesUserHandlerAndDisposeHandle() {
    // Kind 0 describes itself as UserSupplied, followed by UserCancelHandler and the identity hash
    // of the CancelHandler itself.
    CancelHandler user = new CancelHandler(0, null);
    assertEquals("CancelHandler.UserSupplied[UserCancelHandler@"
        + Integer.toHexString(System.identityHashCode(user)) + "]", user.toString());
    DisposeHandle handle = new DisposeHandle() {
      @Override public String toString() {
        return "timer";
      }
    };
    // Kind 1 wraps the handle's own toString in DisposeOnCancel.
    assertEquals("DisposeOnCancel[timer]", new CancelHandler(1, handle).toString());
  }
}

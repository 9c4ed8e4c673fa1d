package unnamed;

import android.webkit.JsResult;

import java.util.Objects;

/**
 * Outcome consumer that confirms or cancels an Android WebKit JS result.
 */
public final class JsResultHandler implements OutcomeConsumer {
  /** 0: confirm on a true value, cancel otherwise; any other value: always confirm. */
  public final int mode;
  public final ResultHost owner;
  public final JsResult result;

  public JsResultHandler(ResultHost owner, JsResult result, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.result = result;
  }

  @Override
  public final Object accept(Object o) {
    Outcome value = (Outcome) o;
    // Only Boolean.TRUE confirms here; null or any other value cancels.
    if (mode == 0) {
      // A failure only reports the error and leaves the result neither confirmed nor cancelled; a
      // null error throws NullPointerException.
      if (value.failed) owner.controller.errorReporter.report(Objects.requireNonNull(value.error));
      else if (Boolean.TRUE.equals(value.value)) result.confirm();
      else result.cancel();
    }
    else {
      if (value.failed) owner.controller.errorReporter.report(Objects.requireNonNull(value.error));
      else result.confirm();
    }
    return null;
  }
}

/*
 * Handles an Outcome from the host: a failure goes to the host controller's error reporter, and a
 * success carries a list of URI strings that becomes a Uri array for the WebView callback.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;

import java.util.List;
import java.util.Objects;

/**
 * Passes the picked file URIs to the WebView callback when multiple selection is set, or reports the failure.
 */
public final class ResultCallbackHandler implements OutcomeConsumer {
    public final ResultHost host;
    public final boolean multiple;
    public final ValueCallback callback;

    public ResultCallbackHandler(ResultHost host, boolean multiple, ValueCallback callback) {
        this.host = host;
        this.multiple = multiple;
        this.callback = callback;
    }

    @Override
    public Object accept(Object obj) {
        Outcome outcome = (Outcome) obj;
        if (outcome.failed) {
            ErrorReporter reporter = host.controller.errorReporter;
            Throwable th = outcome.error;
            // A failed outcome must carry its error; otherwise this throws NullPointerException.
            Objects.requireNonNull(th);
            reporter.report(th);
        } else {
            List list = (List) outcome.value;
            Objects.requireNonNull(list);
            if (multiple) {
                Uri[] uriArr = new Uri[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    // Each element must be a String; two strings give a Uri[2] in list order.
                    uriArr[i] = Uri.parse((String) list.get(i));
                }
                callback.onReceiveValue(uriArr);
            }
        }
        // The return value is always null; the result is delivered only through the reporter or
        // the callback.
        return null;
    }
}

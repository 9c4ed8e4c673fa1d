package unnamed;

import android.util.Log;

/** Stand-in for the web-view plugin's error reporter: it logs the error. */
public final class ErrorReporter {
    public void report(Throwable error) {
        Log.e("ErrorReporter", "web view error", error);
    }
}

package unnamed;

import android.view.View;

/** Stand-in for the UI engine's accessibility change handler: the view whose drawing it switches. */
public final class AccessibilityChangeHandler {
    public final View view;

    public AccessibilityChangeHandler(View view) {
        this.view = view;
    }
}

package unnamed;

import android.view.accessibility.AccessibilityManager;

/**
 * Updates the accessibility bridge and the view's drawing state when touch exploration is turned on or off.
 */
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final io.flutter.view.b owner;
    public final AccessibilityManager accessibilityManager;

    public TouchExplorationListener(io.flutter.view.b owner, AccessibilityManager accessibilityManager) {
        this.owner = owner;
        this.accessibilityManager = accessibilityManager;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean touchExplorationEnabled) {
        io.flutter.view.b self = this.owner;
        // While owner's u flag is set, a state change is ignored entirely.
        if (self.u) {
            return;
        }
        if (!touchExplorationEnabled) {
            self.k(false);
            SemanticsObject object = self.p;
            if (object != null) {
                self.h(object.id, 256);
                self.p = null;
            }
        }
        AccessibilityChangeHandler handler = self.s;
        if (handler != null) {
            // Read at each change, so the result reflects the current accessibility state as well
            // as the new touch exploration state.
            boolean isEnabled = this.accessibilityManager.isEnabled();
            FlutterRenderView view = (FlutterRenderView) handler.view;
            // With hardware rendering, the view draws only while accessibility or touch
            // exploration is on. With software rendering, it always draws.
            if (!view.renderer.jni.engine.getIsSoftwareRenderingEnabled()) {
                view.setWillNotDraw(!(isEnabled || touchExplorationEnabled));
                return;
            }
            view.setWillNotDraw(false);
        }
    }
}

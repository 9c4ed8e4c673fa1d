/*
 * Keeps an AccessibilityBridge in step with touch exploration. When exploration turns off, it
 * leaves accessible navigation, sends a hover-exit for any hovered semantics node and forgets that
 * node; then, whether on or off, an existing change handler decides whether its render view skips
 * drawing.
 */
package unnamed;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import io.flutter.view.AccessibilityBridge;

/**
 * Updates the accessibility bridge and the view's drawing state when touch exploration is turned on or off.
 */
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final AccessibilityBridge owner;
    public final AccessibilityManager accessibilityManager;

    public TouchExplorationListener(AccessibilityBridge owner, AccessibilityManager accessibilityManager) {
        this.owner = owner;
        this.accessibilityManager = accessibilityManager;
    }

    @Override
    public void onTouchExplorationStateChanged(boolean touchExplorationEnabled) {
        // Once owner is released, a state change is ignored entirely.
        if (owner.released) {
            return;
        }
        if (!touchExplorationEnabled) {
            owner.setAccessibleNavigation(false);
            SemanticsObject object = owner.hoveredObject;
            if (object != null) {
                owner.sendAccessibilityEvent(object.id, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
                // Clearing it means a later change sends no second hover-exit for the same node.
                owner.hoveredObject = null;
            }
        }
        AccessibilityChangeHandler handler = owner.accessibilityChangeHandler;
        if (handler != null) {
            boolean isEnabled = this.accessibilityManager.isEnabled();
            FlutterRenderView view = handler.view;
            // Without software rendering, drawing is skipped only when accessibility and
            // exploration are both off; for example, enabled=false with exploration=true gives
            // setWillNotDraw(false). With software rendering the view always draws.
            if (!view.renderer.jni.engine.getIsSoftwareRenderingEnabled()) {
                view.setWillNotDraw(!(isEnabled || touchExplorationEnabled));
                return;
            }
            view.setWillNotDraw(false);
        }
    }
}

package io.flutter.view;

import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import unnamed.AccessibilityChangeHandler;
import unnamed.FlutterRenderView;
import unnamed.SemanticsObject;
import unnamed.TouchExplorationListener;

/**
 * Stand-in for the UI engine's accessibility bridge. It registers the app's
 * TouchExplorationListener and sends events for the engine's virtual views.
 */
public final class AccessibilityBridge {
    public final FlutterRenderView view;
    public final AccessibilityManager accessibilityManager;
    /** Released: changes are ignored. */
    public boolean released;
    /** The object under the pointer while exploring by touch. */
    public SemanticsObject hoveredObject;
    public AccessibilityChangeHandler accessibilityChangeHandler;
    public boolean accessibleNavigation;

    public AccessibilityBridge(FlutterRenderView view, AccessibilityManager accessibilityManager) {
        this.view = view;
        this.accessibilityManager = accessibilityManager;
        accessibilityChangeHandler = new AccessibilityChangeHandler(view);
        accessibilityManager.addTouchExplorationStateChangeListener(
                new TouchExplorationListener(this, accessibilityManager));
    }

    public void setAccessibleNavigation(boolean on) {
        accessibleNavigation = on;
    }

    /** Sends an event of the given type for a virtual view, while accessibility is on. */
    public void sendAccessibilityEvent(int virtualViewId, int eventType) {
        if (!accessibilityManager.isEnabled()) return;
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(view.getContext().getPackageName());
        event.setSource(view, virtualViewId);
        accessibilityManager.sendAccessibilityEvent(event);
    }
}

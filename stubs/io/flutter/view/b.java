package io.flutter.view;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import unnamed.AccessibilityChangeHandler;
import unnamed.SemanticsObject;
import unnamed.TouchExplorationListener;

/**
 * Stand-in for the UI engine's accessibility bridge, under the engine's name. It registers the
 * app's TouchExplorationListener and sends events for the engine's virtual views.
 */
public final class b {
    public final View view;
    public final AccessibilityManager accessibilityManager;
    /** Released: changes are ignored. */
    public boolean u;
    /** The object under the pointer while exploring by touch. */
    public SemanticsObject p;
    public AccessibilityChangeHandler s;
    public boolean accessibleNavigation;

    public b(View view, AccessibilityManager accessibilityManager) {
        this.view = view;
        this.accessibilityManager = accessibilityManager;
        s = new AccessibilityChangeHandler(view);
        accessibilityManager.addTouchExplorationStateChangeListener(
                new TouchExplorationListener(this, accessibilityManager));
    }

    /** Sets accessible navigation. */
    public void k(boolean on) {
        accessibleNavigation = on;
    }

    /** Sends an event of the given type for a virtual view, while accessibility is on. */
    public void h(int virtualViewId, int eventType) {
        if (!accessibilityManager.isEnabled()) return;
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(view.getContext().getPackageName());
        event.setSource(view, virtualViewId);
        accessibilityManager.sendAccessibilityEvent(event);
    }
}

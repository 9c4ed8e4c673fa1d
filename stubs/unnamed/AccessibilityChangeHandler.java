package unnamed;

/** Stand-in for the UI engine's accessibility change handler: the view whose drawing it switches. */
public final class AccessibilityChangeHandler {
    public final FlutterRenderView view;

    public AccessibilityChangeHandler(FlutterRenderView view) {
        this.view = view;
    }
}

package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.accessibility.AccessibilityManager;

import io.flutter.view.AccessibilityBridge;

/**
 * Stand-in for the UI engine's host activity: shows the engine's render view and keeps its
 * accessibility bridge, which it releases when destroyed.
 */
public class FlutterActivityBase extends Activity {
    public FlutterRenderView renderView;
    public AccessibilityBridge accessibilityBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        renderView = new FlutterRenderView(this, false);
        setContentView(renderView);
        accessibilityBridge = new AccessibilityBridge(
                renderView, (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE));
    }

    @Override
    protected void onDestroy() {
        accessibilityBridge.released = true;
        super.onDestroy();
    }
}

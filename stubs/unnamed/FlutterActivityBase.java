package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.accessibility.AccessibilityManager;

/**
 * Stand-in for the UI engine's host activity: shows the engine's render view and keeps its
 * accessibility bridge, which it releases when destroyed.
 */
public class FlutterActivityBase extends Activity {
    public FlutterRenderView renderView;
    public io.flutter.view.b accessibilityBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        renderView = new FlutterRenderView(this, false);
        setContentView(renderView);
        accessibilityBridge = new io.flutter.view.b(
                renderView, (AccessibilityManager) getSystemService(ACCESSIBILITY_SERVICE));
    }

    @Override
    protected void onDestroy() {
        accessibilityBridge.u = true;
        super.onDestroy();
    }
}

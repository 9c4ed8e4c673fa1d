package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Switches the status bar between light and dark icons through the window's system UI flags.
 */
public class WindowBarController extends WindowBase {
    public final Window window;

    public WindowBarController(Window window) {
        this.window = window;
    }

    @Override
    public final void setLightStatusBar(boolean isLight) {
        if (isLight) {
            // The translucent flag is cleared before the bar background flag is added.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return;
        }
        View decorView = window.getDecorView();
        // This clears only the bit set above. The dark branch leaves the window flags unchanged.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}

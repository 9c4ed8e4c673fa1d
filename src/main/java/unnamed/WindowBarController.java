package unnamed;

import android.view.View;
import android.view.Window;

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
            // 67108864 is 0x04000000 and Integer.MIN_VALUE is 0x80000000. The first window flag is
            // cleared before the second is added.
            window.clearFlags(67108864);
            window.addFlags(Integer.MIN_VALUE);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 8192);
            return;
        }
        View decorView = window.getDecorView();
        // -8193 is ~8192, so this clears only the bit set above. The dark branch leaves the window
        // flags unchanged.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & -8193);
    }
}

package unnamed;

import java.util.Objects;

/**
 * Base of the window helpers; also holds the null-safe action match used by the activities and services.
 */
public abstract class WindowBase {

    public abstract void setLightStatusBar(boolean isLight);

    /** True when both actions are equal or both are null. */
    public static boolean matches(String action, String expected) {
        return Objects.equals(action, expected);
    }
}

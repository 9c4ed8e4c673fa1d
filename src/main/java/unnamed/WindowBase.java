package unnamed;

/**
 * Base of the window helpers.
 */
public abstract class WindowBase {

    public abstract void setLightStatusBar(boolean isLight);
}

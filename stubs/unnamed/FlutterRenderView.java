package unnamed;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the UI engine's render view. It draws nothing; the chain renderer.jni.engine tells
 * whether the engine renders in software.
 */
public class FlutterRenderView extends View {
    public final Renderer renderer;

    public FlutterRenderView(Context context, boolean softwareRendering) {
        super(context);
        renderer = new Renderer(new Jni(new Engine(softwareRendering)));
    }

    public static final class Renderer {
        public final Jni jni;

        Renderer(Jni jni) {
            this.jni = jni;
        }
    }

    public static final class Jni {
        public final Engine engine;

        Jni(Engine engine) {
            this.engine = engine;
        }
    }

    public static final class Engine {
        private final boolean softwareRendering;

        Engine(boolean softwareRendering) {
            this.softwareRendering = softwareRendering;
        }

        public boolean getIsSoftwareRenderingEnabled() {
            return softwareRendering;
        }
    }
}

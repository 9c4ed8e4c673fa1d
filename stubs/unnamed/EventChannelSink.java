package unnamed;

import android.util.Log;

/**
 * Stand-in for the UI engine's channel to the Dart side, which no registry serves: it logs each
 * message under the channel's name, and nothing answers the callback.
 */
public final class EventChannelSink {
    public final String name;

    public EventChannelSink(String name) {
        this.name = name;
    }

    public void send(String method, Object arguments, Consumer callback) {
        Log.i(name, method + " " + arguments);
    }
}

package unnamed;

/**
 * Sends a value to the Dart side on the UI thread. Kind 0 sends it as shared text.
 */
public final class RunnableTask implements Runnable {
    public final EventChannelSink channel;
    public final Object value;
    public final int kind;

    public RunnableTask(EventChannelSink channel, Object value, int kind) {
        this.channel = channel;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) channel.send("sharedText", value, null);
    }
}

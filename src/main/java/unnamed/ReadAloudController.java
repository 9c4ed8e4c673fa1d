package unnamed;

/** The reader on the Dart side, as seen by ReadAloudService. */
public final class ReadAloudController {
    public final EventChannelSink channel;

    public ReadAloudController(EventChannelSink channel) {
        this.channel = channel;
    }

    /** Forwards a notification button ("play", "pause", "next" or "stop"). */
    public void handleButton(String button) {
        channel.send("readAloudButton", button, null);
    }
}

package unnamed;

/** The download running on the Dart side, as seen by DownloadService. */
public final class DownloadTask {
    public final EventChannelSink channel;

    public DownloadTask(EventChannelSink channel) {
        this.channel = channel;
    }

    /** Asks the Dart side to cancel the download. */
    public void cancel() {
        channel.send("cancelDownload", null, null);
    }
}

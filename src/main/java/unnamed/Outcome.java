package unnamed;

/** The result of an asynchronous call: a value, or the error it failed with. */
public final class Outcome {
    public final boolean failed;
    public final Object value;
    public final Throwable error;

    public Outcome(boolean failed, Object value, Throwable error) {
        this.failed = failed;
        this.value = value;
        this.error = error;
    }
}

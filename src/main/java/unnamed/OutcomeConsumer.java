package unnamed;

/**
 * A one-argument callback with a result, which the web-view plugin calls with an Outcome.
 */
public interface OutcomeConsumer {
    Object accept(Object obj);
}

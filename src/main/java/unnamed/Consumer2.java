package unnamed;

/**
 * A one-argument callback with a result.
 */
public interface Consumer2 {
    Object accept(Object obj);
}

/*
 * Single-method callback taking one untyped argument, returning nothing.
 */
package unnamed;

public interface Consumer {
    void accept(Object obj);
}

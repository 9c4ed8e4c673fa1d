/*
 * Empty interface whose name appears in a CancelHandler's user-supplied description.
 */
package unnamed;

public interface UserCancelHandler {
}

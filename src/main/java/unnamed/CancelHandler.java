/*
 * Pairs a kind code with a value for debug output: kind 0 prints a user-supplied handler with this
 * object's identity hash; any other kind prints the value cast to DisposeHandle.
 */
package unnamed;

public final class CancelHandler implements Cancellable {
    public final int kind;
    public final Object value;

    public CancelHandler(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                return "CancelHandler.UserSupplied[" + UserCancelHandler.class.getSimpleName() + "@" + ObjectIds.identityHash(this) + "]";
            default:
                return "DisposeOnCancel[" + ((DisposeHandle) value) + "]";
        }
    }
}

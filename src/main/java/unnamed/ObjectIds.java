package unnamed;

public final class ObjectIds {
    private ObjectIds() {}

    /** The object's identity hash code in hex, as Object.toString() prints it. */
    public static String identityHash(Object object) {
        return Integer.toHexString(System.identityHashCode(object));
    }
}

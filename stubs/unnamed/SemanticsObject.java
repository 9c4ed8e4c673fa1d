package unnamed;

/** Stand-in for the UI engine's semantics node: only its virtual view id. */
public final class SemanticsObject {
    public final int id;

    public SemanticsObject(int id) {
        this.id = id;
    }
}

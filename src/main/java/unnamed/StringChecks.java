package unnamed;

public final class StringChecks {
    private StringChecks() {}

    /** True for empty or whitespace-only text. */
    public static boolean isBlank(String text) {
        return text.trim().isEmpty();
    }
}

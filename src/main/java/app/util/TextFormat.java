package app.util;

/**
 * The steps that the value classes' hashCode methods fold their fields with: the field's hash is
 * added to the running hash and the sum is multiplied, e.g. mixString(h, 31, s) = (h + hash(s)) * 31.
 * A null string adds 0.
 */
public final class TextFormat {
    private TextFormat() {}

    public static int mixString(int hash, int multiplier, String value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static int mixBoolean(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    public static int mixInt(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    public static int mixDouble(double value, int hash, int multiplier) {
        return (hash + Double.hashCode(value)) * multiplier;
    }
}

package app.text;

/**
 * Small string-joining helpers.
 */
public abstract class StringUtils {

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String join(String prefix, Object value) {
        return prefix + value;
    }

    public static String join(String prefix, int first, String separator, int second) {
        return prefix + first + separator + second;
    }

    /** A builder that already holds first and then second, for more to be appended. */
    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** Takes a value and does nothing with it. */
    public static void consume(Object value) {
    }
}

package formatters;

/**
 * Finishes a StringBuilder with two more parts.
 */
public abstract class PercentFormatter {

    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}

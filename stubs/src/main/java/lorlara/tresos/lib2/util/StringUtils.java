/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): string helpers for tooltips.
 */
package lorlara.tresos.lib2.util;

public class StringUtils {

    /** Width at which formatMultipleRows breaks a line. */
    private static final int ROW_LENGTH = 80;

    private StringUtils() {
    }

    public static String formatMultipleRows(String text) {
        return formatMultipleRows(text, false);
    }

    /**
     * Breaks text into rows of at most 80 characters at blanks; a word longer than a row stays
     * whole.
     *
     * @param text the text, may be null
     * @param emptyIsNull return null instead of an empty text
     * @return the text with line breaks, or null for null
     */
    public static String formatMultipleRows(String text, boolean emptyIsNull) {
        if (text == null || (emptyIsNull && text.trim().isEmpty())) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        for (String line : text.split("\n", -1)) {
            int rowStart = result.length();
            for (String word : line.split(" ")) {
                if (result.length() > rowStart && result.length() - rowStart + word.length() >= ROW_LENGTH) {
                    result.append('\n');
                    rowStart = result.length();
                } else if (result.length() > rowStart) {
                    result.append(' ');
                }
                result.append(word);
            }
            result.append('\n');
        }
        return result.substring(0, result.length() - 1);
    }
}

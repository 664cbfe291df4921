package app.text;

/**
 * String Formatter
 */
public interface StringFormatter {
    /**
     * Format string
     *
     * @param srcString string need format
     * @param promptText prompt text
     * @return formatted string
     */
    CharSequence format(String srcString, String promptText);
}

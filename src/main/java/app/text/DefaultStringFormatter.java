package app.text;

/**
 * Default String Formatter
 *
 * @see StringFormatter
 */
public class DefaultStringFormatter implements StringFormatter {
    @Override
    public CharSequence format(String srcString, String promptText) {
        // srcString is ignored; promptText is returned unchanged, including when null.
        return promptText;
    }
}

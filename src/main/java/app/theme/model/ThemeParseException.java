/*
 * Checked exception for theme parsing failures, with or without a message.
 */
package app.theme.model;

public class ThemeParseException extends Exception {
    public ThemeParseException() {
    }

    public ThemeParseException(String message) {
        super(message);
    }
}

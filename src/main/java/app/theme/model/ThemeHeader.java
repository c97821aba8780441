/*
 * Mutable holder for a theme's version, directory, enabled flag and label.
 */
package app.theme.model;

public class ThemeHeader {
    public int version;
    public String directory;
    public boolean enabled;
    public String label;
}

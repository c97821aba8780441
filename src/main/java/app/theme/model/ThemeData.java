/*
 * Mutable holder for a theme's name, author, package, extra names, icon, shadow and mask entry
 * lists and preview bytes; only extraNames starts non-null.
 */
package app.theme.model;

import java.util.ArrayList;
import java.util.List;

public class ThemeData {
    public String name;
    public String author;
    public String packageName;
    public List extraNames = new ArrayList();
    public List iconEntries;
    public List shadowEntries;
    public List maskEntries;
    public byte[] previewBytes;

    @Deprecated
    public String legacyVersion;
}

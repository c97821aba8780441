package mobi.ralvoto.statusbar;

/**
 * Told by StatusBarPolicy when the icon of a slot changes or shows or hides.
 */
public interface IconCallback {
    public void setIcon(String slot, String iconPackage, int iconId, int iconLevel, String contentDescription);

    public void setIconVisibility(String slot, boolean visible);
}

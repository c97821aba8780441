/*
 * Pairs the icon and title resource names that ShortcutRegistry records for each shortcut intent.
 */
package hk.com.dratero.android;

class ShortcutResourceNames {

    String iconResName;

    String titleResName;

    public ShortcutResourceNames(final String iconResName, final String titleResName) {
        this.iconResName = iconResName;
        this.titleResName = titleResName;
    }

}

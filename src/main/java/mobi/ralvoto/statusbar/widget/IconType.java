package mobi.ralvoto.statusbar.widget;

/**
 * The icons an Ios7CompositeIconView can draw.
 */
public enum IconType {
    FLAIGHT, BLUETOOTH, LOCK, VPN
}

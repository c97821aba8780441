package mobi.ralvoto.statusbar;

/**
 * Told when the main status bar hides or shows its battery text.
 */
public interface BatteryTextCallback {
    public void onVisibilityChanged(int visibility);
}

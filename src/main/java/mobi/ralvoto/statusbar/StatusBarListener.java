/*
 * Callbacks for registration, power changes and refresh, added to ReceiverController by
 * StatusBarManager2.
 */
package mobi.ralvoto.statusbar;

public interface StatusBarListener {

    public void register();

    public void unregister();

    public void onPowerChanged(boolean power);

    public void onRefresh();
    
}

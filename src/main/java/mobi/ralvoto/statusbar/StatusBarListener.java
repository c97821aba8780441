package mobi.ralvoto.statusbar;

/**
 * Callbacks added to the receiver controller through StatusBarManager2.setStatusBarListener.
 */
public interface StatusBarListener {

    public void onAttach();

    public void onDetach();

    public void onPowerChanged(boolean power);

    public void onRefresh();
    
}

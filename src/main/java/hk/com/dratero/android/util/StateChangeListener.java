package hk.com.dratero.android.util;

public interface StateChangeListener {
    /**
     * Called when state changed
     * 
     * @param status
     *            - The new state.
     */
    void onStateChanged(boolean status);
}

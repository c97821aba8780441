package hk.com.dratero.android.theme.manager.online;

/**
 * Told when the list is pulled past the threshold or its header is tapped.
 */
public interface Callback {
    void onRefresh();
}

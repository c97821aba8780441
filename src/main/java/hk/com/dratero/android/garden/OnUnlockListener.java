/*
 * Callback run once the guard has accepted a password or pattern.
 */
package hk.com.dratero.android.garden;

public interface OnUnlockListener {
    public void onUnlocked();
}

/*
 * Single-method callback that hands an int value to onChanged.
 */
package hk.com.dratero.android.dialer.contacts;

public interface IntChangeListener {
	public void onChanged(int state);
}

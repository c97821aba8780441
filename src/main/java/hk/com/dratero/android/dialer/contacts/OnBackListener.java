/*
 * Single-method callback that hands an int count to onBack.
 */
package hk.com.dratero.android.dialer.contacts;

public interface OnBackListener {
	public void onBack(int count);
}

/*
 * Callback that receives a key and its value together in one onResult call.
 */
package hk.com.dratero.android;

public abstract interface ValueCallback {

	abstract void onResult(Object key, Object value);

}

/*
 * Runnable that, when run, hands the holder's callbacks field, read at run time, to the holder's
 * dispatch method.
 */
package hk.com.dratero.android;

class DeferredRefresh implements Runnable {
	final ModelCallbacksHolder holder;

	DeferredRefresh(ModelCallbacksHolder holder) {
		super();
		this.holder = holder;
	}

	@Override
	public void run() {
		holder.dispatch(holder.callbacks);
	}
}

package hk.com.dratero.android;

class DeferredRefresh implements Runnable {
	final ModelCallbacksHolder holder;

	DeferredRefresh(ModelCallbacksHolder modelcallbacksholder) {
		super();
		holder = modelcallbacksholder;
	}

	@Override
	public void run() {
		// Reads holder.callbacks when run, not when this task was created.
		holder.dispatch(holder.callbacks);
	}
}

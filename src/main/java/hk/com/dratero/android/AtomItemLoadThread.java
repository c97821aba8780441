/*
 * A thread that, once started, records a click for the item's intent with the given timestamp
 * through AtomItemInfo.recordClick.
 */
package hk.com.dratero.android;

import android.content.Context;

class AtomItemLoadThread extends Thread {
	AtomItemLoadThread(AtomItemInfo item, Context context, long timestamp) {
		this.item = item;
		this.context = context;
		this.timestamp = timestamp;
	}

	@Override
	public void run() {
		AtomItemInfo.recordClick(context, item.intent, timestamp);
	}

	final AtomItemInfo item;
	final Context context;
	final long timestamp;
}

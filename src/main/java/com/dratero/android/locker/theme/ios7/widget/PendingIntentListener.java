/*
 * Callback that receives a PendingIntent; implementers decide how to treat null.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.app.PendingIntent;

public interface PendingIntentListener {
	public void onPendingIntent(PendingIntent in);
}

/*
 * Callback that hands over the view on which an action took place.
 */
package com.dratero.android.notifications.widget;

import android.view.View;

public interface ViewActionListener {
	public void onViewAction(View v);
}

/*
 * Reacts when a ScaleLayout starts changing status. When the new status is NORMAL_STATUS and
 * PhoneTab has no matched contacts, the result area is hidden. Other transitions and completed
 * changes do nothing.
 */
package hk.com.dratero.android.dialer.tab;

import android.view.View;

import hk.com.dratero.android.dialer.widget.ScaleLayout.Status;
import hk.com.dratero.android.dialer.widget.ScaleLayout.StatusListener;

class ScaleStatusListener implements StatusListener {

	final PhoneTab tab;
	
	ScaleStatusListener(PhoneTab phoneTab) {
		tab = phoneTab;
	}

	@Override
	public void statusChanged(final Status status) {
	}

	@Override
	public void statusStartChange(Status status, Status newStatus) {

		switch (newStatus) {
		case NORMAL_STATUS:
			if (null == tab.matchedList || 0 == tab.matchedList.size()) {
				tab.setResultVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}
}

/*
 * Sets the host's top-line visibility on each tab switch: hidden for the dialer tab and shown
 * otherwise, with moreTipIcon also set to GONE on the more tab.
 */
package hk.com.dratero.android.dialer;

import android.util.Log;
import android.view.View;
import android.widget.TabHost;

class DialerTabChangeListener implements TabHost.OnTabChangeListener {
	final DialerMain dialer;
	
	DialerTabChangeListener(final DialerMain host) {
		this.dialer = host;
	}

	@Override
	public void onTabChanged(final String tabId) {
		Log.i("DialerDebug", "setOnTabChangedListener tabId " + tabId);
		// Here endsWith is used, while the more tab is tested with equals, so this also matches
		// ids that carry extra text before the dialer string.
		if (tabId.endsWith(dialer.getResources().getString(
				R.string.ed_dialer))) {
			dialer.setTopLinesVisibility(View.INVISIBLE);
		} else if (tabId.equals(dialer.getResources().getString(
				R.string.ed_more))) {
			Log.i("DialerDebug", "setOnTabChangedListener ed_more");
			dialer.setTopLinesVisibility(View.VISIBLE);
			dialer.moreTipIcon.setVisibility(View.GONE);
		} else {
			dialer.setTopLinesVisibility(View.VISIBLE);
		}
	}
}

/*
 * Tapping any gallery item other than the digits item moves the selection back to the digits
 * position and looks up contacts for it. Tapping the digits item itself does nothing.
 */
package hk.com.dratero.android.dialer.tab;

import android.view.View;
import android.widget.AdapterView;

class DigitsItemClickListener implements AdapterView.OnItemClickListener {

	final PhoneTab tab;
	
	DigitsItemClickListener(PhoneTab phoneTab) {
		tab = phoneTab;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
		if (position != tab.phoneListAdapter.getDigitsPosition()) {
			tab.phoneGallery.setSelection(tab.phoneListAdapter
                                    .getDigitsPosition());

			tab.lookupContact(tab.phoneListAdapter
                                        .getDigitsPosition());
		}
	}
}

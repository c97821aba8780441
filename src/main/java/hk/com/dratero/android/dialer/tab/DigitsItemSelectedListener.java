/*
 * Records each new gallery selection on PhoneTab and runs contact lookup for that position.
 */
package hk.com.dratero.android.dialer.tab;

import android.view.View;
import android.widget.AdapterView;

class DigitsItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final PhoneTab tab;
	
	DigitsItemSelectedListener(PhoneTab phoneTab) {
		tab = phoneTab;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
            int position, long id) {

		tab.digitsPosition = position;
		// true only when the selected item is the digits item.
		tab.shouldNotify = tab.phoneListAdapter.isDigitsItem(position);

		tab.lookupContact(position);

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}

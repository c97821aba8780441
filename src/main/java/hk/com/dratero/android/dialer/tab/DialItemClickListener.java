/*
 * On a tap in PhoneTab's matched-contact list, shows the first phone's sort key of the tapped
 * contact in a toast and then dials it through PhoneTab.dialNumber.
 */
package hk.com.dratero.android.dialer.tab;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import hk.com.dratero.android.dialer.model.ContactBase;
import hk.com.dratero.android.dialer.model.ContactInfo;

class DialItemClickListener implements AdapterView.OnItemClickListener {

	final PhoneTab tab;
	
	DialItemClickListener(PhoneTab phoneTab) {
		tab = phoneTab;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
            long id) {
		// The tap position indexes matchedList directly, and the contact must have at least one
		// phone.
		String phoneNumber = ((ContactBase) ((ContactInfo) tab.matchedList
                                .get(pos)).getPhones().get(0)).getSortKey();
	
		Toast.makeText(tab.activityContext, phoneNumber, Toast.LENGTH_SHORT).show();
		tab.dialNumber(phoneNumber);

	}
}

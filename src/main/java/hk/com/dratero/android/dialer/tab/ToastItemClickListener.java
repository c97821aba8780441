/*
 * Item click listener that shows, in a short toast, the first phone's sort key for the contact at
 * the tapped position in PhoneTab.matchedList, without dialing. The position must index
 * matchedList directly, and the contact must have at least one phone.
 */
package hk.com.dratero.android.dialer.tab;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import hk.com.dratero.android.dialer.model.ContactBase;
import hk.com.dratero.android.dialer.model.ContactInfo;

class ToastItemClickListener implements AdapterView.OnItemClickListener {

	final PhoneTab tab;
	
	ToastItemClickListener(PhoneTab phoneTab) {
		tab = phoneTab;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,
            long id) {
		Toast.makeText(
                                    tab.activityContext,
                                    ((ContactBase) ((ContactInfo) tab.matchedList
                                                            .get(pos)).getPhones()
                                                            .get(0)).getSortKey(),
                                    Toast.LENGTH_SHORT)
				.show();

	}
}

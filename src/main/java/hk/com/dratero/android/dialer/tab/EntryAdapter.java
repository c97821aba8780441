/*
 * ArrayAdapter whose rows come from a fixed ContactInfo array. It also exposes a separate public
 * list of marked items through items for callers to read; this list does not feed the rows.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import hk.com.dratero.android.dialer.model.ContactInfo;

public class EntryAdapter extends ArrayAdapter {
	
	public List items;
	
	public EntryAdapter(Context ctx, int listItemLayoutId, ContactInfo[] items, List markedItems) {
		super(ctx, listItemLayoutId, items);
		this.items = markedItems;
	}
}

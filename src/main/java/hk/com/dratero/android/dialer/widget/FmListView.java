/*
 * List view that keeps its adapter so callers can refresh it through notifyDataSetChanged, and
 * that deletes the data behind an ItemState. onItemDelete unstars a favorite contact when the
 * state holds a person, and otherwise deletes the call-log rows listed by its call-log item. Each
 * path clears a static flag on the matching tab.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import hk.com.dratero.android.dialer.tab.CalllogTab;
import hk.com.dratero.android.dialer.tab.FavoritesTab;

import java.util.Iterator;
import java.util.List;

public class FmListView extends ListView {

	private BaseAdapter adapter;
	private final Context context;

	public FmListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public FmListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FmListView(Context context) {
		super(context);
		this.context = context;
	}
	
	public void startDeleteAnimation() {
	}

	public void onItemDelete(ItemState viewAnime) {

		// The person is checked first, so a state holding both a person and a call-log item only
		// unstars the contact.
		if (viewAnime.getmPerson() != null) {

			// Removing a person only clears the starred flag.
			Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
					Long.parseLong(viewAnime.getmPerson().getNumber()));
			ContentValues cv = new ContentValues();
			cv.put(ContactsContract.Contacts.STARRED, 0);

			context.getContentResolver().update(uri, cv, null, null);

			FavoritesTab.selectionMode = false;

		} else if (viewAnime.getmCallLogBean() != null) {

			deleteCallLog((viewAnime.getmCallLogBean()).getIds());
		}

	}

	public void deleteCallLog(List list) {

		String where = "";
		// Issues one delete per id, each matching a single _id; an empty list deletes nothing but
		// still clears pendingDelete.
		for (Iterator<Integer> iterator = list.iterator(); iterator.hasNext();) {
			Integer integer = iterator.next();
			where = "_id = " + integer;
			context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, where, null);

		}

		CalllogTab.pendingDelete = false;

	}

	@Override
	public void setAdapter(ListAdapter adapter) {

		// The adapter must be a BaseAdapter, or the cast throws ClassCastException.
		this.adapter = (BaseAdapter) adapter;
		super.setAdapter(adapter);
	}

	/**
	 * adapter is null until setAdapter has been called.
	 */
	public void notifyDataSetChanged() {
		this.adapter.notifyDataSetChanged();
	}

}

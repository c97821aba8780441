/*
 * Turns a list of CallLogItem objects into CallLogItemView rows. getView reuses a recycled row or
 * builds a new one with an ItemViewHolder tag, then records the row's item and base height in the
 * per-position ItemState. It picks which row buttons show from showIcon and the shared static
 * statusMap, and while refreshName is set it passes the row's name, number and label to a
 * ContactNameResolver. notifyDataSetChanged fills statusMap with false for every position, so it
 * must run after a new list is set so that getView's statusMap lookups find an entry.
 */
package hk.com.dratero.android.dialer.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.CallLogBaseAdapter;
import hk.com.dratero.android.dialer.contacts.ContactNameResolver;
import hk.com.dratero.android.dialer.model.CallLogItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FmCallLogAdapter extends CallLogBaseAdapter {

	private final Activity activity;
	private boolean showIcon = false;
	/**
	 * Raw list; getView casts each element to CallLogItem, and getCount reports 0 while it is
	 * null.
	 */
	private List callLogs;
	/**
	 * Passed to each newly built CallLogItemView; it stays null when the one-argument constructor
	 * is used.
	 */
	private Handler handler;
	private boolean screeningEnabled = false;
	/**
	 * Static, so every adapter instance shares it; it is keyed by row position, and true selects
	 * the vertical edit image in icon mode, or the delete-and-detail-only buttons otherwise.
	 */
	public static Map<Integer, Boolean> statusMap = new HashMap<Integer, Boolean>();
	private boolean refreshName = true;
	private ContactNameResolver nameLookup = null;

	/**
	 * Leaves callLogs and handler null until setData or setDataList is called; the context must be
	 * an Activity or the cast throws ClassCastException.
	 */
	public FmCallLogAdapter(Context context) {

		super();
		activity = (Activity) context;
		nameLookup = new ContactNameResolver(activity);

	}

	public FmCallLogAdapter(Context context, List callLogs, Handler handler) {
		super();
		this.activity = (Activity) context;

		this.callLogs = callLogs;

		this.handler = handler;

		nameLookup = new ContactNameResolver(activity);
	}

	public void setData(List callLogs) {
		this.callLogs = callLogs;
	}

	public int getCount() {
		return callLogs == null ? 0 : callLogs.size();
	}

	/**
	 * Returns the position itself, not the CallLogItem at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemState itemState = getItemState(position);

		CallLogItemView callLogItemView;
		final CallLogItem callLogItem = (CallLogItem) callLogs.get(position);

		// With no recycled view a new row is built, and its holder caches the label and edit image
		// so later reuse skips findViewById.
		if (convertView == null) {

			callLogItemView = new CallLogItemView(activity, callLogItem,
					handler);

			ItemViewHolder viewHolder = new ItemViewHolder();
			viewHolder.label = (TextView) callLogItemView
					.findViewById(R.id.number_name);
			viewHolder.icon = (ImageView) callLogItemView
					.findViewById(R.id.img_edit);

			callLogItemView.setTag(viewHolder);

		}

		else {
			// A recycled row only gets its item swapped; it keeps the holder tag set when it was
			// first built.
			callLogItemView = (CallLogItemView) convertView;
			callLogItemView.setCallLogBean(callLogItem);
		}

		ItemViewHolder tag = (ItemViewHolder) callLogItemView.getTag();

		// The base height is set again on every bind so that setViewHeight below starts from the
		// list item dimension.
		itemState.setInitialViewHeight(activity.getResources()
				.getDimensionPixelSize(R.dimen.dialer_list_item_height));
		itemState.setmCallLogBean((CallLogItem) callLogs.get(position));

		// The edit icon carries the row position as its tag.
		tag.icon.setTag(new Integer(position));

		callLogItemView.setScreenEnable(screeningEnabled);

		if (showIcon) {
			callLogItemView.showIcon();

			// For example, with showIcon true and statusMap holding true for position 3, row 3
			// shows the vertical edit image.
			if (statusMap.get(new Integer(position)).booleanValue()) {
				callLogItemView.setImageEditVertical();
			}

			else {
				callLogItemView.setImageEditHorizontal();
			}
		} else {

			// Outside icon mode the same map value chooses between showing only the delete and
			// detail buttons and hiding the icon.
			final boolean horizontal = statusMap.get(new Integer(
					position)).booleanValue();

			if (horizontal) {
				callLogItemView.showOnlyDelDetailBtn();
			} else {
				callLogItemView.hitIcon();
			}
		}

		if (refreshName) {
			tag.label.setTag(callLogItem.getNumber());

			// nameLookup is created by both constructors.
			nameLookup.resolveName(callLogItem.getName(),
					callLogItem.getNumber(), tag.label);
		}

		setViewHeight(activity, callLogItemView, itemState);

		return callLogItemView;
	}

	public void setDataList(List callLogs) {
		this.callLogs = callLogs;

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		// Every row starts out collapsed after a refresh.
		if (callLogs != null && callLogs.size() > 0) {
			for (int i = 0; i < callLogs.size(); i++) {
				statusMap.put(i, false);
			}
		}
	}

	/**
	 * Changing icon mode always turns screening off, so setScreeningList must be called after this
	 * to keep screening on.
	 */
	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
		screeningEnabled = false;
	}

	public void setScreeningList(boolean enabled) {
		this.screeningEnabled = enabled;
	}

	public void setRefreshName(boolean refresh) {
		this.refreshName = refresh;
	}

}

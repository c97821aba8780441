/*
 * Adapts a list of ContactInfo to FavoriteItemView rows. It builds a row only when no recycled
 * view is given, and on each getView it rebinds the name, photo, position tag and open or edit
 * state. The static statusMap, keyed by position, records which rows have their delete button
 * open: rows write it and getView reads it to restore state. notifyDataSetChanged marks every
 * current position closed.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.CallLogBaseAdapter;
import hk.com.dratero.android.dialer.model.ContactInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoritesListAdapter extends CallLogBaseAdapter {

	/**
	 * Raw HashMap from Integer position to Boolean open; being static, it is shared by every
	 * adapter and row.
	 */
	public static Map statusMap = new HashMap();
	private final Context context;
	private final Typeface typeface;
	private final Handler handler;
	private List dataList;
	public FavoritesListAdapter(Context context, List dataList,
			Handler handler) {
		this.context = context;
		this.dataList = dataList;
		this.handler = handler;
		typeface = BaseUtil.getTypeface(context);

	}
	private boolean showIconFlag = false;
	private boolean screeningFlag = false;

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the contact.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemState state = getItemState(position);
		ViewHolder viewHolder = null;
		View view = null;
		// A new row gets a holder filled with its child views; a recycled row gets the new contact
		// and reuses the holder from its tag.
		if (convertView == null) {
			view = new FavoriteItemView(context, (ContactInfo) dataList.get(position),
					handler);
			viewHolder = new ViewHolder(this);
			viewHolder.title = (TextView) view.findViewById(R.id.number_name);
			viewHolder.editIcon = (ImageView) view.findViewById(R.id.img_edit);
			viewHolder.headIcon = (ImageView) view.findViewById(R.id.img_head);
			viewHolder.title.setTypeface(typeface);
			view.setTag(viewHolder);
		} else {
			((FavoriteItemView) convertView).setContactPerson((ContactInfo) dataList
					.get(position));
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		
		int initialHeight = context.getResources().getDimensionPixelSize(R.dimen.dialer_list_item_height);
		state.setInitialViewHeight(initialHeight);
		state.setmPerson((ContactInfo) dataList.get(position));

		// The row reads this tag back as its statusMap key, so it must be set on every bind.
		viewHolder.editIcon.setTag(new Integer(position));
		((FavoriteItemView) view).setScreenEnable(screeningFlag);
		if (showIconFlag) {
			((FavoriteItemView) view).showIcon();
			// Relies on statusMap holding an entry for this position, as notifyDataSetChanged
			// fills in, since the Boolean is unboxed.
			Boolean vertical = (Boolean) statusMap.get(new Integer(position));
			if (vertical) {
				((FavoriteItemView) view).setImageEditVertical();
			}else{
				((FavoriteItemView) view).setImageEditHorizontal();
			}
		} else {
			// Outside edit mode, an open row is opened again and a closed one is returned to the
			// normal state.
			Boolean vertical = (Boolean) statusMap.get(new Integer(position));
			if (vertical) {
				((FavoriteItemView) view).showOnlyDelDetailBtn();
			} else {
				((FavoriteItemView) view).hitIcon();
			}
		}
		
		ContactInfo contactItem = (ContactInfo) dataList.get(position);

		String number_name = contactItem.getDisplayName();
		if (!TextUtils.isEmpty(number_name)) {
			viewHolder.title.setText(number_name);
		}
		if (contactItem.getPhoto() != null) {
			viewHolder.headIcon.setImageBitmap(BaseUtil.toRoundBitmap(contactItem.getPhoto()));
		} else {
			viewHolder.headIcon.setImageResource(R.drawable.head_icon_default);
		}
		view.setTag(viewHolder);
		Log.i("abc", "--------iniHeight:"+state.getInitialViewHeight());
		setViewHeight(context, view, state);
		return view;
	}

	public void setDataList(List dataList) {
		this.dataList = dataList;

	}

	/**
	 * Switching the edit icons on or off also clears the screening flag.
	 */
	public void setShowIcon(boolean showIcon) {
		this.showIconFlag = showIcon;
		screeningFlag = false;

	}
	
	public void setScreeningList(boolean showIcon) {
		
		this.screeningFlag = showIcon;

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Marks positions 0 to size-1 closed, so any open delete button closes on the next bind.
		// Keys past the new size stay in the map.
		if (dataList.size() > 0) {
			for (int i = 0; i < dataList.size(); i++) {
				statusMap.put(i, false);
			}
		}
	}
	
	static class ViewHolder {
		TextView title;
		ImageView headIcon;
		ImageView editIcon;
		final FavoritesListAdapter adapter;

		public ViewHolder(FavoritesListAdapter adapter) {
			this.adapter = adapter;
		}
	}


}

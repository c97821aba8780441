/*
 * List adapter that shows the display name of each contact from a list handed in through init, one
 * recycled row per item with a right-hand arrow. Rows are inflated once, their text views cached
 * in a ViewHolder stored as the view's tag, and later rebinds only set the name.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belrotor.ioslikeui.graphics.DisplayUtils;
import cn.belrotor.ioslikeui.graphics.ShapeDrawables;
import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.model.ContactInfo;

import java.util.List;

public class SearchAdapter extends BaseAdapter{
	private final Context context;
	/**
	 * Held by reference, not copied, so clearList empties the caller's list too; it must be set
	 * through init before the list view asks for a count, since getCount calls size on it.
	 */
	public List itemList;
	private final Typeface typeface;
	private final BitmapDrawable arrowDrawable;
	
	public SearchAdapter(Context context) {
		super();
		this.context = context;
		typeface = DisplayUtils.getLightTypeface(context);
		arrowDrawable = ShapeDrawables.createDefaultArrowDrawable(this.context);
	}
	
	public void init(List itemList, boolean clean) {
		this.itemList = itemList;
	}
	
	public void clearList() {
		if( itemList!=null){
			itemList.clear();
		}
	}
	
	@Override
	public int getCount() {		
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they do not follow an item when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// No parent is passed, so layout parameters on the item layout's root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.dialer_search_list_item, null);
			holder = new ViewHolder(this);
			holder.nameView = (TextView) convertView.findViewById(R.id.search_name);
			holder.nameView.setTypeface(typeface);
			holder.arrayView = (TextView) convertView.findViewById(R.id.search_array);
			// The same arrow drawable instance is shared by every row.
			holder.arrayView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every item must be a ContactInfo, or this cast throws.
		ContactInfo datas = (ContactInfo) itemList.get(position);
		holder.nameView.setText(datas.displayName);
		return convertView;
	}
	
	public static  class ViewHolder {
		final SearchAdapter adapter;
		TextView nameView;
		TextView arrayView;
		
		public ViewHolder(SearchAdapter adapter) {
			this.adapter = adapter;
		}
	}
	
	
}

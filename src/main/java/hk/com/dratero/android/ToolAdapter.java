package hk.com.dratero.android;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ToolAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	/**
	 * The list is built once in the constructor, and positions double as item ids.
	 */
	private final ArrayList items = new ArrayList();

	public ToolAdapter(Launcher launcher) {
		inflater = (LayoutInflater) launcher.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		final Resources resources = launcher.getResources();

		items.add(new LabelIconItem(this, resources, 2131362864,
				2130837957, 0));
		items.add(new LabelIconItem(this, resources, 2131362865,
				2130837953, 1));
		items.add(new LabelIconItem(this, resources, 2131362872,
				2130837958, 3));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LabelIconItem item = (LabelIconItem) getItem(position);

		TextView tv;
		if (convertView == null) {
			// A recycled view is assumed to be a TextView from the same layout.
			tv = (TextView) inflater.inflate(2130903044, parent, false);
		} else {
			tv = (TextView) convertView;
		}
		// The bound item is kept as the tag so it can be read back from the view.
		tv.setTag(item);
		tv.setText(item.label);
		tv.setCompoundDrawablesWithIntrinsicBounds(item.icon, null, null, null);
		return tv;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
}

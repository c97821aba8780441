/*
 * Adapter over a fixed list of three label-and-icon items, for shortcuts, widgets and wallpaper,
 * built from launcher resources in the constructor; each row is a TextView with the icon drawn at
 * its left.
 */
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
	private final ArrayList items = new ArrayList();

	public ToolAdapter(Launcher launcher) {
		inflater = (LayoutInflater) launcher.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		final Resources resources = launcher.getResources();

		// The trailing ints 0, 1 and 3 go to LabelIconItem as given; list positions, which
		// getItemId returns, stay 0, 1 and 2.
		items.add(new LabelIconItem(this, resources, R.string.group_shortcuts,
				R.drawable.ic_launcher_shortcut, 0));
		items.add(new LabelIconItem(this, resources, R.string.group_widgets,
				R.drawable.ic_launcher_appwidget, 1));
		items.add(new LabelIconItem(this, resources, R.string.menu_wallpaper,
				R.drawable.ic_launcher_wallpaper, 3));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LabelIconItem item = (LabelIconItem) getItem(position);

		TextView tv;
		if (convertView == null) {
			// A recycled convertView is reused as is, so it must be a TextView from this same
			// layout.
			tv = (TextView) inflater.inflate(R.layout.add_list_item, parent, false);
		} else {
			tv = (TextView) convertView;
		}
		// The item goes into the tag so code holding the row view can read it back.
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

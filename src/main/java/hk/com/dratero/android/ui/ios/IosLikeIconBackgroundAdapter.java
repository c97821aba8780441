/*
 * Grid adapter for icon backgrounds. The count comes from the activity's theme manager, and each
 * cell shows the themed icon for its position after the activity's adjustPosition mapping.
 * Recycled views are cast back to ImageView.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

	/*package*/class IosLikeIconBackgroundAdapter extends BaseAdapter {

		final IosLikeIconBackgroundActivity activity;
		Context context;

		public IosLikeIconBackgroundAdapter(IosLikeIconBackgroundActivity activity, Context context) {
			super();
			this.activity = activity;
			this.context = context;
		}

		@Override public int getCount() {
			return activity.themeManager.getIconCount();
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public Object getItem(int position) {
			return position;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(context);
				imageView.setPadding(8, 8, 8, 8);
			}
			else {
				imageView = (ImageView) convertView;
			}

			// The pick listener applies the same adjustPosition mapping, so the icon shown and the
			// returned background_key index agree.
			imageView.setImageBitmap(activity.themeManager.getThemedIcon(activity.adjustPosition(position)));
			return imageView;
		}
	}

/*
 * Grid adapter that shows one padded image per theme package in the activity's mListCurrTheme.
 * Each image is the bitmap the activity's theme settings return for that package name. Recycled
 * views are reused by casting convertView back to ImageView, so every cell this adapter creates
 * must be one.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

	/*package*/class IconOriginalThemeAdapter extends BaseAdapter {

		final IosLikeIconOriginalIconActivity activity;
		Context context;

		public IconOriginalThemeAdapter(IosLikeIconOriginalIconActivity activity, Context context) {
			super();
			this.activity = activity;
			this.context = context;
		}

		@Override public int getCount() {
			return activity.mListCurrTheme.size();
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
				// The padding is given in pixels, not dp, so the gap looks smaller on denser
				// screens.
				imageView.setPadding(8, 8, 8, 8);
			}
			else {
				imageView = (ImageView) convertView;
			}

			String themePackage = activity.mListCurrTheme.get(position);
			imageView.setImageBitmap(activity.mThemeSettings.getNamedIcon(themePackage));
			return imageView;
		}
	}

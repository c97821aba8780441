/*
 * List adapter that shows one row per entry of the original-icon activity's mListAppIcons, each
 * row a label with that entry's activity icon drawn above it. Rows are inflated once and then
 * reused through a view holder kept in the view tag. The icon is looked up through the activity's
 * package manager and sized to the icon dimensions held in LauncherConfig. The adapter reads the
 * activity's list directly rather than keeping a copy of its own.
 */
package hk.com.dratero.android.ui.ios;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.com.dratero.android.LauncherConfig;
import hk.com.dratero.android.R;

	/*package*/class IconOriginalAppAdapter extends BaseAdapter {

		final IosLikeIconOriginalIconActivity activity;
		private final LayoutInflater inflater;

		public IconOriginalAppAdapter(IosLikeIconOriginalIconActivity activity, Context context) {
			super();
			this.activity = activity;
			inflater = LayoutInflater.from(context);
		}

		@Override public int getCount() {
			return activity.mListAppIcons.size();
		}

		@Override public long getItemId(int position) {
			return position;
		}

		/**
		 * The item is the position itself rather than the ResolveInfo; the select listener
		 * likewise indexes mListAppIcons by position.
		 */
		@Override public Object getItem(int position) {
			return position;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			IconOriginalAppViewHolder holder;
			if (convertView == null) {
				// Inflated with a null parent, so layout params from the list are not applied to
				// the row root.
				convertView = inflater.inflate(R.layout.ios_original_icon, null);
				holder = new IconOriginalAppViewHolder(this);
				holder.label = (TextView) convertView.findViewById(R.id.search_result_cell_label);
				convertView.setTag(holder);
			}
			else {
				holder = (IconOriginalAppViewHolder) convertView.getTag();
			}

			TextView label = holder.label;

			ResolveInfo resolveInfo = activity.mListAppIcons.get(position);
			ComponentName component = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
			// A missing package or an out-of-memory error while loading the icon leaves the row
			// without an icon, and the row is still returned.
			label.setCompoundDrawables(null, null, null, null);
			try {
				Drawable appIcon = activity.mPackageManager.getActivityIcon(component);
				if (appIcon != null) {
					// Bounds must be set here because setCompoundDrawables, unlike its
					// WithIntrinsicBounds variant, draws the drawable at whatever bounds it
					// already has.
					appIcon.setBounds(0, 0, LauncherConfig.iconWidth, LauncherConfig.iconHeight);
					label.setCompoundDrawables(null, appIcon, null, null);
				}
			}
			catch (PackageManager.NameNotFoundException e) {
				// do nothing
			}
			catch (OutOfMemoryError e) {
				// do nothing
			}

			return convertView;
		}
	}

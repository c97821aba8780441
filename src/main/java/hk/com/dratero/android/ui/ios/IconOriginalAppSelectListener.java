/*
 * Item click handler for the app list. It builds the tapped activity's component name and returns
 * it, the shortcut id and a custom icon URI to the caller as a RESULT_OK result, then closes the
 * activity.
 */
package hk.com.dratero.android.ui.ios;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

	/*package*/class IconOriginalAppSelectListener implements AdapterView.OnItemClickListener {

		final IosLikeIconOriginalIconActivity activity;

		/*package*/IconOriginalAppSelectListener(IosLikeIconOriginalIconActivity activity) {
			this.activity = activity;
		}

		@Override public void onItemClick(AdapterView parent, View v, int position, long id) {
			ResolveInfo resolveInfo = activity.mListAppIcons.get(position);
			ComponentName componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
			activity.mLaunchIntent.putExtra("application_icon_key", componentName.flattenToString());
			activity.mLaunchIntent.putExtra("icon_shortcut_id", activity.mShortcutInfo.getId());
			// The flattened component string is passed to IconUris.buildUri with 1, while the
			// theme picker passes 0 with a theme package.
			activity.mLaunchIntent.putExtra("icon_shortcut_custom_path", IconUris.buildUri(componentName.flattenToString(), 1));
			// Request 6 sets this result apart from the theme pick, which sends request 1.
			activity.mLaunchIntent.putExtra("request", 6);
			activity.setResult(Activity.RESULT_OK, activity.mLaunchIntent);
			activity.finish();
		}
	}

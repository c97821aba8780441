/*
 * Item click handler for the theme grid. It returns the tapped theme package, the shortcut id, a
 * URI built from the package with 0, and request 1 as a RESULT_OK result, then closes the
 * activity.
 */
package hk.com.dratero.android.ui.ios;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

	/*package*/class IconOriginalThemeSelectListener implements AdapterView.OnItemClickListener {

		final IosLikeIconOriginalIconActivity activity;

		/*package*/IconOriginalThemeSelectListener(IosLikeIconOriginalIconActivity activity) {
			this.activity = activity;
		}

		@Override public void onItemClick(AdapterView parent, View v, int position, long id) {
			// The package stays set in mPath on the activity as well as being sent in the intent.
			activity.mPath = activity.mListCurrTheme.get(position);
			activity.mLaunchIntent.putExtra("current_theme_key", activity.mPath);
			activity.mLaunchIntent.putExtra("icon_shortcut_id", activity.mShortcutInfo.getId());
			activity.mLaunchIntent.putExtra("icon_shortcut_custom_path", IconUris.buildUri(activity.mPath, 0));
			activity.mLaunchIntent.putExtra("request", 1);
			activity.setResult(Activity.RESULT_OK, activity.mLaunchIntent);
			activity.finish();
		}
	}

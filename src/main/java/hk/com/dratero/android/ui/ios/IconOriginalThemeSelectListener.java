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
			// The position indexes themeList directly, just as the theme adapter does, so the
			// click matches the image shown.
			activity.customIconPath = activity.themeList.get(position);
			activity.launchIntent.putExtra("current_theme_key", activity.customIconPath);
			activity.launchIntent.putExtra("icon_shortcut_id", activity.shortcutInfo.getId());
			// Kind 0 builds the URI from a theme path, while the app listener uses kind 1.
			activity.launchIntent.putExtra("icon_shortcut_custom_path", IconUris.buildUri(activity.customIconPath, 0));
			activity.launchIntent.putExtra("request", 1);
			activity.setResult(Activity.RESULT_OK, activity.launchIntent);
			activity.finish();
		}
	}

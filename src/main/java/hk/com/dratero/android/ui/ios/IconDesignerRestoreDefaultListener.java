/*
 * Click handler that resets an icon to its default: it flags the request intent, zeroes the
 * dynamic icon value, drops the working config, and finishes with a result.
 */
package hk.com.dratero.android.ui.ios;

import android.view.View;

	/*package*/class IconDesignerRestoreDefaultListener implements View.OnClickListener {

		final IosLikeIconDesignerActivity activity;

		/*package*/IconDesignerRestoreDefaultListener(IosLikeIconDesignerActivity activity) {
			this.activity = activity;
		}

		@Override public void onClick(View v) {
			activity.requestIntent.putExtra("icon_designer_restore_default_key", true);
			activity.resultExtras.putExtra("dynamic_icon_value_key", 0);
			activity.workingConfig = null;
			activity.finishWithResult();
		}
	}

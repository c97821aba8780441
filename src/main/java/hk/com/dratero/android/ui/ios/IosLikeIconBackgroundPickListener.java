/*
 * Item click handler for the background grid. It maps the tapped position through adjustPosition,
 * returns it as background_key in a RESULT_OK result on the activity's intent, and closes the
 * activity.
 */
package hk.com.dratero.android.ui.ios;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

	/*package*/class IosLikeIconBackgroundPickListener implements AdapterView.OnItemClickListener {

		final IosLikeIconBackgroundActivity activity;

		/*package*/IosLikeIconBackgroundPickListener(IosLikeIconBackgroundActivity activity) {
			this.activity = activity;
		}

		@Override public void onItemClick(AdapterView parent, View v, int position, long id) {
			activity.intent.putExtra("background_key", activity.adjustPosition(position));
			activity.setResult(Activity.RESULT_OK, activity.intent);
			activity.finish();
		}
	}

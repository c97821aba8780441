/*
 * Click handler that only asks the icon designer activity to show its apply-confirmation dialog;
 * the clicked view is ignored.
 */
package hk.com.dratero.android.ui.ios;

import android.view.View;

	/*package*/class IconDesignerActionListener implements View.OnClickListener {

		final IosLikeIconDesignerActivity activity;

		/*package*/IconDesignerActionListener(IosLikeIconDesignerActivity activity) {
			this.activity = activity;
		}

		@Override public void onClick(View v) {
			activity.showApplyConfirmDialog();
		}
	}

/*
 * Click handler for the icon designer's apply action, which closes the activity and returns a
 * result unless nothing changed.
 */
package hk.com.dratero.android.ui.ios;

import android.view.View;

	/*package*/class IconDesignerApplyClickListener implements View.OnClickListener {

		final IosLikeIconDesignerActivity activity;

		/*package*/IconDesignerApplyClickListener(IosLikeIconDesignerActivity activity) {
			this.activity = activity;
		}

		@Override public void onClick(View v) {
			// If the extra is absent, newScope is null and applyRule.equals returns false, so a
			// result is still returned.
			IconApplyScope newScope = (IconApplyScope) activity.resultExtras
					.getSerializableExtra("apply_rules_value_key");
			// nothing was changed: close without returning a result
			if ((activity.renderedBitmap == null) && (activity.applyRule.equals(newScope))) {
				activity.finish();
			}
			else {
				activity.finishWithResult();
			}
		}
	}

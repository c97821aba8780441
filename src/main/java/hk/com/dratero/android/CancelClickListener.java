/*
 * Cancel-button handler that ends the ApplockVerifyBox activity with RESULT_CANCELED.
 */
package hk.com.dratero.android;

import android.app.Activity;
import android.view.View;

class CancelClickListener implements View.OnClickListener {
	CancelClickListener(ApplockVerifyBox activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	final ApplockVerifyBox activity;
}

/*
 * Submit handler for ApplockVerifyBox. If lockManager accepts the typed password, the activity
 * finishes with RESULT_OK and its own intent. Otherwise the input is cleared and the verify_failed
 * text is shown in the shared feedback toast.
 */
package hk.com.dratero.android;

import android.app.Activity;
import android.view.View;

class PasswordSubmitListener implements View.OnClickListener {
	PasswordSubmitListener(ApplockVerifyBox activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.passwordInput != null) {
			String pwd = activity.passwordInput.getText().toString();
			if (pwd != null && activity.lockManager.checkPassword(pwd)) {
				activity.setResult(Activity.RESULT_OK, activity.getIntent());
				activity.finish();
			} else {

				activity.passwordInput.setText("");
				String wrongPasswordTip = this.activity.getResources().getString(R.string.verify_failed);
				activity.feedbackToast.setText(wrongPasswordTip);
				// Cancelling before show makes each repeated failure show the toast again.
				activity.feedbackToast.cancel();
				activity.feedbackToast.show();
			}
		}
	}

	final ApplockVerifyBox activity;
}

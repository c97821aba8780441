/*
 * Runs two-step password setup for SetIPhoneLockPasswordActivity from message 100, which carries
 * the typed password in obj. In EnterPassword it keeps the password, moves to ConfirPassword,
 * updates the hint and clears the input. In ConfirPassword a match calls verifyPassword, while a
 * mismatch goes back to EnterPassword, shows a mismatch toast and clears the input. Mode, password
 * and the views are shared fields of the activity.
 */
package hk.com.dratero.android;

import android.os.Handler;
import android.os.Message;

class PasswordHandler extends Handler {

        final SetIPhoneLockPasswordActivity activity;

        PasswordHandler(final SetIPhoneLockPasswordActivity setIPhoneLockPasswordActivity) {
            super();
            activity = setIPhoneLockPasswordActivity;
        }

        @Override
        public void handleMessage(final Message msg) {
            // Any other message code is ignored.
            if (msg.what == 100) {
                final String pw = (String) msg.obj;
                if (PasswordStage.EnterPassword == activity.mode) {
                    activity.mode = PasswordStage.ConfirPassword;
                    activity.password = pw;
                    activity.hintText.setText(R.string.password_unlock_hint_2);
                    activity.passwordView.deletePassword();
                } else {
                    if (PasswordStage.ConfirPassword == activity.mode) {
                        // pw comes from obj and must be non-null here, or equals throws.
                        if (pw.equals(activity.password)) {
                            activity.verifyPassword();
                        } else {
                            activity.mode = PasswordStage.EnterPassword;
                            activity.toast.setText(R.string.password_confirm_mismatch);
                            // Cancel hides any showing copy of the shared toast before it is shown
                            // again with the mismatch text.
                            activity.toast.cancel();
                            activity.toast.show();
                            activity.hintText.setText(R.string.password_unlock_hint_1);
                            activity.passwordView.deletePassword();
                        }
                    }
                }
            }
        }
    }

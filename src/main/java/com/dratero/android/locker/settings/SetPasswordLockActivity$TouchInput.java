/*
 * Keypad handler for the passcode screen, routing ten digit buttons, a left button and a delete
 * button through one click listener that forwards digits to the activity's passcode edit view.
 * checkPassword takes an entered string and runs the verify, new or change flow against the
 * activity's package-visible fields and LockerPrefs. In TEST mode a match clears the stored error
 * count and either relaunches the caller with "tested" or switches the activity to CHANGE. A
 * mismatch raises the count, and from six failures input is locked for one minute. In NEW or
 * CHANGE mode, changeStep separates the first entry from its confirmation.
 */
package com.dratero.android.locker.settings;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dratero.android.locker.LockerIds;
import com.dratero.android.locker.LockerStrings;
import com.dratero.android.locker.settings.settingcb.SlideToUnLockScreenOpenSwitchCb;
import com.dratero.android.locker.settings2.LockerPrefs;

public class SetPasswordLockActivity$TouchInput implements View.OnClickListener {

	final SetPasswordLockActivity activity;
	private final ImageView digit0Button;
	private final ImageView digit1Button;
	private final ImageView digit2Button;
	private final ImageView digit3Button;
	private final ImageView digit4Button;
	private final ImageView digit5Button;
	private final ImageView digit6Button;
	private final ImageView digit7Button;
	private final ImageView digit8Button;
	private final ImageView digit9Button;
	private final ImageView leftButton;
	private final ImageView deleteButton;

	/**
	 * All twelve views must exist in the activity's current layout, so this runs after
	 * setContentView.
	 */
	SetPasswordLockActivity$TouchInput(SetPasswordLockActivity activity) {
		this.activity = activity;
		digit0Button = (ImageView) activity.findViewById(LockerIds.digit0Button);
		digit1Button = (ImageView) activity.findViewById(LockerIds.digit1Button);
		digit2Button = (ImageView) activity.findViewById(LockerIds.digit2Button);
		digit3Button = (ImageView) activity.findViewById(LockerIds.digit3Button);
		digit4Button = (ImageView) activity.findViewById(LockerIds.digit4Button);
		digit5Button = (ImageView) activity.findViewById(LockerIds.digit5Button);
		digit6Button = (ImageView) activity.findViewById(LockerIds.digit6Button);
		digit7Button = (ImageView) activity.findViewById(LockerIds.digit7Button);
		digit8Button = (ImageView) activity.findViewById(LockerIds.digit8Button);
		digit9Button = (ImageView) activity.findViewById(LockerIds.digit9Button);
		leftButton = (ImageView) activity.findViewById(LockerIds.leftButton);
		deleteButton = (ImageView) activity.findViewById(LockerIds.deleteButton);

		digit0Button.setOnClickListener(this);
		digit1Button.setOnClickListener(this);
		digit2Button.setOnClickListener(this);
		digit3Button.setOnClickListener(this);
		digit4Button.setOnClickListener(this);
		digit5Button.setOnClickListener(this);
		digit6Button.setOnClickListener(this);
		digit7Button.setOnClickListener(this);
		digit8Button.setOnClickListener(this);
		digit9Button.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The left button is wired up and can be disabled, but a click on it has no effect.
		if (v == leftButton) {
			// no action
		} else if (v == deleteButton) {
			// ignore if no digit entered
			if (activity.passcodeEdits.getEnteredCount() > 0) {
				activity.passcodeEdits.removeDigit();
			}
		} else {
			// Only the ten digit buttons reach here, so the -1 fallback of getDigitIndex is not
			// hit by this listener.
			int digit = getDigitIndex(v);
			activity.passcodeEdits.addDigit(digit);
		}

	}

	public void checkPassword(String enteredPassword) {
		activity.enteredPassword = enteredPassword;

		if (activity.mode == PasswordMode.TEST) {
			// Kept so the change flow can reject a new passcode equal to the current one.
			activity.storedPassword = LockerPrefs.getPasswordString(activity.getApplicationContext());

			if (activity.enteredPassword.equals(LockerPrefs.getPasswordString(activity.getApplicationContext()))) {
				LockerPrefs.setErrorCountSet(activity.getApplicationContext(), 0);

				Intent it = null;
				// The caller is chosen from the "frome" extra; with no known caller, the screen
				// moves on to entering a new passcode.
				if (SlideToUnLockScreenOpenSwitchCb.FROME.equals(activity.sourceFrom)) {
					it = new Intent(activity.getBaseContext(), SlideToUnLockScreenOpenSwitchCb.class);
				} else if (UnLockScreenSettings.FROME.equals(activity.sourceFrom)) {
					it = new Intent(activity.getBaseContext(), UnLockScreenSettings.class);
				} else {
					activity.mode = PasswordMode.CHANGE;
					// Calling onResume directly refreshes the title for CHANGE and clears the
					// entered digits.
					activity.onResume();
				}

				activity.errorView.setVisibility(View.GONE);

				if (it != null) {
					it.putExtra("tested", true);
					activity.startActivity(it);
					activity.finish();
				}
			} else {
				// failed attempt;
				activity.failedAttempts = LockerPrefs.getErrorCountSet(activity.getApplicationContext());
				activity.errorView.setVisibility(View.VISIBLE);
				activity.errorView.setText(activity.getString(LockerStrings.wrongAttemptsFormat, activity.failedAttempts + 1));
				LockerPrefs.setErrorCountSet(activity.getApplicationContext(), (++activity.failedAttempts));
				// adjust the view based on number of failed attempts
				if (activity.failedAttempts >= 6) {
					Long currentMillis = System.currentTimeMillis();
					Long lockTillMillis = currentMillis + 60 * 1000L; // 1 min.
					LockerPrefs.setPasscodeActivateTime(activity.getApplicationContext(), lockTillMillis);
					activity.errorView.setVisibility(View.VISIBLE);
					activity.titleView.setText(activity.getString(LockerStrings.tooManyAttemptsMessage));
					activity.touchInput.setEnable(false);
					new TouchInputTimer(this, (lockTillMillis - currentMillis), 1000L).start();
				}
				// Cleared on every failure, whether or not input was locked.
				activity.passcodeEdits.reset(false);
			}
		} else if (activity.mode == PasswordMode.CHANGE | activity.mode == PasswordMode.NEW) {
			// Step 1 holds the first entry; any step above 1 is a confirmation.
			if (activity.changeStep == 1) {
				// first time
				activity.firstPassword = activity.enteredPassword;
				activity.passcodeEdits.reset(false);
				// storedPassword is only set after a TEST check, so in NEW mode it is null and
				// this comparison is false.
				if (activity.firstPassword.equals(activity.storedPassword)) {
					// cannot use the same password
					activity.hintView.setVisibility(View.VISIBLE);
					activity.hintView.setText(LockerStrings.samePasscodeError);
					activity.changeStep = 1;
				} else {
					// can use the password
					activity.hintView.setVisibility(View.GONE);
					activity.titleView.setText(LockerStrings.reenterPasscodeTitle);
					// Moves to step 2, so the next entry is checked as a confirmation.
					activity.changeStep++;
				}
			} else if (activity.changeStep > 1) {
				// second time
				if (activity.firstPassword.equals(activity.enteredPassword)) {
					// done
					activity.hintView.setVisibility(View.GONE);
					LockerPrefs.setPasswordLockEnabled(activity.getApplicationContext(), true);
					LockerPrefs.setPasswordString(activity.getApplicationContext(), activity.enteredPassword);

					// Step is reset so a later flow starts at the first entry again.
					activity.changeStep = 1;
					Intent intent = new Intent("com.dratero.android.screenlocker.PASSCODE_ENABLE_CHANGED_ACTION");
					activity.sendBroadcast(intent);
					activity.finish();

				} else {
					// second time should be the same
					activity.hintView.setVisibility(View.VISIBLE);
					activity.hintView.setText(LockerStrings.passcodeMismatchError);
					activity.passcodeEdits.reset(false);
					// The step keeps growing on each mismatch but stays above 1, so later entries
					// are still compared to the same first entry.
					activity.changeStep++;
				}
			}
		}

	}

	/**
	 * Maps a clicked view to its digit by identity, or -1 for any other view.
	 */
	private int getDigitIndex(View v) {
		int digit = -1;
		if (v == digit0Button) {
			digit = 0;
		} else if (v == digit1Button) {
			digit = 1;
		} else if (v == digit2Button) {
			digit = 2;
		} else if (v == digit3Button) {
			digit = 3;
		} else if (v == digit4Button) {
			digit = 4;
		} else if (v == digit5Button) {
			digit = 5;
		} else if (v == digit6Button) {
			digit = 6;
		} else if (v == digit7Button) {
			digit = 7;
		} else if (v == digit8Button) {
			digit = 8;
		} else if (v == digit9Button) {
			digit = 9;
		}

		return digit;
	}

	/**
	 * Enables or disables all twelve buttons together, used for the failed-attempt lockout.
	 */
	public void setEnable(boolean enable) {
		digit0Button.setEnabled(enable);
		digit1Button.setEnabled(enable);
		digit2Button.setEnabled(enable);
		digit3Button.setEnabled(enable);
		digit4Button.setEnabled(enable);
		digit5Button.setEnabled(enable);
		digit6Button.setEnabled(enable);
		digit7Button.setEnabled(enable);
		digit8Button.setEnabled(enable);
		digit9Button.setEnabled(enable);
		leftButton.setEnabled(enable);
		deleteButton.setEnabled(enable);

	}
}

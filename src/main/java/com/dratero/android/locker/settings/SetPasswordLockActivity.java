/*
 * Hosts the passcode keypad screen whose flow is driven by TouchInput. onCreate inflates the
 * layout, creates TouchInput and hands it to the passcode edit view, and chooses the mode from the
 * "frome" and STATE extras. It then restores any lockout: an error count of exactly six disables
 * the keypad, and a stored unlock time still in the future starts a LockTimeoutTimer for the
 * remaining milliseconds. Fields without modifiers are state shared with TouchInput.
 */
package com.dratero.android.locker.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.TextView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;

import com.dratero.android.locker.LayoutIds;
import com.dratero.android.locker.LockerIds;
import com.dratero.android.locker.LockerStrings;
import com.dratero.android.locker.settings.settingcb.SlideToUnLockScreenOpenSwitchCb;
import com.dratero.android.locker.theme.ios7.widget.Ios7SettingsPasscodeEdits;
import com.dratero.android.locker.settings2.LockerPrefs;

public class SetPasswordLockActivity extends AbsSettingsActivity{
	SetPasswordLockActivity$TouchInput touchInput;

	Ios7SettingsPasscodeEdits passcodeEdits;
	TextView titleView;
	TextView errorView;
	TextView hintView;

	String enteredPassword;
	String storedPassword;
	String sourceFrom;

	int failedAttempts = 0;

	/**
	 * Same limit as the literal 6 that TouchInput uses to start a lockout.
	 */
	private final int maxAttempts = 6;

	/**
	 * Defaults to TEST, so any caller that passes no STATE of "new" gets a verify step first.
	 */
	PasswordMode mode = PasswordMode.TEST;

	/**
	 * 1 while waiting for the first entry; above 1 while waiting for the confirmation.
	 */
	int changeStep = 1;
	String firstPassword = "";

	/**
	 * Held so onDestroy can cancel the countdown.
	 */
	private LockTimeoutTimer lockTimeoutTimer;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);		

		try {
			setContentView(LayoutIds.setPasswordLayout);					
		} catch (OutOfMemoryError e) {
			return;
		}

		// Created after setContentView because its constructor looks up the keypad buttons.
		touchInput = new SetPasswordLockActivity$TouchInput(this);
		
		passcodeEdits = (Ios7SettingsPasscodeEdits) findViewById(LockerIds.passcodeEdits);
		passcodeEdits.setScreenWidth(getScreenWidth());
		passcodeEdits.setIos7KeyPad(touchInput);
		
		titleView = (TextView) findViewById(LockerIds.titleText);
		errorView = (TextView) findViewById(LockerIds.errorText);
		hintView = (TextView) findViewById(LockerIds.hintText);
		
		setTitle(LockerStrings.verifyPasscodeTitle);
		enableReturnButton(false);
		enableRightButton(true, getString(LockerStrings.doneLabel), new FinishOnClickListener(this));	
		
		Intent intent = getIntent(); 
    	sourceFrom = intent.getStringExtra("frome");
		
		if (UnLockScreenSettings.FROME.equals(sourceFrom) || SlideToUnLockScreenOpenSwitchCb.FROME.equals(sourceFrom)) {
			mode = PasswordMode.TEST;
		}
		
		String state = intent.getStringExtra(SlideToUnLockScreenOpenSwitchCb.STATE);
		// A "new" state overrides the mode set from the caller.
		if ("new".equals(state)) {
			mode = PasswordMode.NEW;
		}
		
		updateTitle();
		
		// check if there are too many failed times
		if (LockerPrefs.getErrorCountSet(getApplicationContext()) == maxAttempts) {
			touchInput.setEnable(false);
			titleView.setText(getString(LockerStrings.tooManyAttemptsMessage));
		}

		Long currentMillis = System.currentTimeMillis();
		// Defaulting to the current time makes a missing value give zero remaining. For example, a
		// stored now + 45000 starts a 45000 ms timer with 1000 ms ticks.
		Long lockTillMillis = LockerPrefs.getPasscodeActivateTime(getApplicationContext(), currentMillis);
		if (lockTillMillis - currentMillis > 0) {
			lockTimeoutTimer = new LockTimeoutTimer(this, lockTillMillis - currentMillis, 1000L);
			lockTimeoutTimer.start();
		}
		
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops timer callbacks from touching this activity after it is destroyed.
		if (lockTimeoutTimer != null) {
			lockTimeoutTimer.cancel();
			lockTimeoutTimer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also called directly by TouchInput after a mode change, so it both refreshes the title
		// and clears the entered digits.
		updateTitle();
		passcodeEdits.reset(false);
		
	}
	
	final void updateTitle() {
		if (mode == PasswordMode.TEST) {
			titleView.setText(LockerStrings.verifyPasscodeTitle);
		} else if (mode == PasswordMode.NEW) {
			titleView.setText(LockerStrings.newPasscodeTitle);
		} else {
			titleView.setText(LockerStrings.changePasscodeTitle);
		}
	}

	@Override
	protected void initContent() {

	}
	
	/**
	 * Pixel width passed to the passcode edit view for its layout.
	 */
	int getScreenWidth() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return dm.widthPixels;		
	}
	
}

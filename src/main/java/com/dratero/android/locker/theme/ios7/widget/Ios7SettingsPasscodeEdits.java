/*
 * Shows the entered settings passcode as four indicator dots and keeps the digits in a list.
 * addDigit lights the dot for the new position and posts a delayed updater at the fourth digit.
 * checkPasscode joins the digits into a string and passes it to the TouchInput given through
 * setIos7KeyPad. reset clears the list and dots, and with erase also vibrates and shakes. addDigit
 * and reset both send the same message to the handler, when one is set.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.dratero.android.locker.LayoutIds;
import com.dratero.android.locker.LockerController;
import com.dratero.android.locker.LockerIds;
import com.dratero.android.locker.MiscIds;
import com.dratero.android.locker.settings2.LockScreenView;
import com.dratero.android.locker.settings.SetPasswordLockActivity$TouchInput;

import java.util.ArrayList;

public class Ios7SettingsPasscodeEdits extends LinearLayout {

	/*------------------------ Variables -------------------------*/

	private final double buttonRatio = 35 / Ios7PasscodePage.designWidth;
	private final double spacingRatio = 48 / Ios7PasscodePage.designWidth;

	private final ArrayList enteredDigits = new ArrayList();
	private Ios7SettingsPasscodeButton dot1;
	private Ios7SettingsPasscodeButton dot2;
	private Ios7SettingsPasscodeButton dot3;
	private Ios7SettingsPasscodeButton dot4;

	private final int maxLength = 6;

	private Context context;

	private int screenWidth;

	private String passcode = "";

	private Vibrator vibrator;

	/**
	 * 锁屏控制器
	 */
	private LockScreenView controller;

	/**
	 * 使用这个变量来保存IOS7信息处理的handler
	 */
	Handler handler;

	/**
	 * 用于校验密码的输入对象
	 */
	SetPasswordLockActivity$TouchInput touchInput;

	/*--------------------implements------------------------*/

	public Ios7SettingsPasscodeEdits(Context context, AttributeSet aset) {
		super(context, aset);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(this.context);
		inflater.inflate(LayoutIds.ios7SettingsPasscodeEdits, this, true);

		dot1 = (Ios7SettingsPasscodeButton) findViewById(LockerIds.passcodeDot1);
		dot2 = (Ios7SettingsPasscodeButton) findViewById(LockerIds.passcodeDot2);
		dot3 = (Ios7SettingsPasscodeButton) findViewById(LockerIds.passcodeDot3);
		dot4 = (Ios7SettingsPasscodeButton) findViewById(LockerIds.passcodeDot4);

		vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);

		controller = LockerController.getInstance(this.context);

	}

	/**
	 * Inflates nothing and leaves the dots, vibrator and controller unset.
	 */
	public Ios7SettingsPasscodeEdits(Context context) {
		super(context);
	}

	private void layoutDots() {
		// At width 720, each dot is (int)(39.375*1.1) = 43 pixels square, and dots after the first
		// get a left margin of 54.
		int buttonSize = (int) (screenWidth * buttonRatio * 1.1);

		LayoutParams firstDotParams = new LayoutParams(buttonSize, buttonSize);
		// One params object is shared by dots two to four.
		LayoutParams spacedDotParams = new LayoutParams(buttonSize, buttonSize);

		dot1.setLayoutParams(firstDotParams);

		spacedDotParams.setMargins((int) (screenWidth * spacingRatio), 0, 0, 0);
		dot2.setLayoutParams(spacedDotParams);
		dot3.setLayoutParams(spacedDotParams);
		dot4.setLayoutParams(spacedDotParams);
	}

	/**
	 * Also lays out the dots for the given screen width
	 */
	public void setScreenWidth(int width) {
		screenWidth = width;
		layoutDots();
	}

	public void addDigit(int val) {
		int index = -1;

		// The dot index is the new size minus one. A fifth or later digit still grows the list but
		// lights no dot, since setDotSelected ignores indices above 3.
		enteredDigits.add(val);
		index = enteredDigits.size() - 1;
		setDotSelected(index, true);

		// Only the fourth digit schedules the updater, after 150 ms.
		if (index == 3) {
			postDelayed(new SettingsPasscodeEditsUpdater(this), 150);
		}

		if (null != handler) {
			handler.sendEmptyMessage(100002);
		}
	}

	public void reset(boolean erase) {
		enteredDigits.clear();

		dot1.setSelected(false);
		dot2.setSelected(false);
		dot3.setSelected(false);
		dot4.setSelected(false);

		if (erase) {
			if (null != touchInput) {
			}

			vibrate();
			startShakeAnimation();
		}

		if (null != handler) {
			handler.sendEmptyMessage(100002);
		}
	}

	public void removeDigit() {
		int i = enteredDigits.size() - 1;

		if (i >= 0) {
			enteredDigits.remove(i);
		}

		// On an empty list i is -1, so nothing is removed and setDotSelected ignores the index.
		setDotSelected(i, false);
	}

	/**
	 * Concatenates the digits in entry order, e.g. 1, 2, 3, 4 becomes "1234".
	 */
	private void buildPasscode() {
		passcode = "";

		int size = enteredDigits.size();

		for (int i = 0; i < size; i++) {
			passcode += enteredDigits.get(i);
		}

		Ios7PasscodePage.logDebug("---input num count=" + enteredDigits.size());
	}

	private void setDotSelected(int index, boolean selected) {
		// Indices outside 0 to 3 match no case and change nothing.
		switch (index) {
			case 0: {
				dot1.setSelected(selected);
			}
				break;

			case 1: {
				dot2.setSelected(selected);
			}
				break;

			case 2: {
				dot3.setSelected(selected);
			}
				break;

			case 3: {
				dot4.setSelected(selected);
			}
				break;
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void startShakeAnimation() {
		Animation shakeanim = AnimationUtils.loadAnimation(context, MiscIds.mainLayout);
		shakeanim.setAnimationListener(new ShakeAnimationListener(this));
		startAnimation(shakeanim);
	}

	public int getEnteredCount() {
		return enteredDigits.size();
	}

	public void setIos7KeyPad(SetPasswordLockActivity$TouchInput touchInput) {
		this.touchInput = touchInput;
	}

	public void vibrate() {
		// Waits 0 ms, then vibrates for 400 ms; the repeat index of -1 plays the pattern once.
		vibrator.vibrate(new long[] { 0, 400 }, -1);
	}

	/**
	 * Requires setIos7KeyPad to have been called; the string is rebuilt from the list on every
	 * check.
	 */
	public void checkPasscode() {
		buildPasscode();
		touchInput.checkPassword(passcode);
	}

}

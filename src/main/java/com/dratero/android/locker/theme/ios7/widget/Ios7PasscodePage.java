/*
 * Builds the passcode entry page. It inflates a phone or tablet layout, then sizes everything from
 * a working width chosen so that the summed heights of title, margins, keypad and text row roughly
 * match the usable screen height. The constructor calls fitWidthToScreen, which calls
 * computeLayoutHeight repeatedly and leaves the row heights in fields. layoutViews then turns
 * those fields into layout params, so the two must run in that order. The keypad and passcode dots
 * are linked both ways and share this page's handler. The right-hand text button deletes or
 * cancels, and the left one triggers the controller.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dratero.android.locker.LayoutIds;
import com.dratero.android.locker.LockerController;
import com.dratero.android.locker.LockerIds;
import com.dratero.android.locker.LockerStrings;
import com.dratero.android.locker.settings2.LockerPrefs;

public class Ios7PasscodePage extends LinearLayout implements View.OnClickListener {
	/**
	 * Reference width that every ratio is divided by; a size is its design pixel count scaled by
	 * the working width, e.g. 58/640 at width 1080 gives (int)97.875 = 97.
	 * Ios7SettingsPasscodeEdits reads it too.
	 */
	public static double designWidth = 640;

	private static final double topMarginRatio = 58 / designWidth;
	private static final double bottomMarginRatio = 30 / designWidth;

	private static final double keyGapRatio = 40 / designWidth;
	private static final double sideMarginRatio = 56 / designWidth;

	private static final double titleRatio = 34 / designWidth;
	private static final double textSizeRatio = 32 / designWidth;

	/**
	 * Row heights written by computeLayoutHeight on every pass of the fitting loop; layoutViews
	 * uses the values left by the last pass.
	 */
	private int titleHeight;
	private int spacerHeight;
	private int textRowHeight;
	private int keyPadHeight;
	private int topMargin;
	private int bottomMargin;
	private int gapHeight;

	/**
	 * Working width, not the display width: fitWidthToScreen grows or shrinks it, and the
	 * constructor then scales or clamps it before passing it to children.
	 */
	private int screenWidth;
	/**
	 * Becomes true the first time fitting widens the layout and is never reset. From then on the
	 * height sum counts a doubled bottom margin and an extra gap, and the bottom texts get a
	 * doubled gap and vertical centering.
	 */
	private boolean heightAdjusted = false;
	private boolean alternateLayout = false;

	Ios7KeyPad keyPad;
	Ios7PasscodeEdits passcodeEdits;
	Ios7TextView deleteText;

	/**
	 * 紧急呼叫TextView对象
	 */
	private Ios7TextView emergencyText;
	private Ios7TextView titleText;
	private RelativeLayout bottomBar;
	/**
	 * 创建发送消息的Handler
	 */
	private final Handler handler = new PasscodePageHandler(this);
	private Context context;

	/**
	 * Inflates nothing and sets no child references or context; all wiring happens in the
	 * AttributeSet constructor.
	 */
	public Ios7PasscodePage(Context context) {
		super(context);
	}

	public Ios7PasscodePage(Context context, AttributeSet aset) {
		super(context, aset);
		LayoutInflater inflater = LayoutInflater.from(context);
		this.context = context;

		alternateLayout = LockerPrefs.isTablet(this.context);

		if (alternateLayout) {
			inflater.inflate(LayoutIds.ios7PasscodePageTablet, this, true);
		} else {
			inflater.inflate(LayoutIds.ios7PasscodePage, this, true);
		}

		// Must run after inflation and before any child is sized, since it fills screenWidth and
		// the height fields that layoutViews reads.
		fitWidthToScreen();
		
		if (alternateLayout) {
			// Tablets cut the fitted width to three fifths, e.g. 1200 becomes 720. Phones instead
			// clamp it to the display width, so widening never exceeds the screen.
			screenWidth = (screenWidth * 3) / 5;
		} else {
			screenWidth = screenWidth > getScreenWidth() ? getScreenWidth() : screenWidth;
		}

		/*
		 * 创建用于进行操作的键盘对象
		 */
		keyPad = (Ios7KeyPad) findViewById(LockerIds.keyPad);
		// Clamped again because the tablet value above is not clamped.
		keyPad.setScreenWidth(screenWidth > getScreenWidth() ? getScreenWidth() : screenWidth);

		/*
		 * 创建passcode界面
		 */
		passcodeEdits = (Ios7PasscodeEdits) findViewById(LockerIds.passcodeEdits);
		passcodeEdits.setScreenWidth(screenWidth);
		// The shared handler lets the dots report back to this page.
		passcodeEdits.setHandler(handler);
		passcodeEdits.setIos7KeyPad(keyPad);
		keyPad.setIos7PasscodeEdits(passcodeEdits);

		deleteText = (Ios7TextView) findViewById(LockerIds.deleteButton);
		/*
		 * 创建紧急呼叫控件
		 */
		emergencyText = (Ios7TextView) findViewById(LockerIds.emergencyButton);

		// Text sizes scale with the working width: at 720 pixels, 32/640*720 = 36.
		deleteText.setTextSize((float) (textSizeRatio * screenWidth));
		emergencyText.setTextSize((float) (textSizeRatio * screenWidth));

		deleteText.setText(LockerStrings.cancel);
		emergencyText.setText(LockerStrings.emergencyCall);

		emergencyText.setOnClickListener(this);
		emergencyText.setGravityLeft(true);
		deleteText.setOnClickListener(this);
		deleteText.setGravityRight(true);

		titleText = (Ios7TextView) findViewById(LockerIds.passcodeTitle);
		titleText.setText(LockerStrings.enterPasscode);
		titleText.setTextSize((float) (titleRatio * screenWidth));

		bottomBar = (RelativeLayout) findViewById(LockerIds.bottomBar);
		// Runs last because it reads the heights from fitting and the children looked up above.
		layoutViews();
	}

	/**
	 * 调整宽度，直到内部元素的总高度与屏幕高度相符
	 */
	private void fitWidthToScreen() {
		// Starts from the display width and moves it by two thirds of the height error each pass
		// until the computed height is within 5 pixels of the usable height. For example, 1300
		// computed against 1200 available shrinks the width by 66.
		screenWidth = getScreenWidth();
		int screenHeight = getScreenHeight();
		int areaHeight = computeLayoutHeight();

		while (Math.abs(screenHeight - areaHeight) > 5) {
			if (areaHeight > screenHeight) {
				screenWidth -= (areaHeight - screenHeight) * 2 / 3;
			} else {
				screenWidth += (screenHeight - areaHeight) * 2 / 3;
				// The flag changes the height formula from the next pass onward.
				heightAdjusted = true;
			}

			
			screenHeight = getScreenHeight();
			areaHeight = computeLayoutHeight();
		}
	}

	/**
	 * Recomputes every row height from the current working width, stores each in its field, and
	 * returns their sum. Several rows clamp to the display width and the title uses the display
	 * width alone, so beyond the display width only the margins and gap keep growing.
	 */
	private int computeLayoutHeight() {
		topMargin = (int) (topMarginRatio * screenWidth);
		titleHeight = (int) (titleRatio * getScreenWidth() * 1.2);
		textRowHeight = (int) (textSizeRatio * (screenWidth > getScreenWidth() ? getScreenWidth() : screenWidth) * 1.2);
		bottomMargin = (int) (bottomMarginRatio * screenWidth);

		spacerHeight = (int) (0.0390625 * (screenWidth > getScreenWidth() ? getScreenWidth() : screenWidth) * 1.1);
		keyPadHeight = (int) ((0.234375 * (screenWidth > getScreenWidth() ? getScreenWidth() : screenWidth) * 4)
				+ (0.040625 * (screenWidth > getScreenWidth() ? getScreenWidth() : screenWidth) * 3));
		gapHeight = (int) (keyGapRatio * screenWidth);

		// With heightAdjusted, the bottom margin counts twice and a second gap is added.
		int height = topMargin + titleHeight + (heightAdjusted ? bottomMargin * 2 : bottomMargin) + spacerHeight + keyPadHeight
				+ textRowHeight + gapHeight + (heightAdjusted ? gapHeight : 0);

		logDebug("---------height = " + height + "---screenheight=" + getScreenHeight());

		return height;
	}

	/**
	 * Converts the fitted sizes into RelativeLayout params for the title, the bottom bar and its
	 * two text buttons.
	 */
	private void layoutViews() {

		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, titleHeight);
		titleLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, LockerIds.passcodeTitle);

		if (!alternateLayout) {
			// Only the phone layout puts top and bottom margins around the title.
			titleLayoutParams.setMargins(0, topMargin, 0, bottomMargin);

		}
		titleText.setLayoutParams(titleLayoutParams);

		// Tablets fix the bar to the reduced working width; phones let it span the parent.
		int rowWidth = alternateLayout ? screenWidth : LayoutParams.MATCH_PARENT;
		RelativeLayout.LayoutParams rowLayoutParams = new RelativeLayout.LayoutParams(rowWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Recomputed here and doubled when heightAdjusted, so the text rows take up the extra
		// height.
		gapHeight = (int) (heightAdjusted ? keyGapRatio * screenWidth * 2 : keyGapRatio * screenWidth);

		// Side margins follow the display width, not the working width.
		rowLayoutParams.setMargins((int) (sideMarginRatio * getScreenWidth()), 0, (int) (sideMarginRatio * getScreenWidth()), 0);

		if (alternateLayout) {
			// On tablets the bar sits below the keypad; on phones it is pinned to the parent
			// bottom.
			rowLayoutParams.addRule(RelativeLayout.BELOW, LockerIds.keyPad);
			rowLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, LockerIds.bottomBar);
		} else {
			rowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, LockerIds.bottomBar);
		}

		bottomBar.setLayoutParams(rowLayoutParams);

		String deleteString = "Delete";
		// Width is 1.5 times the measured width of the word at the current text size; height is
		// the text row plus the gap.
		RelativeLayout.LayoutParams textRowLayoutParams = new RelativeLayout.LayoutParams((int) (1.5 * LockerPrefs.measureTextWidth(deleteString, (float) (textSizeRatio * screenWidth))),
				textRowHeight + gapHeight);

		textRowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, LockerIds.deleteButton);

		if (alternateLayout) {
			textRowLayoutParams.setMargins(0, 0, (int) (Ios7KeyPad.horizontalMarginRatio * screenWidth), 0);
		}

		// Centers the text vertically only when the gap was doubled, keeping it in the middle of
		// the taller row.
		deleteText.setVerticalCenter(heightAdjusted);
		deleteText.setLayoutParams(textRowLayoutParams);

		String emergencyCallString = "Emergency call";
		// Sized from the display width rather than the working width, with a 1.1 factor.
		textRowLayoutParams = new RelativeLayout.LayoutParams((int) (1.1 * LockerPrefs.measureTextWidth(emergencyCallString, (float) (textSizeRatio * getScreenWidth()))),
				textRowHeight + gapHeight);
		textRowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, LockerIds.emergencyButton);

		if (alternateLayout) {
			textRowLayoutParams.setMargins((int) (Ios7KeyPad.horizontalMarginRatio * screenWidth), 0, 0, 0);
		}

		emergencyText.setVerticalCenter(heightAdjusted);
		emergencyText.setLayoutParams(textRowLayoutParams);

	}

	/**
	 * Real display width, as opposed to the working screenWidth field.
	 */
	int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Usable height: display height minus the system status bar dimension.
	 */
	int getScreenHeight() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int statusBarHeight = Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));

		return metrics.heightPixels - statusBarHeight;
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		if (LockerIds.deleteButton == viewId) {
			// With digits entered, the button deletes one. With none, it casts the parent to
			// Ios7Pages and scrolls to page 1, so this view must sit directly inside an Ios7Pages.
			if (passcodeEdits.getDigitCount() > 0) {
				passcodeEdits.deleteDigit();
			} else {
				((Ios7Pages) getParent()).scrollToPage(1);
			}

			// The label reflects the count after the action: delete while digits remain, cancel
			// once empty.
			deleteText.setText(passcodeEdits.getDigitCount() > 0 ? LockerStrings.delete : LockerStrings.cancel);
		} else if (LockerIds.emergencyButton == viewId) {

			LockerController.getInstance(context).startAnimation();
			LockerController.getInstance(context).clearUnlockTime();
		}
	}

	/**
	 * Clears the input, then shows or hides the emergency button according to
	 * LockerPrefs.isMusicEnabled.
	 */
	public void refreshEmergency() {
		passcodeEdits.clearInput(false);
		setEmergencyEnable(LockerPrefs.isMusicEnabled(context));
	}

	/**
	 * Logs at info level under a fixed tag; the settings passcode view uses it too.
	 */
	public static void logDebug(String msg) {
		Log.i("ljp", msg);
	}
	
	/**
	 * GONE rather than INVISIBLE, so the button gives up its space in the bar.
	 */
	public void setEmergencyEnable(boolean b) {
		emergencyText.setVisibility(b ? View.VISIBLE : View.GONE);
	}
}

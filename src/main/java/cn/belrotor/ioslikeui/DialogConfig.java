/*
 * Holds every setting of one dialog with its default values. A builder fills one instance through
 * its setters. setDialog then attaches an IosLikeDialog, and applyToDialog copies each field into
 * it through the dialog's setters, which write into the dialog's own config. The dialog reads that
 * config in onCreate and layoutButtons, and its button click handlers look up the listeners there.
 */
package cn.belrotor.ioslikeui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

public class DialogConfig {
	
	private final Context context;
	/**
	 * Must hold an IosLikeDialog before applyToDialog runs, because that method casts it without a
	 * check.
	 */
	Dialog dialog;
	
	public View customView = null;
	/**
	 * The value 120 is a sentinel: onCreate treats exactly 120 as dp and converts it, and it takes
	 * any other value as pixels.
	 */
	public int customHeight = 120;
	
	/**
	 * Text fields hold string resource ids. The second and fourth default to 0 and get real ids
	 * only when those buttons are set.
	 */
	public int firstButtonText = StringRes.defaultFirstButton;
	public int firstButtonBackground = DrawableRes.buttonBackground;
	public int firstButtonTextColor = Color.rgb(0, 122, 255);
	
	public int thirdButtonText = StringRes.defaultThirdButton;
	public int thirdButtonBackground = DrawableRes.buttonBackground;
	public int thirdButtonTextColor = Color.rgb(0, 122, 255);
	
	public int secondButtonText = 0;
	public int secondButtonBackground = DrawableRes.buttonBackground;
	public int secondButtonTextColor = Color.rgb(0, 122, 255);

	public int fourthButtonText = 0;
	public int fourthButtonBackground = DrawableRes.buttonBackground;
	public int fourthButtonTextColor = Color.rgb(0, 122, 255);
	
	/**
	 * Range 0 to 255. It is applied to the dialog background and to every created button
	 * background.
	 */
	public int backgroundAlpha = 255;
	
	public float buttonTextSize = 18;
	
	public int messageResId = 0;
	public int titleResId = 0;
	public int iconResId = 0;
	public int messageGravity = Gravity.LEFT;
	/**
	 * 0 means the message view keeps its natural height; any other value is a pixel height, capped
	 * in onCreate.
	 */
	public int messageHeight = 0;
	
	public String message = "";
	public String title = "";
	
	/**
	 * Every button starts hidden. Each button setter on the builder or dialog turns its own flag
	 * on.
	 */
	public boolean firstButtonVisible = false;
	public boolean secondButtonVisible = false;
	public boolean thirdButtonVisible = false;
	public boolean fourthButtonVisible = false;
	public boolean iconVisible = true;

	/**
	 * Compact mode forces the row layout, skips the second button and positions only the first and
	 * third buttons.
	 */
	public boolean compactLayout = false;
	
	/**
	 * Each default listener receives this config instance.
	 */
	public View.OnClickListener firstButtonListener = new DefaultFirstButtonListener(this);

	public View.OnClickListener thirdButtonListener = new DefaultThirdButtonListener(this);

	public View.OnClickListener secondButtonListener = new DefaultSecondButtonListener(this);

	public View.OnClickListener fourthButtonListener = new DefaultFourthButtonListener(this);

	public DialogInterface.OnCancelListener cancelListener = null;

	public boolean cancelable = false;

	
	public DialogConfig(Context context) {
		this.context = context;
	}
	
	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * The order inside each button group matters. setXButton and setFirstButtonBackground force
	 * that button visible, so the visibility setter must come last in each group to restore the
	 * configured flag.
	 */
	public void applyToDialog() {
		IosLikeDialog dialog = (IosLikeDialog)this.dialog;
		dialog.setFirstButton(firstButtonText, firstButtonListener);
		dialog.setFirstButtonBackground(firstButtonBackground);
		dialog.setFirstButtonTextColor(firstButtonTextColor);
		// Placed after setFirstButton and setFirstButtonBackground, both of which set visible to
		// true. Moving this call earlier would show a hidden first button.
		dialog.setFirstButtonVisible(firstButtonVisible);
		
		dialog.setThirdButton(thirdButtonText, thirdButtonListener);
		dialog.setThirdButtonBackground(thirdButtonBackground);
		dialog.setThirdButtonTextColor(thirdButtonTextColor);
		dialog.setThirdButtonVisible(thirdButtonVisible);
		
		dialog.setSecondButton(secondButtonText, secondButtonListener);
		dialog.setSecondButtonBackground(secondButtonBackground);
		dialog.setSecondButtonTextColor(secondButtonTextColor);
		dialog.setSecondButtonVisible(secondButtonVisible);
		
		dialog.setFourthButton(fourthButtonText, fourthButtonListener);
		dialog.setFourthButtonBackground(fourthButtonBackground);
		dialog.setFourthButtonTextColor(fourthButtonTextColor);
		dialog.setFourthButtonVisible(fourthButtonVisible);
		
		// Both the resource id and the plain text are copied. onCreate prefers the id when it is
		// above 0.
		dialog.setMessageResId(messageResId);
		dialog.setMessage(message);
		dialog.setMessageGravity(messageGravity);
		dialog.setMessageHeight(messageHeight);
		
		// This goes through the overridden setTitle(int), which only stores the id.
		dialog.setTitle(titleResId);
		dialog.setTitleText(title);
		
		dialog.setIconVisible(iconVisible);
		dialog.setIconResId(iconResId);
		
		dialog.setOnCancelListener(cancelListener);
		dialog.setCancelable(cancelable);

		dialog.setCustomView(customView);
		dialog.setCustomHeight(customHeight);
		
		// The dialog setter clamps the value into 0 to 255.
		dialog.setBackgroundAlpha(backgroundAlpha);
		dialog.setButtonTextSize(buttonTextSize);
		dialog.setCompactLayout(compactLayout);
	}

}

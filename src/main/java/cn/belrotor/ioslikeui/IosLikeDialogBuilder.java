/*
 * Collects dialog settings in its own DialogConfig through chained setters. createDialog builds an
 * IosLikeDialog and copies that config into it, and showDialog shows the dialog and starts a
 * two-step scale animation. Static fields track the first and most recent dialog created by any
 * builder, and resetDialogRefs advances or clears them. ShowAnimationListener reads the builder's
 * dialog and settle animation, so showDialog must have set both before the expand animation ends.
 */
package cn.belrotor.ioslikeui;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.animation.ScaleAnimation;

public class IosLikeDialogBuilder {

	/**
	 * Scales from 30 percent to 105 percent around the view center.
	 */
	private final ScaleAnimation expandAnimation;
	/**
	 * Scales from 105 percent back to 100 percent. It is package-visible because
	 * ShowAnimationListener starts it.
	 */
	final ScaleAnimation settleAnimation;
	/**
	 * Set by createDialog. ShowAnimationListener reads its root view.
	 */
	IosLikeDialog dialog;
	private final DialogConfig config;
	private final Context context;
	private final int theme;
	/**
	 * Static, so it is shared by all builders. It is overwritten by every createDialog call.
	 */
	private static IosLikeDialog latestDialog = null;
	private static IosLikeDialog firstDialog = null;
	private final int dialogType;

	/**
	 * Creates a new dialog builder
	 * @param context
	 */
	public IosLikeDialogBuilder(Context context) {
		this(context, StyleRes.dialogTheme, 1);
	}

	public IosLikeDialogBuilder(Context context,int dialogType){
		this(context,StyleRes.dialogTheme,dialogType);
	}

	public IosLikeDialogBuilder(Context context, int theme, int dialogType) {
		expandAnimation = new ScaleAnimation(0.3f, 1.05f, 0.3f, 1.05f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		settleAnimation = new ScaleAnimation(1.05f, 1f, 1.05f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		this.context = context;
		this.theme = theme;
		config = new DialogConfig(this.context);
		// any type other than 2 (stacked) falls back to 1 (row)
		this.dialogType = dialogType != 2 ? 1 : dialogType;
	}

	/**
	 * If first and latest are the same dialog, both become null. Otherwise first advances to
	 * latest and latest is kept. For example, with first A and latest B, the result is first B and
	 * latest B; a second call then clears both.
	 */
	static void resetDialogRefs() {
		if (firstDialog==latestDialog) {
			latestDialog = null;
		}
		firstDialog = firstDialog==latestDialog? null : latestDialog;
	}

	public IosLikeDialog createDialog() {
		dialog = new IosLikeDialog(context, theme, dialogType);
		// The first dialog stays recorded until resetDialogRefs moves it.
		if (firstDialog==null) {
			firstDialog = dialog;
		}
		latestDialog = dialog;
		if (dialog != null) {
			if (config != null) {
				// setDialog must come before applyToDialog, which casts the stored dialog.
				config.setDialog(dialog);
				config.applyToDialog();
			}
		}else{
			return null;
		}
		return dialog;
	}

	public IosLikeDialog showDialog()
	{
		// When called off the main thread while the latest dialog is showing, the calling thread
		// sleeps 5000 ms. An interruption is only printed, and the dialog is shown anyway. On the
		// main thread there is no wait.
		if (Looper.myLooper() != Looper.getMainLooper() && latestDialog!=null && latestDialog.isShowing()) {
			try {
				Thread.sleep(500*10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		createDialog();
		// show() triggers onCreate, which inflates rootView, so the animation has to start after
		// show.
		dialog.show();
		startExpandAnimation();
		return dialog;
	}

	private void startExpandAnimation() {
		expandAnimation.reset();
		// Runs for 200 ms. Fill-after holds the 105 percent scale until ShowAnimationListener
		// starts the settle animation.
		expandAnimation.setDuration(200);
		expandAnimation.setFillAfter(true);
		expandAnimation.setAnimationListener(new ShowAnimationListener(this));
		dialog.rootView.startAnimation(expandAnimation);
	}

	public IosLikeDialogBuilder setFirstButton(final int firstButtonText, final View.OnClickListener listener) {
		// A null listener keeps the existing listener, which is the config's default one unless
		// replaced earlier.
		if (listener != null) {
			config.firstButtonListener = listener;
		}
		config.firstButtonText = firstButtonText;
		config.firstButtonVisible = true;
		return this;
	}

	public IosLikeDialogBuilder setThirdButton(final int thirdButtonText, final View.OnClickListener listener){
		if (listener != null) {
			config.thirdButtonListener = listener;
		}
		config.thirdButtonText = thirdButtonText;
		config.thirdButtonVisible = true;
		return this;
	}

	public IosLikeDialogBuilder setSecondButton(final int secondButtonText, final View.OnClickListener listener){
		if (listener != null) {
			config.secondButtonListener = listener;
		}
		config.secondButtonText = secondButtonText;
		config.secondButtonVisible = true;
		return this;
	}

	public IosLikeDialogBuilder setMessageResId(int messageResId) {
		config.messageResId = messageResId;
		return this;
	}

	public IosLikeDialogBuilder setMessage(String message) {
		config.message = message;
		return this;
	}

	public IosLikeDialogBuilder setMessageGravity(int messageGravity) {
		config.messageGravity = messageGravity;
		return this;
	}

	public IosLikeDialogBuilder setMessageHeight(int height) {
		config.messageHeight = height;
		return this;
	}   

	public IosLikeDialogBuilder setTitleResId(int titleResId){
		config.titleResId = titleResId;
		return this;
	}

	public IosLikeDialogBuilder setTitleText(String title) {
		config.title = title;
		return this;
	}

	public IosLikeDialogBuilder setIconVisible(boolean iconVisible) {
		config.iconVisible = iconVisible;
		return this;
	}

	/**
	 * Set custom view for dialog content
	 * @param contentView
	 */
	public IosLikeDialogBuilder setCustomView(View contentView) {
		config.customView = contentView;
		return this;
	}

	/**
	 * The value 120 is treated as dp. Any other value is in pixels and is capped at half the
	 * display height once it is 100 or more.
	 */
	public IosLikeDialogBuilder setCustomHeight(int height) {
		config.customHeight = height;
		return this;
	}

	public IosLikeDialogBuilder setCancelable(boolean cancelable) {
		config.cancelable = cancelable;
		return this;
	}

	/**
	 * May return null after resetDialogRefs, or a dialog that has already been dismissed.
	 */
	public static Dialog getLatestDialog() {
		return latestDialog;
	}



}

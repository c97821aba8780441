package cn.belrotor.ioslikeui;

import hk.com.dratero.android.R;

public class StyleableRes {
	/** android:button, then icon (index 1, the centred image). */
	public static final int[] CenteredRadioImageButton = R.styleable.CenteredRadioImageButton;
}

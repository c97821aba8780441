/*
 * Chains the builder's show animations. When the expand animation ends, it restarts the settle
 * animation on the same dialog root view for 200 ms and keeps the final scale.
 */
package cn.belrotor.ioslikeui;

import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener{

	final IosLikeDialogBuilder builder;
	ShowAnimationListener(IosLikeDialogBuilder builder)
	{
		this.builder = builder;
	}
	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		builder.settleAnimation.reset();
		builder.settleAnimation.setDuration(200);
		builder.settleAnimation.setFillAfter(true);
		builder.dialog.rootView.startAnimation(builder.settleAnimation);
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}

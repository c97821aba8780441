/*
 * Shows the guide screen: a Gallery backed by a GuideImageAdapter given an empty image array, and
 * a close button that fades on start and reacts to touch and click through the guide listeners.
 */
package hk.com.dratero.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Gallery;

public class GuidedFollower extends Activity {
	
	static final int[] emptyIntArray = new int[0];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.guidefollow);
        
        GuideImageAdapter adapter = new GuideImageAdapter(this, this,emptyIntArray);
        Gallery gallery = (Gallery) findViewById(R.id.galleryGuide);
        gallery.setAdapter(adapter);
        final float fromAlpha = 0.5f;
        final float toAlpha = 1f;
        final int duration = 200;
        // pressOutAnim plays once plus 4 repeats, five 200 ms fades from full to half opacity,
        // about one second; fillAfter leaves the button at 0.5 alpha.
        final int repeatCount = 4;
        AlphaAnimation pressInAnim = new AlphaAnimation(fromAlpha, toAlpha);
        pressInAnim.setDuration(duration);
        // The press-in fade runs twice, 400 ms in all, each pass restarting at half opacity.
        pressInAnim.setRepeatCount(1);
        pressInAnim.setRepeatMode(Animation.RESTART);
        
        AlphaAnimation pressOutAnim = new AlphaAnimation(toAlpha, fromAlpha);
        pressOutAnim.setDuration(duration);
        pressOutAnim.setFillAfter(true);
        pressOutAnim.setRepeatCount(repeatCount);
        pressOutAnim.setRepeatMode(Animation.RESTART);
        
        Button closeButton = (Button) findViewById(R.id.buttonClose);
        closeButton.setOnTouchListener(new GuideTouchListener(this, pressInAnim, pressOutAnim));
        closeButton.setOnClickListener(new GuideCloseListener(this));
        closeButton.startAnimation(pressOutAnim);
	}
}

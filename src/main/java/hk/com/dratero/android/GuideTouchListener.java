/*
 * Touch listener that plays a press-in alpha animation when a touch goes down and a press-out
 * animation when it is released. It returns false, so click handling still runs.
 */
package hk.com.dratero.android;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

class GuideTouchListener implements View.OnTouchListener {
    final GuidedFollower follower;
    final AlphaAnimation pressInAnim;
    final AlphaAnimation pressOutAnim;
    private final AlphaAnimation savedPressIn;
    private final AlphaAnimation savedPressOut;

    GuideTouchListener(GuidedFollower follower, AlphaAnimation pressInAnim, AlphaAnimation pressOutAnim) {
        this.follower = follower;
        this.pressInAnim = pressInAnim;
        this.pressOutAnim = pressOutAnim;
        // The private copies hold the same animation references as the package fields, and they
        // are the ones actually played.
        this.savedPressIn = pressInAnim;
        this.savedPressOut = pressOutAnim;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            v.startAnimation(savedPressIn);
            break;
        case MotionEvent.ACTION_UP:
            // A repeat count of 1 plays the press-out animation twice in total, and the setting
            // stays on the shared animation object.
            savedPressOut.setRepeatCount(1);
            v.startAnimation(savedPressOut);
            break;
        }
        return false;
    }
}

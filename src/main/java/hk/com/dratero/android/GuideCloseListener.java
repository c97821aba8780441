/*
 * Click handler that closes the guide by calling finish on its GuidedFollower.
 */
package hk.com.dratero.android;

import android.view.View;

class GuideCloseListener implements View.OnClickListener {
    final GuidedFollower follower;

    GuideCloseListener(GuidedFollower follower) {
        this.follower = follower;
    }
    
    @Override
    public void onClick(View v) {
        follower.finish();
    }
}

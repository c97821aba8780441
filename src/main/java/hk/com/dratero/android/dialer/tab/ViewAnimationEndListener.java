package hk.com.dratero.android.dialer.tab;

import android.view.View;

/**
 * Moves a slid view of the contacts tab to the left margin it rests at once the slide ends.
 */
class ViewAnimationEndListener extends AnimationEndListener {
    ViewAnimationEndListener(ContactsTab activity, int leftMargin, View view) {
        super(activity, leftMargin, view);
    }
}

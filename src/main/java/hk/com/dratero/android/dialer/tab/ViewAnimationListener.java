package hk.com.dratero.android.dialer.tab;

import android.view.View;

/**
 * Applies the target visibility when a search bar slide of the contacts tab ends.
 */
class ViewAnimationListener extends AnimationEndVisibilityListener {
    ViewAnimationListener(ContactsTab activity, View view, int visibility) {
        super(activity, view, visibility);
    }
}

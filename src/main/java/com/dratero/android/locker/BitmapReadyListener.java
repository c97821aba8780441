/*
 * Blur completion callback that ignores the bitmap it is given and, when the controller's current
 * theme has a view, invalidates that view so it redraws.
 */
package com.dratero.android.locker;

import android.graphics.Bitmap;
import android.view.View;

import org.ralvoto.uihelper.BlurCallback;

class BitmapReadyListener implements BlurCallback {
    final LockerController owner;

    BitmapReadyListener(LockerController owner) {
        this.owner = owner;
    }

    @Override
    public void onBlurCallback(Bitmap bitmap) {
        View view = owner.theme.getView();
        if (view != null) {
            view.invalidate();
        }
    }
}

/*
 * Turns slider progress into fading of the unlock view's highlight text, and starts or stops that
 * text's highlight effect.
 */
package hk.com.dratero.android.dialer.widget;

import android.util.Log;

class SlideAlphaListener implements FmSliderView.OnSlide {
    final FmUnlockView unlockView;

    SlideAlphaListener(FmUnlockView unlockView) {
        super();
        this.unlockView = unlockView;
    }

    public void onSlide(FmSliderView slider, int percent) {
        Log.d("XXX", "initLockView  percent: " + percent);
        int clamped = 100;
        // only slide 50% set 100%
        if (percent > 5) {
            percent = percent * 2;
        }
        if (percent <= 100) {
            clamped = percent;
        }
        int alpha = (100 - clamped) * 255 / 100;
        unlockView.highlightTextView.onSetAlpha(alpha);
        // The highlight restarts only at 0 and stops at 5 or more; values from 1 to 4 leave it as
        // it is.
        if (clamped == 0) {
            unlockView.highlightTextView.startHighlight();
        } else if (clamped >= 5) {
            unlockView.highlightTextView.stopHighlight();
        }
    }
}

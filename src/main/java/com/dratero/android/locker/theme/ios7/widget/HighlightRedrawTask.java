/*
 * Requests a redraw of an FmHighlightTextView through postInvalidate, which may be called from any
 * thread.
 */
package com.dratero.android.locker.theme.ios7.widget;

class HighlightRedrawTask implements Runnable {
    final FmHighlightTextView view;

    HighlightRedrawTask(FmHighlightTextView view) {
        this.view = view;
    }

    public void run() {
        view.postInvalidate();
    }
}

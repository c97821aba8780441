/*
 * Advances the handle animation by one frame for each message with what 1. Based on the view's
 * state, it moves currentPoint by step and clamps it at the target point, switching to the
 * matching resting state. It then invalidates the view. It reads and writes HandleView's
 * package-private fields directly, and the next frame is posted by HandleView.onDraw, not here.
 */
package org.ralvoto.uihelper.widget;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * HandleViewHandler
 * 驱动HandleView把手动画的Handler
 */
class HandleViewHandler extends Handler {
    /**
     * Holds the view weakly, so a queued delayed message does not keep the view reachable; once it
     * is collected, get returns null.
     */
    private WeakReference viewRef;

    public HandleViewHandler(HandleView view) {
        viewRef = new WeakReference(view);
    }

    protected HandleView getView() {
        return viewRef != null ? ((HandleView) viewRef.get()) : null;
    }

    @Override
    public void handleMessage(Message msg) {
        HandleView view = getView();
        // Once the view is gone, the message is dropped, and because onDraw never runs again, no
        // further frames are posted.
        if (view == null) {
            return;
        }
        if (msg.what == 1) {
            switch (view.state) {
                // Resting states just snap currentPoint to their point. This also puts it back in
                // place if anything else moved it.
                case 1:
                    view.currentPoint.set(view.centerPoint);
                    break;
                case 2:
                    view.currentPoint.y -= view.step;
                    // The tick that would pass topPoint clamps y to it and switches to 32. That
                    // ends the loop, because onDraw does not repost for 32.
                    if (view.currentPoint.y < view.topPoint.y) {
                        view.currentPoint.y = view.topPoint.y;
                        view.state = 32;
                    }
                    break;
                case 4:
                    view.currentPoint.y += view.step;
                    if (view.currentPoint.y > view.bottomPoint.y) {
                        view.currentPoint.y = view.bottomPoint.y;
                        view.state = 64;
                    }
                    break;
                case 8:
                    view.currentPoint.y += view.step;
                    // A return from above ends at the centre. y is clamped there and the state is
                    // set back to 1.
                    if (view.currentPoint.y > view.centerPoint.y) {
                        view.currentPoint.y = view.centerPoint.y;
                        view.state = 1;
                    }
                    break;
                case 16:
                    view.currentPoint.y -= view.step;
                    if (view.currentPoint.y < view.centerPoint.y) {
                        view.currentPoint.y = view.centerPoint.y;
                        view.state = 1;
                    }
                    break;
                case 32:
                    view.currentPoint.set(view.topPoint);
                    break;
                case 64:
                    view.currentPoint.set(view.bottomPoint);
                    break;
            }
            // Redraw
            view.invalidate();
        }
        super.handleMessage(msg);
    }
}

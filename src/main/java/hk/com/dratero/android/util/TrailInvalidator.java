/*
 * Repaint loop for a TouchTrail: each run requests a redraw and reposts itself 20 ms later while
 * the trail holds points.
 */
package hk.com.dratero.android.util;

class TrailInvalidator implements Runnable {
    TouchTrail trail;

    public void run() {
        if (this.trail.pointCount > 0) {
            this.trail.view.postInvalidate();
            this.trail.view.postDelayed(this.trail.invalidateTask, 0x14L);
        }
    }
}

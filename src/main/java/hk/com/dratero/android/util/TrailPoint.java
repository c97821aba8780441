/*
 * One trail sample: position, stroke color and time in 20 ms ticks.
 */
package hk.com.dratero.android.util;

class TrailPoint {
    final TouchTrail owner;
    int x;
    int y;
    int color;
    long time;

    TrailPoint(TouchTrail trail) {
        this.owner = trail;
    }
}

package hk.com.dratero.android;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides the desktop picture over the task strip: showing (mode 0) pushes it up by the strip's
 * height, hiding (mode 1) brings it back down.
 */
class TaskViewAnimation extends Animation {
    final TaskView view;
    private int mode;
    private int distance;

    TaskViewAnimation(TaskView view) {
        this.view = view;
    }

    void setAnimParams(int mode, int distance) {
        this.mode = mode;
        this.distance = distance;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float f = mode == 0 ? interpolatedTime : 1.0f - interpolatedTime;
        view.clipOffset = (int) (distance * f);
        view.invalidate();
    }
}

package hk.com.dratero.android.dialer.widget;

/**
 * Runnable that moves a CropImageView vertically at a constant speed, reposting itself on the
 * view's handler until the duration has elapsed.
 */
class SmoothScrollTask implements Runnable {
    /** The view being scrolled */
    private final CropImageView view;

    /** The full duration of this scroll operation */
    private final float duration;

    /** The time (in milliseconds) at which this scroll operation started */
    private final long startTime;

    /** Pixels scrolled per millisecond */
    private final float speed;

    /**
     * Creates and initializes a SmoothScrollTask
     * @param view The CropImageView to scroll
     * @param duration The full duration of this scroll operation
     */
    SmoothScrollTask(final CropImageView view, final float duration,
            final long startTime, final float speed) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.speed = speed;
    }

    @Override
    public void run() {
        final long now = System.currentTimeMillis();
        // Elapsed time is capped at duration, so the last step lands exactly on speed * duration
        // (for example, 0.5 px/ms over 200 ms ends at 100 px).
        float currentMs = Math.min(this.duration, now - this.startTime);
        // Only the increment since the last step is applied; view.translatedY holds the offset
        // already applied.
        final float moveDelta = this.speed * currentMs - this.view.translatedY;

        view.postTranslate(0, moveDelta);
        view.translatedY = this.speed * currentMs;
        // Reposts until the cap is reached; the run that reaches it is the last one.
        if (currentMs < this.duration)
            this.view.mHandler.post(this);
    }
}

/*
 * Counts elapsed call time in minutes and seconds on a Handler bound to the creating thread's
 * Looper. startCallTime schedules tickRunnable to run once, one second later, and stopCallTime
 * cancels any pending run.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/** 
 * @ClassName: CallTimeView 
 * @Description: call time
 */
public class CallTimeView extends TextView {

    final Handler  handler      = new Handler();

    private final int          initialValue   = 0;
    int             minutes        = 0;
    int             seconds        = 0;
    Runnable        tickRunnable;

    public CallTimeView(Context context) {
        super(context);
        tickRunnable = new TimeTickRunnable(this);
    }

    public CallTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickRunnable = new TimeTickRunnable(this);
    }

    public void startCallTime() {
        handler.postDelayed(tickRunnable, 1000);
    }

    public void stopCallTime() {
        handler.removeCallbacks(tickRunnable);
    }

    /**
     * Advances one second, rolling 0:59 over to 1:00; at 59:59 both values stay unchanged.
     */
    final void tick() {

        if (seconds != 59) {
            seconds++;
        } else if (seconds == 59 && minutes != 59) {
            seconds = 0;
            minutes++;
        }
    }

}

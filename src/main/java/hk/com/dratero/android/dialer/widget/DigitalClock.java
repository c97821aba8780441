package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;

/**
 * A clock text that runs from a given base time: each tick shows baseTime plus the time passed
 * since start (see ClockTicker). It becomes ready once attached to a window and stops ticking
 * when detached.
 */
public class DigitalClock extends TextView {
    volatile boolean ready;
    volatile boolean tickerStopped = true;
    long startTime;
    long baseTime;
    final Calendar calendar = Calendar.getInstance();
    final Handler handler = new Handler();
    Runnable ticker = new ClockTicker(this);

    public DigitalClock(Context context) {
        super(context);
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaseTimeInMillis(long time) {
        baseTime = time;
        calendar.setTimeInMillis(time);
        setText(formatTime(calendar));
    }

    /** Starts ticking from the base time once the view is ready. */
    public void start() {
        new ClockStartThread(this).start();
    }

    String formatTime(Calendar cal) {
        return DateFormat.format(DateFormat.is24HourFormat(getContext()) ? "kk:mm" : "h:mm aa", cal).toString();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ready = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ready = false;
        tickerStopped = true;
        handler.removeCallbacks(ticker);
    }
}

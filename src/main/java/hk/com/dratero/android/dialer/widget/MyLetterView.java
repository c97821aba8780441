/*
 * Splits its height into equal cells, one per entry of LETTERS, draws each letter centred in its
 * cell, and maps a touch's y position back to a cell index. choose holds the last reported index,
 * so dragging within one cell notifies once; lifting or cancelling resets it to -1, so the next
 * touch reports again.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The side bar of section letters ("★", A to Z, "#"). Touching or dragging over it reports the
 * letter under the finger, once per change.
 */
public class MyLetterView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    static final String[] LETTERS = { "★", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

    private OnTouchingLetterChangedListener listener;
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyLetterView(Context context) {
        super(context);
    }

    public MyLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // With a 560 px height and 28 letters, a cell is 20 px; the text size is 80% of the
        // smaller of cell height and width.
        float cell = height / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, width * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.rgb(0x00, 0x7a, 0xff));
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], width / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This reverses the drawing math: y = 45 in a 560 px bar gives 45 / 560 * 28 = 2.25, index
        // 2, which is "B". A y past the bottom gives 28 or more, which the range check drops.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

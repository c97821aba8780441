/*
 * Draws a digit key of the lock keypad as its value centered in the key bounds, with a pressed
 * tint over the whole key.
 */
package cn.belrotor.ioslikeui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Locale;

/**
 * The Class NumberKey.
 */
class NumberKey extends PasswordKey {

    final IPhoneLockPasswordView lockView;

    private final Rect textBounds = new Rect();

    public NumberKey(IPhoneLockPasswordView owner, int column, int row, int value,
                     boolean clickable) {
        super(owner, column, row, value, clickable);
        lockView = owner;
    }

    @Override
    void draw(Canvas canvas) {
        lockView.paint.setTextAlign(Paint.Align.CENTER);
        // Text size scales with key width, and the measured glyph height below sets the baseline
        // half a glyph below the center so the digit sits vertically centered.
        lockView.paint.setTextSize(bounds.width() * lockView.textScale);
        String number = String.format(Locale.US, "%d", value);
        lockView.paint.getTextBounds(number, 0, number.length(), textBounds);
        lockView.paint.setStyle(Paint.Style.FILL);
        lockView.paint.setColor(lockView.keyColor);
        canvas.drawText(String.format("%d", value), bounds.left + bounds.width() / 2, bounds.top
                + bounds.height() / 2 + textBounds.height() / 2, lockView.paint);
        // The tint is drawn after the digit and fills the full bounds, so a pressed key is shaded
        // over its text.
        if (pressed) {
            lockView.paint.setStyle(Paint.Style.FILL);
            lockView.paint.setColor(lockView.pressedColor);
            canvas.drawRect(bounds, lockView.paint);
        }
    }
}

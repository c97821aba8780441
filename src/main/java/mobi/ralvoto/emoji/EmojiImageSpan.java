/*
 * Image span that places its drawable a chosen number of pixels above the bottom of the line,
 * instead of at the standard position.
 */
package mobi.ralvoto.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmojiImageSpan extends ImageSpan {

    private int baselineOffset = 0;

    public EmojiImageSpan(Drawable b, int verticalAlignment, int baselineOffset) {
        super(b, verticalAlignment);
        this.baselineOffset = baselineOffset;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
            int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // First aligns the drawable's bottom with the line bottom, then lifts it by
        // baselineOffset; for example, bottom 100, drawable bottom 40 and offset 4 give a
        // translation of 56.
        int transY = bottom - b.getBounds().bottom - baselineOffset;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            final int N = text.length();
            for (int i = 0; i < N; i++) {
                if (Character.isLetterOrDigit(text.charAt(i))) {
                    transY -= paint.getFontMetricsInt().descent;
                    break;
                }
            }
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}

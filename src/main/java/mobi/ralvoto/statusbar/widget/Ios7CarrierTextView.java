/*
 * A TextView that draws in the theme color and shortens its text with a trailing "..." until it
 * fits the padded width. For text of four or more characters, the first overflow removes the right
 * padding and returns without drawing, so the next pass has more room. When the text later drops
 * below four characters, the held padding is restored. onLayout must run before onDraw, because it
 * sets the bounds and the ThemeHelper that drawing uses.
 */
package mobi.ralvoto.statusbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import org.ralvoto.uihelper.ThemeHelper;

public class Ios7CarrierTextView extends TextView {
    /**
     * Null until the first onLayout; onDraw depends on it.
     */
    private ThemeHelper themeHelper;
    /**
     * Non-zero only while the right padding has been removed; it holds the value to restore.
     */
    private int savedPaddingRight;
    private final RectF textBounds = new RectF();
    private CharSequence text;
    private Paint paint;

    public Ios7CarrierTextView(Context context) {
        super(context);
    }

    public Ios7CarrierTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Ios7CarrierTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Content area in the view's own coordinates; its width is the limit used for shortening.
        textBounds.set(0 + getPaddingLeft(), 0 + getPaddingTop(),
                right - left - getPaddingRight(), bottom - top - getPaddingBottom());
        themeHelper = ThemeHelper.getInstance(getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String fullText = getText().toString();
        int textLength = fullText.length();
        // Short text no longer needs the extra room, so the padding is put back and this draw is
        // skipped. setPadding asks for a new layout and draw.
        if (savedPaddingRight != 0 && textLength < 4) {
            int tempPadding = savedPaddingRight;
            savedPaddingRight = 0;
            setPadding(getPaddingLeft(), getPaddingTop(), tempPadding, getPaddingBottom());
            return;
        }

        // The color is re-read from ThemeHelper on every draw, so a theme change shows at the next
        // draw.
        int textColor = themeHelper.getThemeColor();
        setTextColor(textColor);

        if (paint == null) {
            paint = new Paint();
        }
        Typeface typeface = getTypeface();
        paint.setTypeface(typeface);
        paint.setTextSize(getTextSize());
        paint.setColor(themeHelper.getThemeColor());
        paint.setAntiAlias(true);
        float maxWidth = textBounds.right - textBounds.left;
        float fullWidth = paint.measureText(fullText);
        int ellipsised = 1;
        String resultString = fullText;

        // Each pass keeps one character fewer before the "...". For example, "ABCDEF" becomes
        // "ABCDE..." on the first pass and then "ABCD...", until it fits or the width is zero.
        while (fullWidth > maxWidth && fullWidth > 0 && maxWidth > 0) {
            ++ellipsised;
            int clipIndex = fullText.length() - ellipsised + 1;
            // When clipIndex reaches 0 the result is just "..."; one pass later the loop stops.
            if (clipIndex < 0) {
                break;
            }
            int textLen = fullText.length();
            if (textLen >= 4) {
                // 文本过长时先去掉右侧 padding，等待下一次绘制
                if (savedPaddingRight == 0 && getPaddingRight() != 0) {
                    savedPaddingRight = getPaddingRight();
                    setPadding(getPaddingLeft(), getPaddingTop(), 0, getPaddingBottom());
                    return;
                }
            }
            // The "..." is added to the shortened text each pass, so its width is included when
            // the result is measured again.
            resultString = fullText.substring(0, clipIndex) + "...";
            fullWidth = paint.measureText(resultString);
        }

        // The next onDraw starts from this shortened text, including its "...", as fullText.
        if (!fullText.equals(resultString)) {
            // XXX setText() will do requesetLayout() and re-draw
            setText(resultString);
        }

        super.onDraw(canvas);
    }

    /**
     * use self text param to avoid do unnecessary requestLayout
     */
    public final void setSelfText(CharSequence text) {
        // setText is skipped only when the cached text and the shown text both equal the new one.
        // Text shortened by onDraw differs from getText, so setting the full text again does reach
        // setText.
        if (this.text == null || !this.text.equals(text)
                || !text.toString().equals(getText().toString())) {
            this.text = text;
            setText(text);
        }
    }

    public final void setSelfText(int stringId) {
        // Looks up the string resource and goes through the same change check.
        setSelfText(getContext().getResources().getText(stringId));
    }
}

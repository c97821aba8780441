/*
 * Radio button that hides its standard button graphic and draws a styled icon centered in its own
 * bounds, scaled down when the icon is larger than the view. The constructor reads the icon from
 * styled attributes and replaces the button drawable with a transparent color. Each onDraw copies
 * the button's drawable state onto the icon, so checked or pressed variants of a state-list icon
 * follow the button.
 */
package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import cn.belrotor.ioslikeui.StyleableRes;

public class CenteredRadioImageButton extends RadioButton {
    Drawable icon;

    public CenteredRadioImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableRes.CenteredRadioImageButton, 0, 0);
        // Index of the icon attribute.
        icon = a.getDrawable(1);
        super.setButtonDrawable(android.R.color.transparent);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (icon != null) {
            icon.setState(getDrawableState());

            int icon_width = icon.getIntrinsicWidth();
            int icon_height = icon.getIntrinsicHeight();

            int width = getWidth();
            int height = getHeight();

            // The icon is only ever shrunk, never enlarged. Example: a 100x50 icon in an 80x80
            // view gives ratios 0.8 and 1.6, so ratio 0.8 and a 80x40 icon; left = 0*0.5+0.5 → 0,
            // top = 40*0.5+0.5 → 20, where the +0.5 rounds to the nearest pixel.
            float ratio = 1.0f;
            if (icon_width > width || icon_height > height) {
                float width_ratio = ((float) width) / icon_width;
                float height_ratio = ((float) height) / icon_height;
                ratio = Math.min(width_ratio, height_ratio);
            }

            int left = (int) ((width - icon_width * ratio) * 0.5f + 0.5f);
            int top = (int) ((height - icon_height * ratio) * 0.5f + 0.5f);

            icon.setBounds(left, top, (int) (icon_width * ratio + left), (int) (ratio * icon_height + top));
            icon.draw(canvas);
        }
    }
}

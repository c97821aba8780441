/*
 * Draws the keypad's delete key as a filled left-pointing arrow (a triangle joined to a rectangle)
 * with a stroked cross inside, tinted when pressed; sizes and colors come from the owning
 * IPhoneLockPasswordView, whose shared paint is restyled on each draw.
 */
package cn.belrotor.ioslikeui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * The Class DeleteKey.
 */
class DeleteKey extends PasswordKey {

    /**
     * The lock view.
     */
    final IPhoneLockPasswordView lockView;

    /**
     * The path.
     */
    private final Path path = new Path();

    /**
     * Instantiates a new delete key.
     *
     * @param owner     the owner
     * @param column    the column
     * @param row       the row
     * @param value     the value
     * @param clickable the clickable
     */
    public DeleteKey(IPhoneLockPasswordView owner, int column, int row, int value, boolean clickable) {
        super(owner, column, row, value, clickable);
        lockView = owner;
    }

    /**
     * Draw.
     *
     * @param canvas the canvas
     */
    @Override
    void draw(Canvas canvas) {
        // 绘制删除键外形: 左侧三角加右侧矩形
        float totalWidth = bounds.width() * lockView.deleteScale;
        // Height is capped to keep deleteAspectRatio: with a 100x100 key, deleteScale 0.5 and
        // ratio 2, totalWidth is 50 and totalHeight is min(50, 25) = 25.
        float totalHeight = Math.min(bounds.height() * lockView.deleteScale, totalWidth / lockView.deleteAspectRatio);
        // The triangle takes one of ratio+1 equal parts of the width and the rectangle the rest,
        // about 16.7 and 33.3 in that example.
        float oneImgPart = totalWidth / (lockView.deleteAspectRatio + 1);
        float rectPartWidth = totalWidth - oneImgPart;
        float x = bounds.left;
        float y;
        x += (bounds.width() - totalWidth) / 2;
        y = bounds.top + bounds.height() / 2;
        path.reset();
        // The outline starts at the vertically centered triangle tip and runs clockwise back to
        // it, leaving x at the shape's left edge.
        path.moveTo(x, y);
        x += oneImgPart;
        y -= totalHeight / 2;
        path.lineTo(x, y);
        x += rectPartWidth;
        path.lineTo(x, y);
        y += totalHeight;
        path.lineTo(x, y);
        x -= rectPartWidth;
        path.lineTo(x, y);
        x -= oneImgPart;
        y -= totalHeight / 2;
        path.lineTo(x, y);
        lockView.paint.setStyle(Paint.Style.FILL);
        lockView.paint.setColor(lockView.keyColor);
        canvas.drawPath(path, lockView.paint);
        // 绘制`x`
        lockView.paint.setStyle(Paint.Style.STROKE);
        lockView.paint.setColor(lockView.markColor);
        lockView.paint.setStrokeWidth(lockView.crossStrokeWidth);
        // This margin centers the cross within the rectangle part, and adding oneImgPart to the
        // restored x moves the origin past the triangle.
        float deleteImgMarginLeft = (totalWidth - oneImgPart) * (1 - lockView.crossScale) / 2;
        float deleteImgMarginTop = (bounds.height() - lockView.crossScale * totalHeight) / 2;
        float x0 = deleteImgMarginLeft + (x + oneImgPart);
        float y0 = deleteImgMarginTop + bounds.top;
        canvas.drawLine(x0, y0, x0 + lockView.crossScale * rectPartWidth, y0 + lockView.crossScale
                * totalHeight, lockView.paint);
        canvas.drawLine(x0, y0 + lockView.crossScale * totalHeight, x0 + lockView.crossScale
                * rectPartWidth, y0, lockView.paint);
        // The pressed tint covers only the arrow outline, not the whole key bounds.
        if (pressed) {
            lockView.paint.setStyle(Paint.Style.FILL);
            lockView.paint.setColor(lockView.pressedColor);
            canvas.drawPath(path, lockView.paint);
        }
    }

}

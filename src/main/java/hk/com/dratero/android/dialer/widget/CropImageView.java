package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture under the crop mask. It is drawn through its image matrix, which translations
 * move; SmoothScrollTask drives an animated vertical move through translatedY and mHandler.
 */
public class CropImageView extends ImageView {
    /** The vertical offset a running SmoothScrollTask has applied so far. */
    float translatedY;
    final Handler mHandler = new Handler();
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];

    public CropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** The image matrix's horizontal scale, 1 for an unscaled picture. */
    public float getScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public void postTranslate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}

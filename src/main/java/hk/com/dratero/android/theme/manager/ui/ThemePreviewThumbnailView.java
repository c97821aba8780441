/*
 * An ImageView that keeps its own selected flag and redraws only when setSelected actually changes
 * that flag; all drawing is left to ImageView.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An extension of ImageView that contains the selected state.
 */
public class ThemePreviewThumbnailView extends ImageView {

    /**
     * Changed only through setSelected.
     */
    private boolean selected = false;

    private static Bitmap placeholderBitmap = null;

    public ThemePreviewThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ThemePreviewThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemePreviewThumbnailView(Context context) {
        super(context);
    }

    /**
     * Does not call the superclass version, so the flag is kept here rather than in the View's own
     * selected state.
     */
    @Override
    public void setSelected(boolean newSelected) {
        
        boolean needUpdate = this.selected != newSelected;
        
        this.selected = newSelected;
        
        if (needUpdate) {
            invalidate();
        }
        
    }

    @Override
    protected void onDraw(Canvas canvas) {
        
        super.onDraw(canvas);
        
    }

}

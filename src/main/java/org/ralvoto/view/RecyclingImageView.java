package org.ralvoto.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import hk.com.dratero.android.cache.RecyclingBitmap;

/**
 * ImageView that tells RecyclingBitmaps when they start or stop being shown, for both the image
 * and the background.
 */
public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable
        setImageDrawable(null);
        // The overridden setter is used here too, so a recycling background is also marked not
        // displayed on detach.
        setBackgroundDrawable(null);

        super.onDetachedFromWindow();
    }

    /**
     * The previous drawable is read before super replaces it. The new one is flagged displayed
     * first, then the old one is flagged not displayed.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        // Keep hold of previous Drawable
        final Drawable previousDrawable = getDrawable();

        // Call super to set new Drawable
        super.setImageDrawable(drawable);
        // Notify new Drawable that it is being displayed
        setRecyclingFlag(drawable, true);

        // Notify old Drawable so that it can be recycled, if necessary
        setRecyclingFlag(previousDrawable, false);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Keep hold of previous background Drawable
        final Drawable previousDrawable = getBackground();

        // Call super to set new background Drawable
        super.setBackgroundDrawable(background);

        // Notify new background Drawable that it is being displayed
        setRecyclingFlag(background, true);

        // Notify old background Drawable so that it can be recycled, if necessary
        setRecyclingFlag(previousDrawable, false);
    }
    /**
     * Notifies the drawable that it's displayed state has changed.
     */
    private static void setRecyclingFlag(Drawable drawable, boolean isDisplayed) {
        // Only RecyclingBitmap and LayerDrawable are handled. Any other drawable, and null, is
        // ignored.
        if (drawable instanceof RecyclingBitmap) {
            RecyclingBitmap skinDrawable = (RecyclingBitmap) drawable;
            skinDrawable.setDisplayHeld(isDisplayed);
        } else if (drawable instanceof LayerDrawable) {
            // Look for any RecyclingDrawables in the layer
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            // Recurses into each layer, so nested LayerDrawables are searched at any depth.
            for (int i = 0, z = layerDrawable.getNumberOfLayers(); i < z; i++) {
                setRecyclingFlag(layerDrawable.getDrawable(i), isDisplayed);
            }
        }
    }
}

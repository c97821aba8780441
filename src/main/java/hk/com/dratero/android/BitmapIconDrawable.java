/*
 * Drawable that paints one bitmap at the canvas origin, sizes itself from that bitmap, and keeps a
 * list of change listeners. The constructor and setBitmap both cache the bitmap's width and
 * height, or zero for a null bitmap, and every intrinsic and minimum size query returns these
 * cached values. Listeners are added and removed under a lock on the list, and notifyListeners
 * calls them on a copy. setBitmap never notifies, so a caller that wants listeners told must call
 * notifyListeners after swapping the bitmap.
 */
package hk.com.dratero.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Drawable that only displays a bitmap.
 */
public class BitmapIconDrawable extends Drawable {
    private Bitmap bitmap;
    private final ArrayList listeners = new ArrayList();
    /**
     * Cached size of the current bitmap, zero when it is null, kept in step by the constructor and
     * setBitmap.
     */
    private int width, height;

    public BitmapIconDrawable(Bitmap b) {
        bitmap = b;
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            width = height = 0;
        }
    }

    public void addListener(BitmapChangeListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(BitmapChangeListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Does nothing when disableNotify is true or no listener is registered.
     */
    public void notifyListeners(boolean disableNotify) {
        if (listeners.size() > 0 && !disableNotify) {
            // Iterating a clone lets a listener add or remove listeners during its callback
            // without a ConcurrentModificationException.
            for (Object obj : (ArrayList) listeners.clone()) {
                BitmapChangeListener listener = (BitmapChangeListener) obj;
                if (listener != null) {
                    listener.onBitmapChanged(this);
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // A null or recycled bitmap is skipped, since drawing a recycled bitmap throws.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    /**
     * Same as draw, but with the caller's paint, which may be null as in draw.
     */
    public void drawWithPaint(Canvas canvas, Paint p) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0, 0, p);
        }
    }

    @Override
    public int getOpacity() {
        // Reports translucent regardless of what the bitmap holds.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }
    
    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }
    
    public void setBitmap(Bitmap b) {
        bitmap = b;
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            width = height = 0;
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}

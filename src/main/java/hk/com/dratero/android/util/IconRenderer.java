/*
 * Holds the inputs for drawing icons: two item lists, a bitmap and a mask. They are set through
 * plain setters on a lazily created singleton.
 */
package hk.com.dratero.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Random;

public class IconRenderer {

    /**
     * One Canvas shared by every instance. Its draw filter clears dithering and turns on bitmap
     * filtering for whatever is drawn through it.
     */
    private static final Canvas canvas = new Canvas();
    static {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
                Paint.FILTER_BITMAP_FLAG));
    }
    private final Paint paint = new Paint();

    private static IconRenderer instance;

    private ArrayList primaryItems;
    private ArrayList secondaryItems;
    private Bitmap bitmap;
    private Bitmap mask;

    private Rect sourceRect = new Rect();
    private Rect targetRect = new Rect();

    private Random random = new Random();

    /**
     * Default counts of 12 rows and 10 columns. They are static, so all instances share them.
     */
    private static int defaultRowCount = 12;
    private static int defaultColumnCount = 10;

    public static IconRenderer getInstance() {
        if (instance == null) {
            instance = new IconRenderer();
        }
        return instance;
    }

    public void setPrimaryItems(ArrayList primaryItems) {
        this.primaryItems = primaryItems;
    }

    public void setSecondaryItems(ArrayList secondaryItems) {
        this.secondaryItems = secondaryItems;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setMask(Bitmap mask) {
        this.mask = mask;
    }
}

package cn.belrotor.lib;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * Finds a uniform transparent border around an icon so it can be trimmed.
 */
public class EdgeDetector {

    /**
     * detect the edges of the image by counting transparent pixels along guide lines.
     *
     * @param fullRect       receives a copy of 0, 0, width, height
     * @param insetRect      receives the auto cropped rectangle
     * @param bitmap
     * @param ROUND_RADIUS
     * @return 1 if the edges are uneven, else 0
     */
    public static int detectCrop(final Rect fullRect, Rect insetRect, Bitmap bitmap, int ROUND_RADIUS) {
        // Scans three guide lines per side, at 1/4, 1/2 and 3/4, counting consecutive pixels below
        // EG_FILLED from the edge inward for at most a quarter of the size. Under 4 pixels the
        // quarter is 0, nothing is counted and the full bitmap is kept.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // guide lines
        final int[] finds = new int[] {0,0,0,0, 0,0,0,0, 0,0,0,0};
        int j, i, p;

        int[] maxes = new int[] {0,0,0,0};
        int[] mins = new int[] {0,0,0,0};

        // left edge
        for (j=0, i=h/4; j < 3; j++, i+=h/4) {
            for (p=0; p < w/4; p++) {
                if (alphaOf(bitmap.getPixel(p, i)) < EG_FILLED)
                    finds[j]++;
                else
                    break;
            }
        }

        // top edge
        for (j=3, i=w/4; j < 6; j++, i+=w/4) {
            for (p=0; p < h/4; p++) {
                if (alphaOf(bitmap.getPixel(i, p)) < EG_FILLED)
                    finds[j]++;
                else
                    break;
            }
        }

        // right edge
        for (j=6, i=h/4; j < 9; j++, i+=h/4) {
            // Stops above 3w/4, so this side counts one pixel fewer than the left: 24 against 25
            // for w = 100.
            for (p=w-1; p > w*3/4; p--) {
                if (alphaOf(bitmap.getPixel(p, i)) < EG_FILLED)
                    finds[j]++;
                else
                    break;
            }
        }

        // bottom edge
        for (j=9, i=w/4; j < 12; j++, i+=w/4) {
            for (p=h-1; p > h*3/4; p--) {
                if (alphaOf(bitmap.getPixel(i, p)) < EG_FILLED)
                    finds[j]++;
                else
                    break;
            }
        }

        for (j=0; j<4; j++) {
            mins[j]=Math.min(finds[j*3], finds[j*3+1]);
            mins[j]=Math.min(mins[j], finds[j*3+2]);
            maxes[j]=Math.max(finds[j*3], finds[j*3+1]);
            maxes[j]=Math.max(maxes[j], finds[j*3+2]);
        }

            // A spread of at least THRESHOLD on any side means the border is not uniform, as with
            // rounded or irregular shapes, and nothing is cropped.
            int THRESHOLD = w<200?2:4;
            boolean hasEdges = false;
            for (j = 0; j < 4; j++) {
                if ((maxes[j]-mins[j]) >= THRESHOLD) {
                    hasEdges = true;
                    break;
                }
            }
            if (!hasEdges) {
                // Even border: the largest run on any side is trimmed from all four, e.g. runs of
                // 6 on 100x100 give 6, 6, 94, 94.
                int max = Math.max(maxes[0], maxes[2]);
                max = Math.max(max, maxes[1]);
                max = Math.max(max, maxes[3]);

                if (insetRect != null)
                    insetRect.set(max, max, w-max, h-max);
                if (fullRect != null)
                    fullRect.set(0, 0, w, h);
                return 0;
            }
            if (fullRect != null)
                fullRect.set(0, 0, w, h);
            if (insetRect != null)
                insetRect.set(0, 0, w, h);
            return 1;

    }

    /**
     * Alpha channel of a pixel.
     * @param pixel
     * @return
     */
    private static int alphaOf(int pixel) {
        // Parsed as (pixel >> 24) & 0xff, giving 0..255 even for opaque pixels whose int value is
        // negative.
        int a = pixel >> 24 & 0xff;
        if (a < 0)
            a += 256;
        return a;
    }

    /**
     * Alpha at or above which a pixel counts as filled (240).
     */
    private static final int EG_FILLED = 0xf0;
}

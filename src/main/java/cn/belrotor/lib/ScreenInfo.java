/*
 * Sorts the screen into one of four size classes by its shorter side once init() has run; until
 * then getType() returns 2.
 */
package cn.belrotor.lib;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen class by the shorter side in pixels: 0 under 320, 1 under 480, 2 under 720, 3 above.
 */
public class ScreenInfo {
    private static int type = 2;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The smaller of width and height makes the class the same in either orientation: a
        // 480x800 screen gives 480, which is not under 480, so type is 2.
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        if (shortSide < 320)
            type = 0;
        else if (shortSide < 480)
            type = 1;
        else if (shortSide < 720)
            type = 2;
        else
            type = 3;
    }

    public static int getType() {
        return type;
    }
}

/*
 * Computes the pixel sizes used to lay out the dial screen and caches most of them in static
 * fields on first use, with 0 meaning not yet computed, so a result of 0 is recomputed on each
 * call. getItemSpacing subtracts the status bar, host tab, default row, bottom offset, call button
 * and a per-header allowance from the screen's long side and divides the rest into six. The caches
 * last for the process, whatever context later calls pass.
 */
package hk.com.dratero.android.dialer.contacts;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import app.util.StringUtils;

import cn.belrotor.ioslikeui.graphics.DisplayUtils;

import hk.com.dratero.android.dialer.R;

public class LayoutMetrics {
    private static int hostTabHeight;

    private static int statusBarHeight;

    private static int screenLongSide;

    private static int defaultRowHeight;

    private static int bottomOffset;

    private static int callButtonHeight;

    private static int getHostTabHeight(Context context) {
        if (hostTabHeight == 0) {
            hostTabHeight = context.getResources().getDimensionPixelSize(R.dimen.host_tab_height);
            String build = android.os.Build.DEVICE;
            // matches() must cover the whole device name, so "mx" plus exactly one digit qualifies
            // and "mx10" does not.
            if (!StringUtils.isEmpty(build) && build.matches("mx\\d")) {
                // set mx tab height to 1.8 * hostTabHeight
                hostTabHeight += hostTabHeight * 4f / 5f;
            }
        }
        return hostTabHeight;
    }

    private static int getStatusBarHeight(Context context) {
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }

        // status bar actually is not a child of resource system, but we
        // can extract its dimension from the system package.
        Resources systemResources = Resources.getSystem();
        int resourceId = systemResources.getIdentifier("status_bar_height", "dimen", "android");

        // if not found, use default height
        if (resourceId == 0) {
            // Fallback of 25 dp: at density 2.0 that is 50.5, truncated to 50.
            statusBarHeight = (int) (25 * context.getResources().getDisplayMetrics().density + 0.5f);
        } else {
            statusBarHeight = systemResources.getDimensionPixelSize(resourceId);
        }

        return statusBarHeight;
    }

    public static int getScreenLongSide(Context context) {
        if (screenLongSide == 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Taking the larger side gives the same value in either orientation.
            screenLongSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        }

        return screenLongSide;
    }

    public static int getScreenShortSide(Context context) {
        // Not cached, so it follows the current display metrics.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getCallButtonHeight(Context context) {
        if (callButtonHeight == 0) {
            callButtonHeight = context.getResources().getDimensionPixelSize(R.dimen.call_button_layout_height);
        }
        return callButtonHeight;
    }

    public static int getDefaultRowHeight(Context context) {
        if (defaultRowHeight == 0) {
            defaultRowHeight = DisplayUtils.toPixels(context, 160);
        }
        return defaultRowHeight;
    }

    public static int getBottomOffset(Context context) {
        if (bottomOffset == 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            final int DP = 20;
            // Width over height picks the offset: 320/480 = 0.667 gives 30 dp, 480/800 = 0.6 gives
            // 20 dp, 720/1280 = 0.5625 gives 2 dp. In landscape the ratio exceeds 1, so it is 30.
            float scale = (float) metrics.widthPixels / (float) metrics.heightPixels;
            int dpDis = DP;
            if (scale > 0.63f) {
                dpDis = DP + 10;
            } else if (scale < 0.59f) {
                dpDis = DP - 18;
            }
            // Stored as a negative number, so subtracting it in getItemSpacing adds height back.
            bottomOffset = -DisplayUtils.toPixels(context, dpDis);
        }
        return bottomOffset;
    }

    private static float itemSpacing;

    /**
     * With a long side of 1280, status bar 50, tab 96, row 320, offset -4, call button 200 and 2
     * headers, the space is 610 and each block 101.67, returned as 101.
     */
    public static int getItemSpacing(Context context, final int headerCount) {
        // total length minus call layout height
        final int height = getScreenLongSide(context) - getStatusBarHeight(context)
                - getHostTabHeight(context) - getDefaultRowHeight(context)
                - getBottomOffset(context) - getCallButtonHeight(context)
                - headerCount * 4;

        // 6 blocks
        itemSpacing = height / 6f;

        // The cast truncates, and itemSpacing is overwritten on every call.
        return (int) itemSpacing;
    }
}

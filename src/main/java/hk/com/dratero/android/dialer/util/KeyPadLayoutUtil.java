package hk.com.dratero.android.dialer.util;

import android.content.Context;
import android.content.res.Resources;

import hk.com.dratero.android.dialer.R;

/**
 * Fits the keypad into the height the screen leaves for it.
 */
public class KeyPadLayoutUtil {

    /**
     * The room under the status bar, the digits field and above the tab bar holds four rows of
     * keys and the call row (as tall as a key); it is shared out as six equal margins (above each
     * of the five rows and under the zero row). A result below 5 px means keys of this width do
     * not fit.
     */
    public static int computeTopMargin(Context context, int circleWidth) {
        Resources res = context.getResources();
        int statusBar = (int) (25 * res.getDisplayMetrics().density);
        int available = res.getDisplayMetrics().heightPixels - statusBar
                - res.getDimensionPixelSize(R.dimen.host_tab_height)
                - res.getDimensionPixelSize(R.dimen.digits_layout_parent_height);
        return (available - 5 * circleWidth) / 6;
    }
}

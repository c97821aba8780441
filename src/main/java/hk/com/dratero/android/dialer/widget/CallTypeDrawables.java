/*
 * Loads the incoming, outgoing and missed call icons once from resources and converts a 4 dp gap
 * into pixels.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import hk.com.dratero.android.dialer.R;

/**
 * The icons for incoming, outgoing and missed calls, and the gap between two icons.
 */
class CallTypeDrawables {
    final Drawable incoming;
    final Drawable outgoing;
    final Drawable missed;
    final int iconMargin;

    CallTypeDrawables(Context context) {
        final Resources r = context.getResources();
        incoming = r.getDrawable(R.drawable.dialer_ic_call_incoming);
        outgoing = r.getDrawable(R.drawable.pic_callout);
        missed = r.getDrawable(R.drawable.dialer_ic_call_missed);
        // At density 2.0 the gap is 8 px; the cast truncates, so a density of 1.5 gives 6 and 0.75
        // gives 3.
        iconMargin = (int) (4 * r.getDisplayMetrics().density);
    }
}

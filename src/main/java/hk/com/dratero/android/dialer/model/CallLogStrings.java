/*
 * Reads three call-type labels and the missed-call highlight colour from resources once, when the
 * object is constructed.
 */
package hk.com.dratero.android.dialer.model;

import android.content.res.Resources;

import hk.com.dratero.android.dialer.R;

public class CallLogStrings {
    private final CharSequence incomingLabel;
    private final CharSequence outgoingLabel;
    private final CharSequence missedLabel;
    
    private final int missedColor;
    
    public CallLogStrings(Resources res) {
        incomingLabel = res.getString(R.string.ed_type_incoming);
        outgoingLabel = res.getString(R.string.ed_type_outgoing);
        missedLabel = res.getString(R.string.elp_screenlocker_missed_call);
        missedColor = res.getColor(R.color.call_log_missed_call_highlight_color);
    }
}

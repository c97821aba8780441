/*
 * Writes a call log entry's caller label into a TextView in bold. The label is the contact name
 * when one exists and the raw number otherwise.
 */
package hk.com.dratero.android.dialer.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.TextView;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.widget.BaseUtil;

public class CallLogBinder{

    private final Resources resources;
    private final CallLogStrings strings;
    private final SpecialNumberFormatter formatter;

    public CallLogBinder(Resources res, CallLogStrings callStrings, SpecialNumberFormatter numberFormatter) {
        resources = res;
        strings = callStrings;
        formatter = numberFormatter;
    }

    public void bind(Context context, TextView nameText, CallLogEntry entry) {
        nameText.setTypeface(BaseUtil.getBoldTypeface(context));
        CharSequence name = entry.number;
        if (!TextUtils.isEmpty(entry.name)) {
            name = entry.name; 
        }
        // Only the exact "-1" value is swapped for the localized unknown string. For example, an
        // empty name with number "-1" shows that resource, while "-2" is shown unchanged.
        name = name.equals("-1")? context.getResources().getString(R.string.unknown) : name;
        nameText.setText(name);
    }
}

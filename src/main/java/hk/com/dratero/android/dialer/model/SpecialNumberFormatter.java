/*
 * Turns the sentinel strings "-1", "-2" and "-3" into the localized unknown, private and payphone
 * labels, and reports whether a value is a dialable number.
 */
package hk.com.dratero.android.dialer.model;

import android.content.res.Resources;
import android.text.TextUtils;

import hk.com.dratero.android.dialer.R;

public class SpecialNumberFormatter {
    private final String unknownValue = "-1";
    private final String privateValue = "-2";
    private final String payphoneValue = "-3";
    private final Resources resources;

    public SpecialNumberFormatter(Resources res) {
        resources = res;
    }

    public boolean isRealNumber(CharSequence value) {
        // Empty input or any of the three sentinels gives false; "5551234" gives true.
        return !(TextUtils.isEmpty(value) || value.equals(unknownValue) || value.equals(privateValue)
                        || value.equals(payphoneValue));
    }

    public boolean isHidden(CharSequence value) {
        return false;
    }

    /**
     * Sentinel checks run before the fallback, so format("-2", "123") returns the private label.
     * For any other non-empty value a non-empty number replaces it, so format("Ann", "123")
     * returns "123". An empty number leaves the value as it was.
     */
    public CharSequence format(CharSequence value, CharSequence number) {
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        else if (value.equals(unknownValue)) {
            value = resources.getString(R.string.unknown);
        }
        else if (value.equals(privateValue)) {
            value = resources.getString(R.string.ed_private_num);
        }
        else if (value.equals(payphoneValue)) {
            value = resources.getString(R.string.ed_payphone);
        }
        else if (!TextUtils.isEmpty(number)) {
            value = number;
        }
        return value;
    }
}

/*
 * Creates a TextView inside the given parent view and shows the locale's AM or PM marker in it,
 * with a switch to hide the label entirely.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DateFormatSymbols;

class AmPmLabel {
    private TextView label;
    private final String amString;
    private final String pmString;

    AmPmLabel(View parent, Typeface typeface) {
        label = new TextView(parent.getContext());
        ((ViewGroup) parent).addView(label);
        if (label != null && typeface != null) {
            label.setTypeface(typeface);
        }
        // Symbols come from the default locale: index 0 is the AM string and index 1 the PM
        // string. They are read once here, so a later locale change is not picked up.
        final String[] amPm = new DateFormatSymbols().getAmPmStrings();
        amString = amPm[0];
        pmString = amPm[1];
    }

    void setLabelVisible(boolean visible) {
        if (label != null) {
            // GONE rather than INVISIBLE, so a hidden label gives up its layout space.
            label.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    void setAmPm(boolean isAm) {
        if (label != null) {
            label.setText(isAm ? amString : pmString);
        }
    }
}

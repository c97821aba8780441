/*
 * Check box preference that recolours its summary every time its row is bound: red while checked,
 * and the platform small text appearance while unchecked.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.content.res.Resources;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CustomCheckBoxPreference extends CheckBoxPreference {

    public CustomCheckBoxPreference(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomCheckBoxPreference(Context context) {
        super(context);
    }

    public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        boolean isChecked = isChecked();
        Resources res = view.getResources();
        
        TextView summary = (TextView) view.findViewById(android.R.id.summary);
        // Rows without a summary view are left alone. The unchecked branch applies a full text
        // appearance, which also replaces the red colour set while checked.
        if (summary != null) {
            if (isChecked) {
                summary.setTextColor(res.getColor(R.color.red));
            } else {
                summary.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
            }
        }
    }
}

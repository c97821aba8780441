package com.dratero.android.notifications.notification;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.widget.ClearButton;

/**
 * Header of one app's group in the notification list: the app name and the button that clears the
 * group. When the button opens, the clear listener is told.
 */
public class NotificationRowTitle extends LinearLayout {
    public ClearButtonListener clearListener;
    ClearButton clearButton;
    private TextView titleView;

    public NotificationRowTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(ViewIds.title);
        clearButton = (ClearButton) findViewById(ViewIds.clear_button);
        if (clearButton != null) {
            clearButton.setOnOpenListener(new TitleClearListener(this));
        }
    }

    public ClearButton getClearButton() {
        return clearButton;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}

/*
 * Gives NumberKeyListener the fixed ACCEPTED set, so keys outside it are rejected, and reports the
 * phone input class, so the soft keyboard offers a phone pad.
 */
package hk.com.dratero.android.dialer.widget;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * Lets a phone field take dialable characters only.
 */
class PhoneKeyListener extends NumberKeyListener {
    private static final char[] ACCEPTED = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '*', '#',
            '-', '(', ')', ',', ';', ' ', 'p', 'w', 'P', 'W' };
    final ContactDetailItemView itemView;

    PhoneKeyListener(ContactDetailItemView itemView) {
        this.itemView = itemView;
    }

    @Override
    protected char[] getAcceptedChars() {
        return ACCEPTED;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_PHONE;
    }
}

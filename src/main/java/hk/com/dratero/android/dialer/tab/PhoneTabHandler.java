/*
 * Runs PhoneTab UI work on the handler's thread and ignores messages once the tab is no longer
 * referenced. Codes 202, 203 and 204 expect a String in msg.obj. Code 202 sets the shown digits,
 * and 203 displays the filtered results for that query; SearchThread sends 203 when a search
 * finishes. Code 204 replaces the dialed digits and then calls the tab's afterTextChanged with the
 * updated text.
 */
package hk.com.dratero.android.dialer.tab;

import android.os.Message;
import android.text.Editable;

import cn.belrotor.ioslikeui.graphics.WeakHandler;

public class PhoneTabHandler extends WeakHandler {

    public PhoneTabHandler(PhoneTab referent) {
        super(referent);
    }

    @Override
    public void handleMessage(Message msg) {

        PhoneTab tab = (PhoneTab) getReferent();
        if (tab == null)
            return;

        super.handleMessage(msg);

        switch (msg.what) {
        case 200:
            tab.digitsEdit.getText().clear();
            break;
        case 201:
            tab.startSearch();
            break;
        case 202:
            tab.digitsShowEdit.setText((String) msg.obj);
            break;
        case 203:
            tab.showFilteredResults((String) msg.obj);
            break;
        case 204:
            Editable text = tab.digitsEdit.getText();
            text.replace(0, text.length(), (String) msg.obj);
            tab.afterTextChanged(text);
            break;
        case 205:
            tab.digitsLayout.requestLayout();
            break;
        case 207:
            tab.loadContacts(true);
            break;
        case 208:
            tab.returningFromContacts = true;
            break;
        }
    }
}

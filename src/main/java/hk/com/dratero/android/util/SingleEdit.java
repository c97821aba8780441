/*
 * An EditText that can show or hide the soft keyboard for itself through the system input method
 * service; both calls do nothing if the service is unavailable.
 */
package hk.com.dratero.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SingleEdit extends EditText {

    public SingleEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SingleEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleEdit(Context context) {
        super(context);
    }

    private InputMethodManager getInputMethodManager() {
        // "input_method" is the service name also held in Context.INPUT_METHOD_SERVICE.
        return (InputMethodManager) this.getContext().getSystemService("input_method");
    }

    public void showKeyboard() {
        InputMethodManager imm = this.getInputMethodManager();
        if (imm != null) {
            imm.showSoftInput(this, 0);
        }

    }

    public void hideKeyboard() {
        InputMethodManager imm = this.getInputMethodManager();
        if (imm != null) {
            // Hiding goes by the window token, so it acts on the input attached to this view's
            // window.
            imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
        }

    }
}

/*
 * An edit text that shows or hides the soft keyboard through the input method manager and moves
 * its own selection. It also forwards a completion committed from the keyboard to the suggestion
 * click listener, passing the completion's position on unchanged.
 */
package hk.com.dratero.fmquicksearch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The query box: shows and hides the keyboard, and turns a picked keyboard completion into a
 * suggestion click.
 */
public class QueryTextView extends EditText {
    private SuggestionClickListener suggestionClickListener;

    public QueryTextView(Context context) {
        super(context);
    }

    public QueryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QueryTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Selects the whole text, or puts the cursor at its end.
     */
    public void setTextSelection(boolean selectAll) {
        if (selectAll) {
            selectAll();
        } else {
            // length() puts the cursor after the last character; for empty text it is 0.
            setSelection(length());
        }
    }

    public void setSuggestionClickListener(SuggestionClickListener listener) {
        suggestionClickListener = listener;
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void showInput() {
        // Focus is taken first, so the keyboard is shown for this view.
        requestFocus();
        InputMethodManager imm = getInputMethodManager();
        if (imm != null) {
            imm.showSoftInput(this, 0);
        }
    }

    public void hideInput() {
        InputMethodManager imm = getInputMethodManager();
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    @Override
    public void onCommitCompletion(CompletionInfo completion) {
        // The keyboard is put away before the click is reported. With no listener set, committing
        // a completion only hides the keyboard.
        hideInput();
        if (suggestionClickListener != null) {
            suggestionClickListener.onSuggestionClicked(completion.getPosition());
        }
    }
}

/*
 * Text view that turns emoji sequences into pictures as its text changes, through an attached
 * EmojiTextWatcher. Emoji replacement can be switched off and on, and each switch rebuilds the
 * spans.
 */
package mobi.ralvoto.emoji;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextView extends TextView {

    boolean emojiEnabled = true;
    private final TextWatcher emojiWatcher = new EmojiTextWatcher(this);

    public EmojiTextView(Context context) {
        super(context);
        init(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The watcher is added after the superclass constructor, so any text set there from
        // attributes is not processed until it next changes.
        addTextChangedListener(emojiWatcher);
    }

    // 重绘，以便时刻保持表情的有效性。
    public void refreshEmojis() {
        // getEditableText returns null unless the text is held in an Editable buffer, and then
        // nothing is refreshed. Otherwise, setting the plain text again fires the watcher, which
        // reapplies spans over the whole text when emoji are enabled.
        Editable editable = getEditableText();
        if (editable != null) {
            editable.clearSpans();
            setText(editable.toString());
        }
    }

    public void setEmojiEnabled(boolean enabled) {
        if (emojiEnabled != enabled) {
            emojiEnabled = enabled;
            refreshEmojis();
        }
    }

}

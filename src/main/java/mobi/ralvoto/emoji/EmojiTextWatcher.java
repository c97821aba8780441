/*
 * Records the range of newly inserted text in onTextChanged. Once the change is complete, it asks
 * EmojiParser to add emoji spans over just that range.
 */
package mobi.ralvoto.emoji;

import android.text.Editable;
import android.text.TextWatcher;

class EmojiTextWatcher implements TextWatcher {
	final EmojiTextView view;

	int start = 0;
	int end = 0;

	EmojiTextWatcher(EmojiTextView view) {
		this.view = view;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (view.emojiEnabled) {
			EmojiParser.getInstance().applySpans(s, view, this.start, this.end);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		this.start = start;
		// For example, typing two characters at index 10 gives start 10 and end 12.
		this.end = start + count;
	}

}

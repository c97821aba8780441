package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Read-only text field for showing digits.
 */
public class DigitsShowEditText extends EditText {
	public DigitsShowEditText(final Context context) {
		this(context, null);
	}

	public DigitsShowEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public DigitsShowEditText(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	// No movement method, so the text cannot be navigated by the user.
	@Override
	protected MovementMethod getDefaultMovementMethod() {
		return null;
	}

	/**
	 * Returning false makes the field non-editable by default, so typing cannot change the digits.
	 * Only code that sets the text can.
	 */
	@Override
	protected boolean getDefaultEditable() {
		return false;
	}
}

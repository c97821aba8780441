package cn.belrotor.ioslikeui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A four-digit passcode pad drawn in one view: a row of four slots that fill with dots as digits
 * are typed, above a 1-9 / 0 / delete keypad. When the fourth digit is typed the listener gets
 * the passcode; deletePassword or reset clear it. The keys draw themselves with the shared paint,
 * colours and scales below.
 */
public class IPhoneLockPasswordView extends View {
	static final int PASSWORD_LENGTH = 4;
	/** Value of a slot that holds no digit. */
	static final int EMPTY = -9999;

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	int backgroundColor = Color.WHITE;
	int keyColor = Color.rgb(51, 51, 51);
	int markColor = Color.rgb(0, 122, 255);
	int pressedColor = Color.argb(64, 0, 0, 0);
	/** Digit text size as a share of the key width. */
	float textScale = 0.3f;
	/** Dot diameter as a share of the slot's shorter side. */
	float dotScale = 0.35f;
	/** Delete sign width as a share of the key width. */
	float deleteScale = 0.35f;
	/** Width to height of the delete sign's body. */
	float deleteAspectRatio = 1.5f;
	/** Cross size as a share of the delete sign's body. */
	float crossScale = 0.5f;
	float crossStrokeWidth;

	private final List slots = new ArrayList();
	private final List keys = new ArrayList();
	private PasswordKey touchedKey;
	private final StringBuilder password = new StringBuilder();
	private OnPasswordChangedListener listener;

	public IPhoneLockPasswordView(Context context) {
		this(context, null);
	}

	public IPhoneLockPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		crossStrokeWidth = 2 * context.getResources().getDisplayMetrics().density;
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			PasswordKey slot = new CircleKey(this, i, 0, EMPTY, false);
			slot.setView(this);
			slots.add(slot);
		}
		// Keypad rows 1 to 4: 1-9, then 0 in the middle column and delete at the right.
		for (int i = 0; i < 9; i++) {
			keys.add(new NumberKey(this, i % 3, 1 + i / 3, i + 1, true));
		}
		keys.add(new NumberKey(this, 1, 4, 0, true));
		keys.add(new DeleteKey(this, 2, 4, -1, true));
		for (Object key : keys) {
			((PasswordKey) key).setView(this);
		}
	}

	public void setOnPasswordLister(OnPasswordChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int rowHeight = h / 5;
		int slotWidth = w / PASSWORD_LENGTH;
		for (Object slot : slots) {
			PasswordKey key = (PasswordKey) slot;
			key.setBounds(key.column * slotWidth, 0, slotWidth, rowHeight);
		}
		int keyWidth = w / 3;
		for (Object k : keys) {
			PasswordKey key = (PasswordKey) k;
			key.setBounds(key.column * keyWidth, key.row * rowHeight, keyWidth, rowHeight);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(backgroundColor);
		for (Object slot : slots) {
			PasswordKey key = (PasswordKey) slot;
			key.draw(canvas);
			if (!key.active) {
				// An empty slot shows as a ring of the dot's size.
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(crossStrokeWidth / 2);
				paint.setColor(markColor);
				float radius = Math.min(key.bounds.width(), key.bounds.height()) * dotScale / 2;
				canvas.drawCircle(key.bounds.exactCenterX(), key.bounds.exactCenterY(), radius, paint);
			}
		}
		for (Object key : keys) {
			((PasswordKey) key).draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchedKey = findKey(x, y);
				if (touchedKey != null) {
					touchedKey.onTouchEvent(event);
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				// Sliding off the key cancels the press.
				if (touchedKey != null && !touchedKey.getBounds().contains(x, y)) {
					cancelTouch(event);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (touchedKey != null) {
					touchedKey.onTouchEvent(event);
					touchedKey = null;
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				cancelTouch(event);
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	private void cancelTouch(MotionEvent event) {
		if (touchedKey != null) {
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			touchedKey.onTouchEvent(cancel);
			cancel.recycle();
			touchedKey = null;
		}
	}

	private PasswordKey findKey(int x, int y) {
		for (Object k : keys) {
			PasswordKey key = (PasswordKey) k;
			if (key.getBounds().contains(x, y)) {
				return key;
			}
		}
		return null;
	}

	/**
	 * A digit key adds its digit while fewer than four are typed; the delete key removes the last
	 * one. The fourth digit hands the passcode to the listener.
	 */
	void onKeyClicked(PasswordKey key) {
		if (key instanceof DeleteKey) {
			if (password.length() > 0) {
				password.deleteCharAt(password.length() - 1);
				((PasswordKey) slots.get(password.length())).setValue(EMPTY);
			}
		} else if (password.length() < PASSWORD_LENGTH) {
			((PasswordKey) slots.get(password.length())).setValue(key.getValue());
			password.append(key.getValue());
			if (password.length() == PASSWORD_LENGTH && listener != null) {
				listener.onPasswordChanged(password.toString());
			}
		}
	}

	/**
	 * Clears the typed digits, for the next entry.
	 */
	public void deletePassword() {
		password.setLength(0);
		for (Object slot : slots) {
			((PasswordKey) slot).setValue(EMPTY);
		}
	}

	/**
	 * Clears the typed digits and any pressed key.
	 */
	public void reset() {
		touchedKey = null;
		for (Object key : keys) {
			((PasswordKey) key).pressed = false;
		}
		deletePassword();
		invalidate();
	}
}

package com.dratero.android.notifications;

import android.text.TextUtils;

/**
 * Helpers for comparing notification labels.
 */
public final class AppLabelIds {

	public static final class TextCompare {
		/**
		 * Two texts are the same when both are null or their characters are equal.
		 */
		public static boolean sameText(CharSequence a, CharSequence b) {
			return TextUtils.equals(a, b);
		}
	}
}

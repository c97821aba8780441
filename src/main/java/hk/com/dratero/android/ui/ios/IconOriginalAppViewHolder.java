/*
 * Row holder cached in a row view's tag by IconOriginalAppAdapter, so getView skips findViewById
 * on reused rows.
 */
package hk.com.dratero.android.ui.ios;

import android.widget.TextView;

	/*package*/class IconOriginalAppViewHolder {

		final IconOriginalAppAdapter adapter;
		TextView label;

		IconOriginalAppViewHolder(IconOriginalAppAdapter adapter) {
			this.adapter = adapter;
		}
	}

/*
 * Default dismiss listener for DialogBuilder; it ignores the dismiss event and never reads the
 * builder it holds.
 */
package mobi.ralvoto.dialog;

import android.content.DialogInterface;

class EmptyDismissListener implements DialogInterface.OnDismissListener {
	final DialogBuilder builder;

	EmptyDismissListener(DialogBuilder builder) {
		this.builder = builder;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

}

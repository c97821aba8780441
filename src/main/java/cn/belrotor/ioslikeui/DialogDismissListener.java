/*
 * Hands every dismissal to IosLikeDialogBuilder.resetDialogRefs, whichever dialog fired it.
 */
package cn.belrotor.ioslikeui;

import android.content.DialogInterface;

/**
 * Lets the builders forget a dismissed dialog.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
	final IosLikeDialog dialog;

	DialogDismissListener(IosLikeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface d) {
		// Called on the class, so the listener needs no builder instance of its own.
		IosLikeDialogBuilder.resetDialogRefs();
	}
}

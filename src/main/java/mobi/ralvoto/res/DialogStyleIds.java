package mobi.ralvoto.res;

import hk.com.dratero.android.R;

/**
 * Text resources of the dialog buttons that mobi.ralvoto.dialog.DialogBuilder shows by default.
 */
public final class DialogStyleIds {
    public static final int positiveButtonText = R.string.iphone_dlg_btn_ok_str;
    public static final int negativeButtonText = R.string.iphone_dlg_btn_cancel_str;
}

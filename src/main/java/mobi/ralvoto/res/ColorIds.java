package mobi.ralvoto.res;

import hk.com.dratero.android.R;

/**
 * Colour resources of mobi.ralvoto's dialogs.
 */
public final class ColorIds {
    public static final int dialogButtonText = R.color.btn_text_color;
}

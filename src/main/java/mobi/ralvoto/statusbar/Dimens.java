package mobi.ralvoto.statusbar;

import hk.com.dratero.android.R;

/**
 * Resource ids (dimen) of the status bar, each named by its field.
 */
public final class Dimens {
    public static final int iconSize = R.dimen.status_bar_icon_size;
}

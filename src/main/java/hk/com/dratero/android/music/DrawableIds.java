package hk.com.dratero.android.music;

import hk.com.dratero.android.R;

/**
 * The icon shown for a player that has none of its own.
 */
public final class DrawableIds {
    public static final int defaultPlayerIcon = R.drawable.music;
}

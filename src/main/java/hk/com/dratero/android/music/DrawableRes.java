/*
 * Gives the launcher icon drawable resource id a shorter name.
 */
package hk.com.dratero.android.music;

import hk.com.dratero.android.R;

public final class DrawableRes {
    public static final int appIcon = R.drawable.ic_launcher;
}

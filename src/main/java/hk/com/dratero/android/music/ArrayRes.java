/*
 * Names the two array resource ids used as the excluded and included player lists.
 */
package hk.com.dratero.android.music;

import hk.com.dratero.android.R;

public final class ArrayRes {
    public static final int excludedPlayers = R.array.music_app_black;
    public static final int includedPlayers = R.array.music_app_white;
}

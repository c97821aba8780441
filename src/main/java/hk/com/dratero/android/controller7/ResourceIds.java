/*
 * Names the drawable used as the controller's default wallpaper.
 */
package hk.com.dratero.android.controller7;

import hk.com.dratero.android.R;

public final class ResourceIds {
 
    public static final int defaultWallpaper = R.drawable.default_wallpaper;
}

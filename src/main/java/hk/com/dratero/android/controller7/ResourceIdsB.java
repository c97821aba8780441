/*
 * Names three wallpaper dimension resources by role: panel bottom padding, control panel height
 * and chooser message height.
 */
package hk.com.dratero.android.controller7;

import hk.com.dratero.android.R;

public final class ResourceIdsB {
    
    //wallpaper
    public static final int panelBottomPadding = R.dimen.first_wall_paper; 
    public static final int controlPanelHeight = R.dimen.second_wall_paper;
    public static final int chooserMessageHeight = R.dimen.third_wall_paper;
}

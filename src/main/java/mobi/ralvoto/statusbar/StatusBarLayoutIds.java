/*
 * Layout resource ids; StatusBarManager2 inflates STATUS_BAR_ITEM_LAYOUT for each of its status
 * bar views.
 */
package mobi.ralvoto.statusbar;

import hk.com.dratero.android.R;

public final class StatusBarLayoutIds {

    public static final int STATUS_BAR_LAYOUT = R.layout.remote_status_bar;
    public static final int STATUS_BAR_ITEM_LAYOUT = R.layout.status_bar;
    
}

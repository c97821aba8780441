/*
 * Caches the child views of one list row, plus the entry bound to it, in the row's tag so
 * AppListAdapter avoids repeated findViewById calls.
 */
package hk.com.dratero.android.theme.manager.online;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    public ImageView icon;
    public TextView titleText;
    public TextView authorText;
    public TextView actionButton;
    public AppInfo info;
}

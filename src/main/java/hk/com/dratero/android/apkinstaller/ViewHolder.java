/*
 * Caches one row's views so the adapter skips repeated lookups, and holds the entry currently
 * bound to the row, which onClick reads through the action button's tag.
 */
package hk.com.dratero.android.apkinstaller;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ViewHolder {

    public View           rowBackground;
    public ImageView      icon;
    public TextView       title;
    public TextView       info;
    public IPhoneButton   actionButton;
    public ProgressBar    progressBar;
    public LinearLayout   actionPanel;
    public AppInfo appInfo;

}

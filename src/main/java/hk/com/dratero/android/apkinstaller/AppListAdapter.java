/*
 * Turns the shared list of AppInfo entries into rows, each with an icon, a title, a version and
 * size hint, and an action button. getView inflates a row once and caches its views in a
 * ViewHolder stored as the view's tag. bindView then refreshes every view from the entry on each
 * call, because recycled rows still show the previous entry. The action button carries the same
 * holder as its tag and the activity as its click listener, which is how clicks find their entry.
 */
package hk.com.dratero.android.apkinstaller;

import hk.com.dratero.android.R;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

public class AppListAdapter extends BaseAdapter {
    private Context               context;
    /**
     * The same list instance the activity and loader share; it is not copied, so
     * notifyDataSetChanged is enough after the loader appends.
     */
    private List<AppInfo>         items;
    private View.OnClickListener  clickListener;
    /**
     * Shown for entries that have no icon of their own.
     */
    private Drawable              defaultIcon;

    public AppListAdapter(Activity activity, List<AppInfo> items, View.OnClickListener listener) {
        this.context = activity;
        this.items = items;
        this.clickListener = listener;
        defaultIcon = context.getResources().getDrawable(R.drawable.ic_launcher);
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position, not the entry; the entry is reached through ViewHolder.appInfo
     * instead.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflator = LayoutInflater.from(context);
            view = inflator.inflate(R.layout.app, null);

            holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.title = (TextView) view.findViewById(R.id.title);
            holder.info = (TextView) view.findViewById(R.id.info);
            holder.actionButton = (IPhoneButton) view.findViewById(R.id.action);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
            holder.actionPanel = (LinearLayout) view.findViewById(R.id.action_panel);
            holder.rowBackground = view.findViewById(R.id.row_background);

            // Only the action button is focusable, so it takes clicks without the other row views
            // taking focus.
            holder.icon.setFocusable(false);
            holder.title.setFocusable(false);
            holder.info.setFocusable(false);
            holder.progressBar.setFocusable(false);
            holder.actionButton.setFocusable(true);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        bindView(holder, position);

        return view;
    }

    private void bindView(ViewHolder holder, int position) {

        if (holder == null || items == null || position < 0 || position > items.size())
            return;

        AppInfo appinfo = items.get(position);
        if (appinfo == null)
            return;

        Resources res = context.getResources();

        // Rebinding the holder's entry on every call keeps clicks on recycled rows pointing at the
        // entry now displayed.
        holder.appInfo = appinfo;

        // 应用名：
        holder.title.setText(appinfo.getName());
        holder.title.setSelected(true);

        // 提示信息
        String hint = appinfo.getDescription();
        // The size is passed in kilobytes: a 5,242,880-byte file shifted right by 10 gives 5120,
        // shown as 5.00 MB.
        if (hint == null) {
            hint = String.format("%s: %d \t\t%s: %s", res.getString(R.string.version_code),
                    appinfo.getVersionCode(), res.getString(R.string.file_size),
                    formatSize(appinfo.getFileSize() >> 10));
        }
        holder.info.setText(hint);

        // 图标
        if (appinfo.getIcon() != null) {
            holder.icon.setImageDrawable(appinfo.getIcon());
        }else{
            holder.icon.setImageDrawable(defaultIcon);
        }

        // 背景
        holder.rowBackground.setBackgroundResource((position % 2 == 0) ? R.drawable.row_selector1
                : R.drawable.row_selector2);
        // 显示安装按钮：
        if (appinfo.isInstalled()) {
            // Installed entries get a disabled button with the installed label.
            holder.actionButton.setEnabled(false);
            holder.actionButton.setText(R.string.installed);
        } else {
            holder.actionButton.setEnabled(true);
            holder.actionButton.setText(R.string.install);
        }

        // update download status
        if (appinfo instanceof DownloadingAppInfo
                && ((DownloadingAppInfo) appinfo).isDownloading()) {
            DownloadingAppInfo rai = (DownloadingAppInfo) appinfo;
            holder.progressBar.setVisibility(ProgressBar.VISIBLE);
            holder.actionPanel.setVisibility(LinearLayout.INVISIBLE);
            holder.progressBar.setProgress(rai.getProgress());

            holder.actionButton.setText(R.string.cancel);
        } else {
            // Both visibility states are set on every bind, since a recycled row may still show
            // the other state.
            holder.progressBar.setVisibility(ProgressBar.INVISIBLE);
            holder.actionPanel.setVisibility(LinearLayout.VISIBLE);
        }

        if (clickListener != null) {
            // The tag is set together with the listener so onClick can cast the view's tag back to
            // this holder.
            holder.actionButton.setOnClickListener(clickListener);
            holder.actionButton.setTag(holder);
        }
    }

    /**
     * Takes kilobytes. 1,048,576 KB or more is shown in GB and 1024 KB or more in MB, both with
     * two decimals; smaller values are shown as whole KB. For example, 2,097,152 gives 2.00 GB and
     * 800 gives 800 KB. The decimal separator follows the default locale.
     */
    private String formatSize(long fsize) {
        String ret;
        if (fsize >= 1024 * 1024) {
            ret = String.format(Locale.getDefault(), "%.02f GB", ((float) fsize) / (1024 * 1024));
        } else if (fsize >= 1024 && fsize < 1024 * 1024) {
            ret = String.format(Locale.getDefault(), "%.02f MB", ((float) fsize) / 1024);
        } else {
            ret = String.format(Locale.getDefault(), "%d KB", fsize);
        }
        return ret;
    }


}

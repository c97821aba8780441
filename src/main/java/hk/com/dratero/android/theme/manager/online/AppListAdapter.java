/*
 * Binds a list of AppInfo entries to rows of the online theme list. getView inflates a row once
 * and keeps its child views in a ViewHolder tag. bindView then fills the icon, title, author and
 * action button from the entry at that position. Reads of the list are synchronized on the list
 * object itself. Code that changes the list must lock the same object for these reads to see a
 * consistent size and content.
 */
package hk.com.dratero.android.theme.manager.online;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrotor.theme.ThemeScanner;

import hk.com.dratero.android.theme.manager.Drawables;
import hk.com.dratero.android.theme.manager.Ids;
import hk.com.dratero.android.theme.manager.Layouts;
import hk.com.dratero.android.theme.manager.Strings;

import java.util.ArrayList;

/**
 * The AppListAdapter class as the adapter for ListView to provide views for an
 * AdapterView, by creating views for each item referenced in AppInfo.
 */
public class AppListAdapter extends BaseAdapter {

    /**
     * Assigned directly from the constructor argument, so the adapter sees every later change made
     * to that list.
     */
    private ArrayList items;
    private PackageManager packageManager;
    AppListActivity activity;

    /**
     * A constructor for AppListAdapter class.
     * 
     * @param context
     *            The context of the callee.
     * @param appList
     *            The list of apps needed to be shown in list.
     */
    public AppListAdapter(AppListActivity context, ArrayList appList) {
        this.activity = context;
        items = appList;
        packageManager = activity.getPackageManager();
    }

    /**
     * Get count.
     * 
     * @see android.widget.ListAdapter#getCount()
     */
    @Override
    public int getCount() {
        synchronized (items) {
            return items.size();
        }
    }

    /**
     * Returns the app at the given position in list.
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        synchronized (items) {
            return items.get(position);
        }
    }

    /**
     * Get app item id.
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * Get a view from the AppInfo specified by position.
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     *      android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Rows are recycled. A new row is inflated only when the ListView has none to reuse;
        // otherwise the holder stored in its tag is reused. Because of this, bindView must reset
        // every view it touches.
        if (convertView == null) {
            convertView = inflater.inflate(Layouts.app_list_item, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView
                    .findViewById(Ids.app_icon);
            holder.titleText = (TextView) convertView
                    .findViewById(Ids.app_title);
            holder.authorText = (TextView) convertView
                    .findViewById(Ids.app_author);
            holder.actionButton = (TextView) convertView
                    .findViewById(Ids.app_action);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(ViewHolder holder, int position) {
        AppInfo info;
        synchronized (items) {
            // A stale position returns without binding and leaves the recycled row's old content
            // in place. For example, position 5 after the list shrank to 5 items, where valid
            // positions are 0 to 4.
            if (holder == null || items == null || position < 0 || position > items.size() - 1) {
                return;
            }
            info = (AppInfo) items.get(position);
            if (info == null) {
                return;
            }
        }
        String unKnowString = activity.getResources().getString(Strings.fallback_text);
        holder.info = info;

        // Icon image
        Bitmap iconBitmap = null;
        if (info.previewRef != null) {
            iconBitmap = (Bitmap)info.previewRef.get();
        }
        // A missing, collected or recycled preview clears the icon, so a reused row does not show
        // the previous entry's image.
        if (iconBitmap == null || iconBitmap.isRecycled()) {
            holder.icon.setImageBitmap(null);
        } else {
            holder.icon.setImageBitmap(iconBitmap);
        }

        //Action Button
        if (info.state == 5) {
            // State 5 shows the disabled label on a disabled button. Any other state enables the
            // button and attaches a new listener bound to this entry.
            holder.actionButton.setText(Strings.action_disabled_label);
            holder.actionButton.setEnabled(false);
            holder.actionButton.setFocusable(true);
        } else {
            holder.actionButton.setText(Strings.action_enabled_label);
            holder.actionButton.setEnabled(true);
            holder.actionButton.setFocusable(false);
            holder.actionButton.setOnClickListener(new AppItemClickListener(this, info));
        }

        // Title
        if (ThemeScanner.getBaseThemeId(activity).equals(
                info.packageName)) {
            // The base theme gets fixed strings and a fixed icon, which replace any preview icon
            // set above.
            holder.titleText.setText(Strings.base_theme_title);
            holder.authorText.setText(Strings.base_theme_author);
            holder.icon.setImageResource(Drawables.base_theme_icon);
            holder.actionButton.setFocusable(true);
        } else {
            CharSequence packageTitle = null;
            try {
                // The installed package's label is preferred as the title. A lookup failure, such
                // as the package not being installed, is caught. The title then falls back to the
                // type string, and after that to the fallback text.
                PackageInfo appInfo = packageManager.getPackageInfo(
                        info.packageName, 16384);
                packageTitle = appInfo.applicationInfo.loadLabel(packageManager);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (packageTitle != null && packageTitle.length() > 0) {
                holder.titleText.setText(packageTitle);
            } else if (info.type != null && !info.type.equals("")) {
                holder.titleText.setText(info.type);
            } else {
                holder.titleText.setText(unKnowString);
            }

            // Author
            if (info.author == null || info.author.equals("")) {
                // Writes the fallback into the entry itself, so the AppInfo keeps that text
                // afterwards.
                info.author = unKnowString;
            }
            holder.authorText.setText(info.author);
        }
    }
}

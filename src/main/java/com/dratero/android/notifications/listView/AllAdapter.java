/*
 * Adapts a NotificationData to a sticky-header list. Each entry supplies its own row view, and a
 * header is built for each run of entries from the same package. A header shows the app's label
 * and a clear button. Pressing the button asks NotificationDispatcher to drop that package's
 * notifications and tells the launcher. Rows group correctly only if the data was sorted by
 * package first, as NotificationData.refresh does.
 */
package com.dratero.android.notifications.listView;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dratero.android.notifications.LayoutIds;
import com.dratero.android.notifications.StringIds;
import com.dratero.android.notifications.launcher.LauncherNotifier;
import com.dratero.android.notifications.notification.ClearButtonListener;
import com.dratero.android.notifications.notification.NotificationData;
import com.dratero.android.notifications.notification.NotificationDispatcher;
import com.dratero.android.notifications.notification.NotificationEntry;
import com.dratero.android.notifications.notification.NotificationRowTitle;
import com.dratero.android.notifications.widget.ClearButton;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Rows of the All page: each entry's applied row, under a header per app whose clear button
 * removes all of that app's notifications.
 */
public class AllAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Null until setNotificationData is called. getCount returns 0 in that case, so the list never
     * asks the methods below, which read data directly, for a position.
     */
    private NotificationData data;
    private ClearButtonListener clearListener;

    public AllAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given object itself, not a copy, and does not notify the list. Changes show only
     * after the owner calls notifyDataSetChanged.
     */
    public void setNotificationData(NotificationData data) {
        this.data = data;
    }

    /**
     * Handed to every header built after this call. Headers that already exist keep their earlier
     * listener.
     */
    public void setClearButtonInterface(ClearButtonListener l) {
        clearListener = l;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it stays with the row's place in the list, not with a
        // notification.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored. Each entry owns its prebuilt view, which must not be recycled
        // into a row for another entry.
        return data.get(position).view;
    }

    @Override
    public long getHeaderId(int position) {
        // Entries of the same package get the same header id, so adjacent rows share one sticky
        // header. For example, rows sorted as a, a, b give two headers.
        return data.get(position).notification.packageName.hashCode();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A new header is inflated on every call, and convertView is not reused.
        NotificationRowTitle title = (NotificationRowTitle) inflater.inflate(LayoutIds.notification_row_title, parent, false);
        final String pkg = data.get(position).notification.packageName;
        title.setTitle(appLabel(pkg));
        title.clearListener = clearListener;
        ClearButton clear = title.getClearButton();
        clear.setText(StringIds.clear);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearPackage posts the removal to the main looper, so it runs after this click
                // returns. The launcher notice below is sent straight away.
                NotificationDispatcher.clearPackage(pkg);
                LauncherNotifier.sendClearNotifications(context, pkg);
            }
        });
        return title;
    }

    /**
     * Looks up the installed app's label. If the package is not installed, it returns the package
     * name itself.
     */
    private CharSequence appLabel(String pkg) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            return pm.getApplicationLabel(info);
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }
}

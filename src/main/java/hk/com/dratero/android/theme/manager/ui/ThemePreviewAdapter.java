/*
 * List adapter that binds ThemeInfo entries from a shared list to thumbnail rows and highlights
 * the row whose package matches the selected package. The selection starts as the app's own
 * package name and changes through selectPosition or setSelectedPackage, which redraw only when
 * the package actually differs. Reads of the list are made while holding its monitor, so writers
 * that lock the same list are never seen mid-change.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.belrotor.theme.ThemeInfo;

import hk.com.dratero.android.theme.manager.IconIds;
import hk.com.dratero.android.theme.manager.LayoutIds;
import hk.com.dratero.android.theme.manager.ViewIds;

import java.util.ArrayList;

public class ThemePreviewAdapter extends BaseAdapter {

    private Context context = null;
    private String packageName;
    private ArrayList items = null;

    public ThemePreviewAdapter(Context context, ArrayList items) {
        this.context = context;
        this.items = items;
        // The initial selection is this app's own package, so no row is highlighted unless a theme
        // has the same package name.
        this.packageName = context.getPackageName();
    }

    public void selectPosition(int position) {
        // A negative or out-of-range position or a null list is ignored, and the current selection
        // stays as it is.
        if (items != null && position >= 0 && items.size() > position) {
            String packName = ((ThemeInfo) items.get(position)).packageName;
            setSelectedPackage(packName);
        }
    }

    public void setSelectedPackage(String packageName) {
        // A null package is ignored. Selecting the same package twice stores it again but skips
        // notifyDataSetChanged.
        if (packageName != null) {
            boolean changed = !packageName.equals(this.packageName);
            this.packageName = packageName;
            if (changed) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        if (null != items) {
            synchronized (items) {
                count = items.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the ThemeInfo at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Only a fresh view is inflated. A recycled convertView is rebound in place, so each field
        // below must be reset on every bind.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(LayoutIds.themePreviewItem, null);
        }
        ThemePreviewThumbnailView image = (ThemePreviewThumbnailView) view
                .findViewById(ViewIds.thumbnail);
        View selectedView = view.findViewById(ViewIds.selectedBackground);
        TextView title = (TextView) view.findViewById(ViewIds.title);
        ThemeInfo info = null;
        synchronized (items) {
            // A position at or past the list size, for example 4 in a four-entry list, returns the
            // view unbound, still showing whatever it held before.
            if (items == null || position >= items.size()) {
                return view;
            }
            info = (ThemeInfo) items.get(position);
        }
        
        if (info != null) {
            // A recycled bitmap throws when drawn, so it is skipped and the view's image is
            // cleared.
            if (info.thumbnail != null && !info.thumbnail.isRecycled()) {
                image.setImageBitmap(info.thumbnail);
            } else {
                image.setImageBitmap(null);
            }
            // The selected package gets thumbnailSelectedColor and every other row gets
            // thumbnailNormalColor, so each row is repainted on every bind.
            selectedView.setBackgroundColor(packageName.equals(info.packageName) ? context.getResources().getColor(IconIds.thumbnailSelectedColor) : context.getResources().getColor(IconIds.thumbnailNormalColor));
            // A null title is shown as empty text, so a recycled row does not keep another theme's
            // title.
            if (info.title != null) {
                title.setText(info.title);
            } else {
                title.setText("");
            }
        } else {
            // A null entry inside the list is only logged, and the row keeps its previous image
            // and title.
            Log.e("ThemePreviewGridAdapter", "index error: position: " + position + " but data size is: " + items.size());
        }
        return view;
    }

}

/*
 * Shows the theme list as a gallery of icon-sized thumbnails. Every read of the shared list locks
 * on the list itself, so code that changes the list must hold the same lock. The selected entry
 * gets a white background behind its transparent edges, which looks like a frame.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.belrotor.lib.IconSizes;
import cn.belrotor.theme.AppEntry;

import java.util.List;

/**
 * The installed themes as thumbnails; the selected one is framed.
 */
class AppGalleryAdapter extends BaseAdapter {
    final ThemeSelectActivity activity;
    /**
     * Held by reference, not copied; the gallery sees changes made by the owner once
     * notifyDataSetChanged is called.
     */
    final List apps;

    AppGalleryAdapter(ThemeSelectActivity activity, List apps) {
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        synchronized (apps) {
            return apps.size();
        }
    }

    @Override
    public Object getItem(int position) {
        synchronized (apps) {
            // Positions out of range give null instead of throwing.
            return position >= 0 && position < apps.size() ? apps.get(position) : null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only if it is an ImageView; otherwise it builds a new one.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        image.setLayoutParams(new Gallery.LayoutParams(IconSizes.getIconWidth(), IconSizes.getIconHeight()));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        AppEntry app = (AppEntry) getItem(position);
        // When the entry is null, a recycled view keeps the image and background it had before.
        if (app != null) {
            image.setImageBitmap(app.getThumbnail());
            image.setContentDescription(app.getTitle());
            image.setBackgroundColor(app.isSelected() ? Color.WHITE : Color.TRANSPARENT);
        }
        return image;
    }
}

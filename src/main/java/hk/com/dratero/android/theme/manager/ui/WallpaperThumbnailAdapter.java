/*
 * Adapter that shows one thumbnail image for each entry in the chooser's wallpapers list, loading
 * each thumbnail through WallpaperLoader every time a row is bound. Each row is a single
 * ImageView, reused when the list recycles it, and both item and id are simply the position.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.belrotor.lib.Logger;
import cn.belrotor.theme.WallpaperInfo;
import cn.belrotor.theme.WallpaperLoader;

import hk.com.dratero.android.theme.manager.LayoutIds;

class WallpaperThumbnailAdapter extends BaseAdapter {
    final WallpaperChooser chooser;
    private LayoutInflater inflater;

    WallpaperThumbnailAdapter(WallpaperChooser chooser, WallpaperChooser outerClass) {
        this.chooser = chooser;
        inflater = outerClass.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // The count is read live from chooser.wallpapers, so the list must be refreshed after
        // entries are added.
        return chooser.wallpapers.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ImageView image;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params while leaving attachment to the list.
            image = (ImageView) inflater.inflate(LayoutIds.wallpaperItem, parent, false);
        } else {
            image = (ImageView) convertView;
        }
        WallpaperInfo wallpaper = (WallpaperInfo) chooser.wallpapers.get(position);
        // For a null entry, a recycled view has its previous drawable cleared.
        if (wallpaper != null) {
            Drawable drawable = WallpaperLoader.loadThumbnail(chooser.getPackageManager(), wallpaper);
            image.setImageDrawable(drawable);
        } else {
            image.setImageDrawable(null);
        }
        Drawable thumbDrawable = image.getDrawable();
        if (thumbDrawable != null) {
            // Dithering reduces colour banding when the thumbnail is drawn.
            thumbDrawable.setDither(true);
        } else {
            // A null drawable, from a null entry or from loadThumbnail returning null, is only
            // logged, and the row stays blank.
            Logger.error(WallpaperChooser.TAG,
                    "Error decoding thumbnail resId=" + position + " for wallpaper #" + position);
        }

        return image;
    }
}

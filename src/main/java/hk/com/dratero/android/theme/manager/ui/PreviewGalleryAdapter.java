/*
 * Shows one theme's preview pages in a gallery. setTheme swaps the theme and tells the gallery to
 * query again. Each page's bitmap is taken from the theme on demand, and selectPosition asks the
 * theme to load the page's preview first. Each method reads the volatile theme field once into a
 * local, so one call works on one theme even when setTheme runs at the same time.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.belrotor.lib.IconSizes;
import cn.belrotor.theme.AppEntry;

/**
 * The previews of the theme set last; a page shows its preview once selectPosition has loaded it.
 */
class PreviewGalleryAdapter extends BaseAdapter {
    final ThemeSelectActivity activity;
    private volatile AppEntry theme;

    PreviewGalleryAdapter(ThemeSelectActivity activity) {
        this.activity = activity;
    }

    void setTheme(AppEntry theme) {
        this.theme = theme;
        // Without this call, the gallery would keep the old page count and images.
        notifyDataSetChanged();
    }

    /**
     * Loads the preview at position if it is missing; true when it was loaded now.
     */
    boolean selectPosition(int position) {
        AppEntry t = theme;
        // With no theme set, nothing is loaded and the result is false.
        return t != null && t.loadPreview(position);
    }

    @Override
    public int getCount() {
        AppEntry t = theme;
        // Zero pages until a theme is set.
        return t == null ? 0 : t.getPreviewCount();
    }

    @Override
    public Object getItem(int position) {
        AppEntry t = theme;
        return t == null ? null : t.getPreview(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(activity);
        // Pages use the frame size, not the icon size that the theme gallery uses.
        image.setLayoutParams(new Gallery.LayoutParams(IconSizes.getFrameWidth(), IconSizes.getFrameHeight()));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A page whose preview is not loaded yet gives null, which clears the image instead of
        // showing the page that last used this view.
        image.setImageBitmap((android.graphics.Bitmap) getItem(position));
        return image;
    }
}

/*
 * Plain holder that pairs an AppInfo with an icon Bitmap and a Uri; all fields are public and may
 * be null.
 */
package hk.com.dratero.android.theme.manager.online;

import android.graphics.Bitmap;
import android.net.Uri;

public class AppPreview {
    public AppInfo info = null;
    public Bitmap icon = null;
    public Uri uri = null;

    public AppPreview() {}

    public AppPreview(AppInfo info, Bitmap icon, Uri uri) {
        this.info = info;
        this.icon = icon;
        this.uri = uri;
    }
}

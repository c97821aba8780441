/*
 * Contract for a live icon provider: whether it is enabled, its base bitmap, and drawing the final
 * icon over a given base.
 */
package hk.com.dratero.android;

import android.graphics.Bitmap;

public interface IconSource {
    public boolean isEnabled();
    public Bitmap getIcon(LauncherApplication application);
    public Bitmap drawIcon(LauncherApplication application, Bitmap original);
}

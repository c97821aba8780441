/*
 * Drawable shown while an IconLoadTask runs, holding the task weakly; IconLoader.getTask finds the
 * task through it, and getLoader returns null once the task is collected.
 */
package hk.com.dratero.android.cache;

import android.graphics.Bitmap;

import hk.com.dratero.android.BitmapIconDrawable;

import java.lang.ref.WeakReference;

public class PlaceholderBitmap extends BitmapIconDrawable
{

    public IconLoadTask getLoader()
    {
        return (IconLoadTask)loaderRef.get();
    }

    public PlaceholderBitmap(Bitmap bitmap, IconLoadTask iconloadtask)
    {
        super(bitmap);
        loaderRef = new WeakReference(iconloadtask);
    }

    private final WeakReference loaderRef;
}

/*
 * Gallery that registers a GalleryItemSelectListener on itself when it is constructed and damps
 * flings.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGallery extends Gallery{

    public CustomGallery(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        setOnItemSelectedListener(new GalleryItemSelectListener(this));
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {

        // slow the fling down to a quarter of its horizontal speed
        return super.onFling(e1, e2, velocityX/4, velocityY);
    }
    
}

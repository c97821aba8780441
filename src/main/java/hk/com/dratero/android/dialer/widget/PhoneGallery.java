package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * The gallery of keypad matches. isFlinged marks a move the user started (fling or the
 * previous/next buttons); when such a move settles and notifying is on, the gallery refreshes its
 * adapter itself.
 */
public class PhoneGallery extends Gallery {
    public boolean isFlinged;
    private boolean shouldNotifyDataSetChanged;

    public PhoneGallery(Context context) {
        super(context);
    }

    public PhoneGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShouldNotifyDataSetChanged(boolean shouldNotify) {
        shouldNotifyDataSetChanged = shouldNotify;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        isFlinged = true;
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isFlinged && shouldNotifyDataSetChanged && getAdapter() instanceof BaseAdapter) {
            isFlinged = false;
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }
}

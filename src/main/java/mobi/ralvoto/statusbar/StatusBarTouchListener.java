/*
 * Callbacks for status bar touches, panel collapse and resource changes; the touch methods return
 * a boolean.
 */
package mobi.ralvoto.statusbar;

import android.view.MotionEvent;

public interface StatusBarTouchListener {

    public boolean onStatusBarTouch(final MotionEvent e);
    
    public void collapsePanel();
    
    public void onResourcesChanged();

    public boolean handleStatusBarTouch(final MotionEvent e, final boolean statusBarEnabled, final boolean menuPanelEnabled);
}

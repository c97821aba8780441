package mobi.ralvoto.statusbar;

import android.view.MotionEvent;

public interface StatusBarTouchListener {

    public boolean onTouch(final MotionEvent e);
    
    public void onClose();
    
    public void onCallRinging();

    /**
     * Also receives whether the status bar and menu panel are enabled.
     */
    public boolean onTouchWithState(final MotionEvent e, final boolean statusBarEnabled, final boolean menuPanelEnabled);
}

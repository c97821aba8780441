package cn.belrotor.ioslikeui;

import android.view.MotionEvent;
import android.widget.Button;

public interface OnTouchDisableListener
{
    /**
     * <p>called whenever disabled button is touched.</p>
     * 
     * @param buttonView The disabled button that was touched.
     * @param event motion event.
     */
    void onTouchDisabled(Button buttonView, MotionEvent event);
}

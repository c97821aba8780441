/*
 * Steps a scroll view's offset toward zero by scrollStep every 5 ms, setting it to 0 when a step
 * would overshoot. It stops once the offset is 0, autoScrolling is off or the view is gone. With
 * offset 12 and step 5, the offset goes to 7, then 2, then 0.
 */
package cn.belrotor.ioslikeui;

import android.os.Message;
import cn.belrotor.ioslikeui.graphics.WeakHandler;

class ScrollHandler extends WeakHandler {
	ScrollHandler(IosLikeScrollView scrollView) {
		super(scrollView);
	}
	
	@Override
	public void handleMessage(Message msg) {
		IosLikeScrollView scrollView = (IosLikeScrollView) getReferent();
		if((scrollView != null) && (scrollView.scrollOffset != 0) && (scrollView.autoScrolling)) {
			scrollView.scrollOffset -= scrollView.scrollStep;
			
            if (((scrollView.scrollStep < 0) && (scrollView.scrollOffset > 0)) || 
            		((scrollView.scrollStep > 0) && (scrollView.scrollOffset < 0))) {
            	scrollView.scrollOffset = 0;
            }
            
            scrollView.scrollContent.scrollTo(0, scrollView.scrollOffset);
            sendEmptyMessageDelayed(0, 5L);
		}
		
	}
}

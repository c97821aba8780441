/*
 * Dispatches messages on the looper of the thread that created it. Code 100 shows the page's
 * normal views, code 101 shows the date label when dateText exists, and other codes are ignored.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.os.Handler;
import android.os.Message;

class PageHandler extends Handler {
	final Ios7PageMain page;
	
	PageHandler(Ios7PageMain page) {
    	this.page = page;
    }
	
	 @Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 100:
			page.showNormalViews();
			break;
		case 101:
			if (page.dateText!=null) {
				page.dateText.setLabelVisible(true);
			}
			break;
		default:
			break;
		}
		
		
	}
}

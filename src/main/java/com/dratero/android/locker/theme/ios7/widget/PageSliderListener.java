/*
 * On the slider action, prints a trace line and asks the page's centerPage to handle locking.
 */
package com.dratero.android.locker.theme.ios7.widget;

class PageSliderListener implements ActionListener {
	final Ios7PageMain page;
	
	PageSliderListener(Ios7PageMain main) {
		this.page = main;
	}

	@Override
	public void onAction() {
		System.out.println(" onSlider");
		page.centerPage.handleLock();
	}
}

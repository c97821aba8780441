/*
 * Keeps the page indicator in step with the pager. Each newly selected page index goes to the
 * indicator, and scroll and scroll-state events are ignored.
 */
package com.dratero.android.notifications.statusbar;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener
{
    final ExpandedPagerController controller;
    PageChangeListener(ExpandedPagerController controller)
    {
        super();
        this.controller = controller;
    }

    public void onPageScrollStateChanged(int state)
    {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    public void onPageSelected(int position)
    {
        controller.indicator.setSelectedIndex(position);
    }
}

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

    public void onPageScrollStateChanged(int i)
    {
    }

    public void onPageScrolled(int i, float f, int j)
    {
    }

    public void onPageSelected(int i)
    {
        // The indicator follows the page index reported here.
        controller.indicator.setSelectedIndex(i);
    }
}

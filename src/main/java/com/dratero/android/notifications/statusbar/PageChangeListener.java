package com.dratero.android.notifications.statusbar;

import android.support.v4.view.cc;

class PageChangeListener implements cc
{
    final ExpandedPagerController controller;
    PageChangeListener(ExpandedPagerController expandedpagercontroller)
    {
        super();
        controller = expandedpagercontroller;
    }

    public void b(int i)
    {
    }

    public void a(int i, float f, int j)
    {
    }

    public void a(int i)
    {
        // The indicator follows the page index reported here.
        controller.indicator.setSelectedIndex(i);
    }
}

package com.dratero.android.notifications.statusbar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Each page object is the page view itself, so matching by identity is enough.
 */
class PagerAdapterImpl extends PagerAdapter {
    final ExpandedPagerController controller;
    PagerAdapterImpl(ExpandedPagerController expandedpagercontroller)
    {
        super();
        controller = expandedpagercontroller;
    }

    public int getCount()
    {
        return controller.pages.size();
    }

    public boolean isViewFromObject(View view, Object obj)
    {
        boolean flag;
        if(view == obj)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        View obj1 = (View)controller.pages.get(i);
        // The page leaves the container but stays in the list for reuse.
        viewgroup.removeView(obj1);
    }

    public int getItemPosition(Object obj)
    {
        return super.getItemPosition(obj);
    }

    public CharSequence getPageTitle(int i)
    {
        // Pages carry no titles.
        return "";
    }

    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        try
        {
            // A SecurityException from addView is ignored, and the page is still returned.
            viewgroup.addView((View)controller.pages.get(i));
        }
        catch(SecurityException securityexception) { }
        return controller.pages.get(i);
    }
}

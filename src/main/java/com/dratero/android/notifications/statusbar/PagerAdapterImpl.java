package com.dratero.android.notifications.statusbar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Each page object is the page view itself, so matching by identity is enough.
 */
class PagerAdapterImpl extends PagerAdapter {
    final ExpandedPagerController controller;
    PagerAdapterImpl(ExpandedPagerController controller)
    {
        super();
        this.controller = controller;
    }

    public int getCount()
    {
        return controller.pages.size();
    }

    public boolean isViewFromObject(View view, Object obj)
    {
        boolean sameView;
        if(view == obj)
            sameView = true;
        else
            sameView = false;
        return sameView;
    }

    public void destroyItem(ViewGroup container, int i, Object obj)
    {
        View page = (View)controller.pages.get(i);
        // The page leaves the container but stays in the list for reuse.
        container.removeView(page);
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

    public Object instantiateItem(ViewGroup container, int i)
    {
        try
        {
            // A SecurityException from addView is ignored, and the page is still returned.
            container.addView((View)controller.pages.get(i));
        }
        catch(SecurityException e) { }
        return controller.pages.get(i);
    }
}

/*
 * Serves the controller's pages list to the ViewPager, with each page View acting as its own key
 * object.
 */
package com.dratero.android.notifications.statusbar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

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

    public boolean isViewFromObject(View view, Object object)
    {
        boolean sameView;
        // A page matches only the same view object that instantiateItem returned as its key.
        if(view == object)
            sameView = true;
        else
            sameView = false;
        return sameView;
    }

    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Looks the view up by position in pages rather than using object, which is the same view.
        View page = (View)controller.pages.get(position);
        container.removeView(page);
    }

    public int getItemPosition(Object object)
    {
        // The default result is unchanged, so notifyDataSetChanged leaves pages where they are.
        return super.getItemPosition(object);
    }

    public CharSequence getPageTitle(int position)
    {
        return "";
    }

    public Object instantiateItem(ViewGroup container, int position)
    {
        try
        {
            // A SecurityException from addView is swallowed, and the page is still returned as the
            // key.
            container.addView((View)controller.pages.get(position));
        }
        catch(SecurityException e) { }
        return controller.pages.get(position);
    }
}

/*
 * Runnable bound to an ExpandedView, whose run method does nothing when posted.
 */
package com.dratero.android.notifications.statusbar;

class ExpandedViewRefresher implements Runnable {
    final ExpandedView view;
    ExpandedViewRefresher(ExpandedView view)
    {
        super();
        this.view = view;
    }

    public void run()
    {
    }
}

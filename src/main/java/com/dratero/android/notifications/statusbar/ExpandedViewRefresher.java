package com.dratero.android.notifications.statusbar;

/**
 * Runnable bound to one ExpandedView.
 */
class ExpandedViewRefresher implements Runnable {
    final ExpandedView view;
    ExpandedViewRefresher(ExpandedView expandedview)
    {
        super();
        view = expandedview;
    }

    public void run()
    {
    }
}

/*
 * Wires the expanded panel's ViewPager, its page indicator and three inflated pages together, and
 * receives clear-button events from the all page. The constructor finds the indicator and pager
 * inside the given ExpandedView and attaches indicator tap and long-press listeners. It then
 * builds the pages list that PagerAdapterImpl reads for its count and items. The all and missed
 * pages are registered with NotificationDispatcher, and each page selection moves the indicator.
 * Widget updates are routed by key to slots on the today page.
 */
package com.dratero.android.notifications.statusbar;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;

import com.dratero.android.notifications.LayoutIds;
import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.notification.ClearButtonListener;
import com.dratero.android.notifications.notification.NotificationDispatcher;
import com.dratero.android.notifications.widget.ClearButton;
import com.dratero.android.notifications.widget.PageIndicatorView;
import mobi.ralvoto.statusbar.StatusBarTouchListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the pager, with today at index 0, all notifications at index 1 and missed at index 2, and tracks
 * the open clear button.
 */
public class ExpandedPagerController implements ClearButtonListener {
    private final LayoutInflater inflater;
    private final PagerAdapterImpl adapter;
    private final PageChangeListener pageChangeListener;
    private final Context context;
    private final StatusBarTouchListener statusBar;
    private final ExpandedView view;
    final ViewPager pager;
    /**
     * Read directly by PagerAdapterImpl, so its order is the pager order and the indicator index
     * order.
     */
    final List pages;
    /**
     * Read by IndicatorLongClickListener, which calls clearAll on it.
     */
    ExpandedAllPage allPage;
    ExpandedMissedPage missedPage;
    private ExpandedTodayPage todayPage;
    final PageIndicatorView indicator;
    /**
     * Last button passed to onClear. It is set to null only by a dismiss that finds it open.
     */
    private ClearButton clearButton;

    public ExpandedPagerController(Context context, StatusBarTouchListener statusBarTouchListener, ExpandedView view)
    {
        this.context = context;
        statusBar = statusBarTouchListener;
        this.view = view;
        indicator = (PageIndicatorView)this.view.findViewById(ViewIds.page_indicator);
        indicator.setIndicatorClickListener(new IndicatorClickListener(this));
        indicator.setIndicatorLongClickListener(new IndicatorLongClickListener(this));
        pager = (ViewPager)this.view.findViewById(ViewIds.view_pager);
        pages = new ArrayList();
        adapter = new PagerAdapterImpl(this);
        pageChangeListener = new PageChangeListener(this);
        inflater = LayoutInflater.from(context);
        // setupPages uses the inflater, adapter and page listener assigned above, so it must stay
        // last.
        setupPages();
    }

    private void setupPages()
    {
        todayPage = (ExpandedTodayPage)inflater.inflate(LayoutIds.expanded_today_page, null);
        pages.add(todayPage);
        allPage = (ExpandedAllPage)inflater.inflate(LayoutIds.expanded_all_page, null);
        allPage.setStatusBar(statusBar);
        allPage.setClearButtonInterface(this);
        pages.add(allPage);
        NotificationDispatcher.attachPage(context, allPage);
        allPage.setIsMissedPage(true);
        missedPage = (ExpandedMissedPage)inflater.inflate(LayoutIds.expanded_missed_page, null);
        missedPage.setStatusBar(statusBar);
        pages.add(missedPage);
        NotificationDispatcher.attachPage(context, missedPage);
        // The today page receives the status bar only after every page is in the list.
        todayPage.setPhoneStatusBar(statusBar);
        // The adapter is set only after all pages are in the list, so its first count is 3.
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(pageChangeListener);
    }

    public boolean dismissClearButton()
    {
        boolean closed;
        // Closes only a button that is still open, and a closed one stays stored. The result tells
        // the caller whether a close animation was started.
        if(clearButton != null && clearButton.isOpen())
        {
            clearButton.startCloseAnimation();
            clearButton = null;
            closed = true;
        } else
        {
            closed = false;
        }
        return closed;
    }

    public boolean hasClearButton()
    {
        boolean open;
        // Same test as dismissClearButton, with no side effects.
        if(clearButton != null && clearButton.isOpen())
            open = true;
        else
            open = false;
        return open;
    }

    public ClearButton getClearButton()
    {
        return clearButton;
    }

    public void updateWidget(AppWidgetHostView hostView, String widgetKey, AppWidgetProviderInfo providerInfo)
    {
        // Each key maps to one slot of the today page: weather to top, stock to middle, data to
        // bottom. Unknown keys do nothing.
        if("weather_widget_id".equals(widgetKey))
            todayPage.addTopWidget(hostView, providerInfo);
        else
        if("stock_widget_id".equals(widgetKey))
            todayPage.addMiddleWidget(hostView, providerInfo);
        else
        if("data_widget_id".equals(widgetKey))
            todayPage.addBottomWidget(hostView, providerInfo);
    }

    public void refreshWidget(String widgetKey)
    {
        // Same key mapping as updateWidget, but hides the matching slot.
        if("weather_widget_id".equals(widgetKey))
            todayPage.hideTopWidget();
        else
        if("stock_widget_id".equals(widgetKey))
            todayPage.hideMiddleWidget();
        else
        if("data_widget_id".equals(widgetKey))
            todayPage.hideBottomWidget();
    }

    @Override
    public void onClear(ClearButton button)
    {
        // A new button replaces the stored one without closing it.
        clearButton = button;
    }
}

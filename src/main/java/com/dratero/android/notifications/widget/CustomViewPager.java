package com.dratero.android.notifications.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.dratero.android.notifications.statusbar.TouchFilter;

/**
 * The pager of the pull-down panel. A touch filter may take a gesture away from the pages, e.g.
 * to close an open clear button first.
 */
public class CustomViewPager extends ViewPager {
    private TouchFilter interceptListener;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptTouchEvent(TouchFilter filter) {
        interceptListener = filter;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptListener != null && interceptListener.filterTouch(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

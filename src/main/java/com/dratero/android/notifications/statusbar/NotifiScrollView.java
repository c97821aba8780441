/*
 * Extends ScrollView with two optional hooks: a consumer that sees each touch event first and can
 * take it before any scrolling, and an interceptor whose true result takes the gesture from child
 * views. Exceptions thrown by ScrollView's own touch handling are swallowed and reported as
 * unhandled.
 */
package com.dratero.android.notifications.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NotifiScrollView extends ScrollView
{
    private TouchConsumer touchCallback;
    private TouchInterceptor interceptCallback;

    public NotifiScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public NotifiScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public NotifiScrollView(Context context)
    {
        super(context);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        if (touchCallback != null && touchCallback.consumeTouch(event))
        {
            return true;
        }
        try
        {
            return super.onTouchEvent(event);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (interceptCallback != null)
        {
            // The interceptor is asked first; when it returns true, the default intercept logic is
            // skipped for that event.
            return interceptCallback.interceptTouch(ev) || super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Passing null removes the hook.
     */
    public void setOnTouchEventCallback(TouchConsumer callback)
    {
        this.touchCallback = callback;
    }

    /**
     * 设置拦截触摸事件的回调
     */
    public void setOnInterceptTouchEventCallback(TouchInterceptor callback)
    {
        this.interceptCallback = callback;
    }
}

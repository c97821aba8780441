/*
 * Hosts a slide-to-unlock slider plus a highlight text label that starts hidden. The slider is
 * built with an UnlockSliderListener bound to this view and fills the view's width in onLayout.
 * The label gets its position only when layoutHighlightText is called, which places it just right
 * of the slider. onMeasure sizes the group only from children that are not GONE, so the label adds
 * no width until it is made visible.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Slide-to-unlock view.
 */
public class FmNewUnlockView extends ViewGroup {
    FmNewSliderView sliderView;
    FmNewHighlightTextView highlightTextView;

    public FmNewSliderView getSliderView() {
        return sliderView;
    }

    public void setOnScrollListener(WidgetTouchListener scrollListener){
         sliderView.setOnScrollListener(scrollListener);
    }

    public void setSliderView(FmNewSliderView sliderView) {
        this.sliderView = sliderView;
    }

    public FmNewUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        highlightTextView = new FmNewHighlightTextView(getContext());
        highlightTextView.setVisibility(GONE);
        highlightTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The slider receives this view through UnlockSliderListener; adding the label first puts
        // it beneath the slider in drawing order.
        sliderView = new FmNewSliderView(getContext(), new UnlockSliderListener(this));
         addView(highlightTextView);
        addView(sliderView);
    }

    public void layoutHighlightText() {
        final FmNewHighlightTextView textView = highlightTextView;
        if (textView.getVisibility() != View.GONE) {
            int w = textView.getMeasuredWidth();
            int parentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            // Places the label 30 px past the slider's measured width, e.g. padding 10 and a 300
            // px slider give left = 340; the label keeps its own measured width and the full inner
            // height.
            int left = getPaddingLeft() + sliderView.getMeasuredWidth() + 30;
            int top = getPaddingTop();
            textView.layout(left, top,
			left + w, top + parentHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final FmNewSliderView slider = sliderView;
        if (slider.getVisibility() != View.GONE) {
            int w = getMeasuredWidth();
            int parentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            int left = getPaddingLeft();
            int top = getPaddingTop();
            // The slider spans this view's measured width, starting 5 px left of the padding edge
            // and ending 10 px past padding plus width, so it overhangs both sides; the highlight
            // label is not placed here.
            slider.layout(left - 5, top,
			  left + w + 10, top + parentHeight);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int width = 0;
        int height = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Widths of visible children add up while height takes the tallest, e.g. a 300×80
            // slider with the label GONE and 10 px padding all round gives 320×100 before
            // resolveSize applies the parent's spec.
            width += child.getMeasuredWidth();
            height = Math.max(height, child.getMeasuredHeight());
        }

        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        height = Math.max(height, getSuggestedMinimumHeight());
        width = Math.max(width, getSuggestedMinimumWidth());
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

}

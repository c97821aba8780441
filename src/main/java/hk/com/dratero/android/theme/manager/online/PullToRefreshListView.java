/*
 * A ListView with a pull-to-refresh panel placed either as the first header row or as the last
 * footer row. Touch events record where a drag starts and, while the panel is armed, stretch its
 * padding with the finger. Scroll callbacks move a small state machine between PULL_TO_REFRESH,
 * PULL_TO_UNDO and RELEASE_TO_REFRESH. Lifting the finger in RELEASE_TO_REFRESH enters REFRESHING
 * and calls the refresh callback; otherwise the list jumps past the panel to hide it. The view is
 * its own scroll listener, and a listener set from outside receives each event after the internal
 * handling.
 */
package hk.com.dratero.android.theme.manager.online;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hk.com.dratero.android.theme.manager.Drawables;
import hk.com.dratero.android.theme.manager.Ids;
import hk.com.dratero.android.theme.manager.Layouts;
import hk.com.dratero.android.theme.manager.Strings;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    // Touch support
    private int touchStartY;
    // Refresh view
    private RelativeLayout headerView;
    /**
     * Current step of the state machine, one of the four constants below. REFRESHING switches off
     * the drag and fling handling in onTouchEvent and onScroll.
     */
    int state;
    private TextView statusText;
    private ImageView arrowImage;
    private ProgressBar progressBar;
    private TextView lastUpdatedText;
    /**
     * Padding values read at inflate time; resetPadding restores them after a drag has stretched
     * the panel.
     */
    private int headerPaddingTop;
    private int footerPaddingBottom;
    /**
     * Height of the panel, measured once in initView. The thresholds in onTouchEvent and onScroll
     * compare the panel's edges against it.
     */
    private int refreshViewHeight;
    private static final int PULL_TO_REFRESH = 1;
    private static final int PULL_TO_UNDO = 2;
    private static final int RELEASE_TO_REFRESH = 3;
    private static final int REFRESHING = 4;
    // Animation
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;
    private LayoutInflater inflater;
    private OnScrollListener scrollListener;
    private Callback refreshListener;
    private int scrollState;
    /**
     * Set after a fling reached the panel and the list jumped past it, so the jump can be repeated
     * while the fling continues. It is cleared by setSelection, by touches and by the idle scroll
     * state.
     */
    private boolean selectionPending;
    private boolean isHeaderMode;

    public PullToRefreshListView(Context context) {
        super(context);
        initView(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // The arrow turns through 180 degrees about its centre in 250 ms and keeps the end angle;
        // rotateDownAnimation turns it back.
        rotateUpAnimation = new RotateAnimation(0.0F, -180.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(250L);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
                0.5F);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(250L);
        rotateDownAnimation.setFillAfter(true);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this list as parent only to get layout params; it is not attached.
        // setRefreshViewPosition adds it as header or footer.
        headerView = (RelativeLayout) inflater
                .inflate(Layouts.pull_to_refresh_header, this, false);
        statusText = (TextView) headerView
                .findViewById(Ids.pull_to_refresh_text);
        arrowImage = (ImageView) headerView
                .findViewById(Ids.pull_to_refresh_image);
        progressBar = (ProgressBar) headerView
                .findViewById(Ids.pull_to_refresh_progress);
        lastUpdatedText = (TextView) headerView
                .findViewById(Ids.pull_to_refresh_updated_at);
        arrowImage.setMinimumHeight(50);
        headerView.setOnClickListener(new RefreshClickListener(this));
        headerPaddingTop = headerView.getPaddingTop();
        footerPaddingBottom = headerView.getPaddingBottom();
        state = PULL_TO_REFRESH;
        isHeaderMode = true;
        // Listen to our own scroll events; outside listeners are forwarded
        super.setOnScrollListener(this);
        measureView(headerView);
        refreshViewHeight = headerView.getMeasuredHeight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // In header mode, position 1 is the first real item, so the panel at position 0 starts
        // scrolled out of sight. In footer mode, the selection moves one row up from the first
        // visible one.
        if (isHeaderMode) {
            setSelection(1);
        } else {
            setSelection(getFirstVisiblePosition() - 1);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (isHeaderMode) {
            setSelection(1);
        } else {
            setSelection(getFirstVisiblePosition() - 1);
        }
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        selectionPending = false;
    }

    /**
     * The panel is first removed from wherever the old mode placed it. Exceptions are ignored
     * there, for the case where it was never added. It is then added for the new mode, so the flag
     * must change between those two steps.
     */
    public void setRefreshViewPosition(boolean headerMode) {
        if (isHeaderMode) {
            try {
                removeHeaderView(headerView);
            } catch (Exception e) {
            }
        } else {
            try {
                removeFooterView(headerView);
            } catch (Exception e) {
            }
        }
        isHeaderMode = headerMode;
        if (isHeaderMode) {
            addHeaderView(headerView);
        } else {
            addFooterView(headerView);
        }
    }

    /**
     * Only stores l; the view stays the real scroll listener. onScroll and onScrollStateChanged
     * call l after their own handling.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    public void setOnRefreshListener(Callback refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setLastUpdated(CharSequence lastUpdated) {
        if (lastUpdated != null) {
            lastUpdatedText.setVisibility(View.VISIBLE);
            lastUpdatedText.setText(lastUpdated);
        } else {
            lastUpdatedText.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();
        selectionPending = false;
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Start point for the padding arithmetic in adjustPadding.
            touchStartY = y;
            break;
        case MotionEvent.ACTION_UP:
            // Restores the scroll bar that adjustPadding may have hidden during the drag.
            if (!isVerticalScrollBarEnabled())
                setVerticalScrollBarEnabled(true);
            if (isHeaderMode) {
                // On release at the top, a fully shown panel in RELEASE_TO_REFRESH starts a
                // refresh. Otherwise the panel is reset and the list jumps to position 1 to hide
                // it again.
                if (getFirstVisiblePosition() == 0 && (state != REFRESHING)) {
                    if ((headerView.getBottom() >= refreshViewHeight || headerView
                            .getTop() >= 0)
                            && state == RELEASE_TO_REFRESH) {
                        state = REFRESHING;
                        showRefreshing();
                        fireRefresh();
                    } else if (headerView.getBottom() < refreshViewHeight
                            || headerView.getTop() <= 0) {
                        resetState();
                        setSelection(1);
                    }
                }
            } else if (getLastVisiblePosition() == getCount() - 1
                    && (state != REFRESHING)) {
                // Footer version of the header case, measured against the list height. With a
                // panel height of 60 in a list 800 high, a panel top at or above 740 counts as
                // fully shown.
                if ((headerView.getTop() <= getHeight() - refreshViewHeight || headerView
                        .getBottom() <= getHeight())
                        && state == RELEASE_TO_REFRESH) {
                    state = REFRESHING;
                    showRefreshing();
                    fireRefresh();
                } else if (headerView.getTop() > getHeight() - refreshViewHeight
                        || headerView.getBottom() > getHeight()) {
                    resetState();
                    setSelection(getFirstVisiblePosition() - 1);
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            adjustPadding(event);
            break;
        }
        return super.onTouchEvent(event);
    }

    private void adjustPadding(MotionEvent ev) {
        // Only the historical samples of the move are used, and only while the panel is armed in
        // RELEASE_TO_REFRESH.
        int historySize = ev.getHistorySize();
        for (int i = 0; i < historySize; i++) {
            if (state == RELEASE_TO_REFRESH) {
                if (isVerticalFadingEdgeEnabled())
                    setVerticalScrollBarEnabled(false);
                int historicalY = (int) ev.getHistoricalY(i);
                if (isHeaderMode) {
                    // Padding follows the finger at 1/1.7 of its travel beyond the panel height.
                    // Start 100, finger at 230 and height 60 give (230 - 100 - 60) / 1.7 = 41.2,
                    // truncated to 41 pixels.
                    int paddingTop = (int) (((double) (historicalY
                            - touchStartY - refreshViewHeight) / 1.7d));
                    headerView.setPadding(headerView.getPaddingLeft(),
                            paddingTop, headerView.getPaddingRight(),
                            headerView.getPaddingBottom());
                } else {
                    // Same damping upward for the footer. Start 500, finger at 330 and height 60
                    // give (500 - 330 - 60) / 1.7 = 64.7, truncated to 64.
                    int paddingBottom = (int) (((double) (touchStartY
                            - historicalY - refreshViewHeight) / 1.7d));
                    headerView.setPadding(headerView.getPaddingLeft(),
                            headerView.getPaddingTop(),
                            headerView.getPaddingRight(), paddingBottom);
                }
            }
        }
    }

    private void resetPadding() {
        if (isHeaderMode) {
            headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop, headerView.getPaddingRight(),
                    headerView.getPaddingBottom());
        } else {
            headerView.setPadding(
                    headerView.getPaddingLeft(),
                    headerView.getPaddingTop(),
                    headerView.getPaddingRight(),
                    footerPaddingBottom);
        }
    }

    /**
     * Does nothing when already idle. Otherwise it puts the padding, text, arrow image and
     * progress bar back to the idle look.
     */
    private void resetState() {
        if (state != PULL_TO_REFRESH) {
            state = PULL_TO_REFRESH;
            resetPadding();
            statusText.setText(Strings.pull_to_refresh_idle_label);
            arrowImage.setImageResource(Drawables.pull_to_refresh_arrow);
            arrowImage.clearAnimation();
            arrowImage.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    // Measures the view so its height is known before it is laid out
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null)
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A parent spec of 0 means UNSPECIFIED mode, so no parent width limits the result.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;

        int childHeightSpec;
        // MeasureSpec.EXACTLY is used for a fixed height. Anything else is measured
        // UNSPECIFIED, so getMeasuredHeight yields the wrap-content height.
        if (lpHeight > 0)
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        else
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Drag states change only while the finger is scrolling and no refresh runs. Flings and
        // pending jumps are handled in the branches below.
        if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && state != REFRESHING) {
            if (isHeaderMode) {
                if (firstVisibleItem == 0) {
                    arrowImage.setVisibility(View.VISIBLE);
                    // With a panel height of 60, the arrow flips to release once the panel bottom
                    // reaches 80 or its top reaches 0. Below 80 the state goes to PULL_TO_UNDO,
                    // and the arrow rotates back only when leaving RELEASE_TO_REFRESH.
                    if ((headerView.getBottom() >= refreshViewHeight + 20 || headerView
                            .getTop() >= 0)
                            && state != RELEASE_TO_REFRESH) {
                        statusText.setText(Strings.pull_to_refresh_release_label);
                        arrowImage.clearAnimation();
                        arrowImage.startAnimation(rotateUpAnimation);
                        state = RELEASE_TO_REFRESH;
                    } else if (headerView.getBottom() < refreshViewHeight + 20 && state != PULL_TO_UNDO) {
                        statusText.setText(Strings.pull_to_refresh_pull_label);
                        if (state != PULL_TO_REFRESH) {
                            arrowImage.clearAnimation();
                            arrowImage.startAnimation(rotateDownAnimation);
                        }
                        state = PULL_TO_UNDO;
                    }
                } else {
                    // The panel has scrolled away, so the arrow is hidden and the state drops back
                    // to idle.
                    arrowImage.setVisibility(View.GONE);
                    resetState();
                }
            } else if (firstVisibleItem + visibleItemCount == getCount()) {
                arrowImage.setVisibility(View.VISIBLE);
                // Footer case with a list height of 800 and a panel height of 60. Release is armed
                // when the panel top reaches 720 or its bottom is inside the list. Undo
                // additionally needs the bottom padding back at its resting value.
                if ((headerView.getTop() <= getHeight() - refreshViewHeight - 20 || headerView
                        .getBottom() <= getHeight())
                        && state != RELEASE_TO_REFRESH) {
                    statusText.setText(Strings.pull_to_refresh_release_label);
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUpAnimation);
                    state = RELEASE_TO_REFRESH;
                } else if (headerView.getTop() > getHeight() - refreshViewHeight - 20 && headerView.getPaddingBottom() == footerPaddingBottom
                        && state != PULL_TO_UNDO) {
                    statusText.setText(Strings.pull_to_refresh_pull_label);
                    if (state != PULL_TO_REFRESH) {
                        arrowImage.clearAnimation();
                        arrowImage.startAnimation(rotateDownAnimation);
                    }
                    state = PULL_TO_UNDO;
                }
            } else {
                arrowImage.setVisibility(View.GONE);
                resetState();
            }
        } else if (scrollState == OnScrollListener.SCROLL_STATE_FLING && state != REFRESHING) {
            if (isHeaderMode && firstVisibleItem == 0) {
                // A fling that reaches the panel jumps past it. setSelection clears
                // selectionPending, so the flag must be set after the call.
                setSelection(1);
                selectionPending = true;
            } else if (!isHeaderMode && firstVisibleItem + visibleItemCount == getCount()
                    && headerView.getTop() <= getHeight()) {
                setSelection(getFirstVisiblePosition() - 1);
                selectionPending = true;
            }
        } else if (selectionPending && scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            // Reached only during REFRESHING, since other fling cases are taken by the branch
            // above. While a jump is pending, the list keeps being pushed past the panel.
            if (isHeaderMode) {
                setSelection(1);
            } else {
                setSelection(getFirstVisiblePosition() - 1);
            }
        }
        // The outside listener runs after the internal handling, with the same arguments.
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // An idle state ends any fling, so pending jumps are dropped.
        if (this.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            selectionPending = false;
        }
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
    }

    public void showRefreshing() {
        // Puts the panel back to resting padding and swaps the arrow for the progress bar. The
        // arrow drawable is cleared here, and resetState sets it again.
        resetPadding();
        arrowImage.setVisibility(View.GONE);
        arrowImage.setImageDrawable(null);
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText(Strings.pull_to_refresh_refreshing_label);
        state = REFRESHING;
    }

    public void fireRefresh() {
        Log.d("PullToRefreshListView", "onRefresh");
        // Nothing is called when no listener was set.
        if (refreshListener != null)
            refreshListener.onRefresh();
    }
}

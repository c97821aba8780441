/*
 * A ListView that draws a header view over the top of the list, placed according to the state its
 * adapter reports for a position. onMeasure and onLayout size and place the header along with the
 * list, configureHeaderView sets its offset and visibility, and dispatchDraw draws it after the
 * rows so it covers them. The adapter given to setAdapter must implement PinnedHeaderAdapter, and
 * onLayout also casts it to SectionListAdapter.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
	public interface PinnedHeaderAdapter {

		/**
		 * States returned by getPinnedHeaderState: hide the header, show it at the top, or shift
		 * it up by how far the first row's bottom overlaps it.
		 */
		public static final int PINNED_HEADER_GONE = 0;
		public static final int PINNED_HEADER_VISIBLE = 1;
		public static final int PINNED_HEADER_PUSHED_UP = 2;

		int getPinnedHeaderState(int position);
		void configurePinnedHeader(View header, int position, int alpha);
	}

	private PinnedHeaderAdapter adapter;
	private View headerView;

	/**
	 * Read by dispatchDraw; PINNED_HEADER_GONE clears it and the other two states set it.
	 */
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;

		// Disable vertical fading when the pinned header is present
		if (headerView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}
	
	@Override
    public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// An adapter that does not implement PinnedHeaderAdapter raises ClassCastException here,
		// and configureHeaderView depends on this field.
		this.adapter = (PinnedHeaderAdapter) adapter;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			 // The header is measured with the list's own specs, and its size is cached for
			 // onLayout and configureHeaderView.
			 measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			 headerWidth = headerView.getMeasuredWidth();
			 headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
			
			System.out.println(" onLayout  ....  configureHeaderView ");

			// The header is configured for the first visible row only when the
			// SectionListAdapter's linked adapter has items.
			if(((SectionListAdapter)adapter).getLinkedAdatper().items.size() > 0)
				configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int position) {
		if (headerView == null) {
			return;
		}

		int state = adapter.getPinnedHeaderState(position);
		switch (state) {
			case PinnedHeaderAdapter.PINNED_HEADER_GONE: {
				headerVisible = false;
				break;
			}
	
			case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE: {
				adapter.configurePinnedHeader(headerView, position, 0);
				if (headerView.getTop() != 0) {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
				headerVisible = true;
				break;
			}
	
			case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP: {
				View firstView = getChildAt(0);
				// With no child rows yet, nothing changes, including headerVisible.
				if(firstView != null){
					int bottom = firstView.getBottom();
					int headerHeight = headerView.getHeight();
					int y;
					int alpha;
					// For example, a header height of 40 and a first row bottom of 25 give y =
					// -15, so the header spans -15 to 25.
					if (bottom < headerHeight) {
						y = (bottom - headerHeight);
						// Both branches pass an alpha of 0 to configurePinnedHeader.
						alpha = (headerHeight + y) * 0 / headerHeight;
					} else {
						y = 0;
						alpha = 0;
					}
					adapter.configurePinnedHeader(headerView, position, alpha);
					if (headerView.getTop() != y) {
						headerView.layout(0, y, headerWidth, this.headerHeight + y);
					}
					headerVisible = true;
				}
				break;
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			drawChild(canvas, headerView, getDrawingTime()); 
		}
	}
}

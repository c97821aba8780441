/*
 * Adds drag-to-reorder to a ListView whose adapter is a HeaderViewListAdapter wrapping a
 * DragListAdapter. A press near the row's ViewIds.O child hides that row and shows a bitmap copy
 * of it in a floating window. While the drag lasts, onTouchEvent moves the copy, swaps adapter
 * items as the finger crosses rows and scrolls the list near the top and bottom zones. Up or
 * cancel removes the window and asks the adapter to redraw. dragPosition, fromPosition, the
 * offsets and the boundaries are set on the down event and then read by every later step.
 */
package com.dratero.android.notifications.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.settings.DragListAdapter;

public class DragListView extends ListView {
	private LinearLayout dragLayout;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	/**
	 * dragPosition is the row under the finger. fromPosition is the slot the dragged item occupies
	 * now and follows it after each swap.
	 */
	private int dragPosition;
	private int fromPosition;
	
    /**
     * dragOffset is the finger's distance below the touched row's top. rawOffset converts list
     * coordinates to screen coordinates for the floating window.
     */
    private int dragOffset;
    private int rawOffset;
	private int scrollSpeed;
	/**
	 * Auto-scroll starts when the finger goes above topBoundary or below bottomBoundary. Both are
	 * set on each down event that starts a drag.
	 */
	private int topBoundary;
	private int bottomBoundary;
	
	private final int touchSlop;

	public DragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only the down event sets up a drag. Every later event goes through the normal ListView
		// interception.
		if (ev.getAction() != MotionEvent.ACTION_DOWN) {
			return super.onInterceptTouchEvent(ev);
		}
		
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		
		fromPosition = dragPosition = pointToPosition(x, y);
		
		if (dragPosition == AdapterView.INVALID_POSITION) {
			return super.onInterceptTouchEvent(ev);
		}
		
		// getChildAt() counts visible children, so the adapter position is converted by
		// subtracting the first visible position.
		ViewGroup itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
		System.out.println(" getFirstVisiblePosition  "+ getFirstVisiblePosition() + " dragPosition "+ dragPosition);
		
		dragOffset = y - itemView.getTop();
		// For example, rawY 500 with view y 300 gives rawOffset 200.
		rawOffset = (int) (ev.getRawY() - y);
		
		View view = itemView.findViewById(ViewIds.O);
		// The grab area is anything right of a point 20 px left of the handle view's left edge. A
		// handle at 600 accepts x above 580.
		if (view != null && x > view.getLeft() - 20 && view.getVisibility() == View.VISIBLE) {
			// With height 900, y 100 and slop 16: topBoundary = min(84, 300) = 84 and
			// bottomBoundary = max(116, 600) = 600. The start point is never inside a scroll zone.
			topBoundary = Math.min(y - touchSlop, getHeight() / 3);
			bottomBoundary = Math.max(y + touchSlop, getHeight() * 2 / 3);
			itemView.setVisibility(View.GONE);
			itemView.setDrawingCacheEnabled(true);
			itemView.buildDrawingCache();
			
			// If the bitmap can't be made, the error is printed and no floating view is added, so
			// onTouchEvent keeps the plain list behaviour.
			try{
				Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache());
				showDragView(bitmap, y);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// Normal interception is used only when the first row is touched while the list is at its
		// top. Otherwise it returns false and the down event goes on to the children.
		if (getFirstVisiblePosition() == 0 && dragPosition == 0) {
			return super.onInterceptTouchEvent(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Drag mode lasts as long as the floating view exists. Every event is then consumed here
		// and never reaches the ListView's own scrolling.
		if (dragLayout != null && dragPosition != AdapterView.INVALID_POSITION) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				moveDragView((int) ev.getY());
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// The y value is read before the window is removed and then passed to dropAt() for
				// the final position.
				int y = (int) ev.getY();
				removeDragView();
				dropAt(y);
				break;
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
	

	public void setPrentView(ScrollView p){
		
	}


	// 创建拖动view
	public void showDragView(Bitmap bitmap, int y) {
		removeDragView();
		layoutParams = new WindowManager.LayoutParams();

		layoutParams.gravity = Gravity.TOP;
		layoutParams.x = 0;
		// Places the copy's top where the row's top was, in screen terms: y 300, dragOffset 40 and
		// rawOffset 200 give 460.
		layoutParams.y = y - dragOffset + rawOffset;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Not focusable and not touchable, so touches keep going to the list's window and not to
		// the overlay.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN; 

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout linearLayout = new LinearLayout(getContext());
		params.gravity = Gravity.CENTER;
		// Translucent black behind the row image.
		linearLayout.setBackgroundColor(0x40000000);

		ImageView imageView = new ImageView(getContext());
		imageView.setImageBitmap(bitmap);
		linearLayout.addView(imageView, params);

		windowManager = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		windowManager.addView(linearLayout, layoutParams);
		dragLayout = linearLayout;
	}

	public void removeDragView() {
		if (dragLayout != null) {
			// windowManager is assigned in showDragView() before dragLayout becomes non-null, so
			// it is set here.
			windowManager.removeView(dragLayout);
			dragLayout = null;
		}
	}

	// 移动在根据触摸位置，移动拖动view
	public void moveDragView(int y) {
		if (dragLayout != null) {
			layoutParams.alpha = 0.8f;
			layoutParams.y = y - dragOffset + rawOffset;
			windowManager.updateViewLayout(dragLayout, layoutParams);
		}

		// Probes at x = 0, so only the vertical position selects the row. An invalid result keeps
		// the last valid dragPosition.
		int position = pointToPosition(0, y);
		if (position != AdapterView.INVALID_POSITION) {
			dragPosition = position;
		}

		// Items are swapped first, then the list scrolls, using the dragPosition this pass has
		// just updated.
		updateDragPosition(y);
		autoScroll(y);
	}

	public void autoScroll(int y) {
		if (y < topBoundary) {
			// Inside the top zone the speed is positive: topBoundary 84 and y 34 give 50/10 + 1 =
			// 6. In the bottom zone it is negative: bottomBoundary 600 and y 700 give -101/10 =
			// -10.
			scrollSpeed = ((topBoundary - y) / 10) + 1;
		} else if (y > bottomBoundary) {
			scrollSpeed = -(y - bottomBoundary + 1) / 10;
		} else {
			scrollSpeed = 0;
		}
		View itemView = getChildAt(dragPosition - getFirstVisiblePosition());
		if (itemView != null) {
			// Moves the dragged row's top by scrollSpeed. A positive value pushes it down, which
			// brings earlier rows into view.
			setSelectionFromTop(dragPosition, itemView.getTop() + scrollSpeed);
		}
	}

	private void updateDragPosition(int y) {
		DragListAdapter dragListAdapter = (DragListAdapter) ((HeaderViewListAdapter) getAdapter())
				.getWrappedAdapter();
		// Shows the dragged item again while it moves. A swap runs only when the row changed and
		// lies inside the swappable range: with a count of 10, only positions 3 to 7 take part.
		if (dragPosition < getAdapter().getCount()) {
			dragListAdapter.isHidden = false;
			if (dragPosition != fromPosition) {
				if (dragPosition > 2 && dragPosition < getAdapter().getCount()-2) { // 前3项与最后2项不参与交换
					dragListAdapter.update(fromPosition, dragPosition);
					// fromPosition follows the item, so the next swap starts from its new slot.
					fromPosition = dragPosition;
				}
			}
		}

		// Re-probes after the swap so the next move starts from the row now under the finger.
		int position = pointToPosition(0, y);
		if (position != AdapterView.INVALID_POSITION) {
			dragPosition = position;
		}
		if (y < getChildAt(0).getTop()) {
			// Above the first visible row.
			dragPosition = 1;
		} else if (y > getChildAt(getChildCount() - 1).getBottom()) {
			// Below the last visible row.
			dragPosition = dragListAdapter.getCount() - 1;
		}

	}

	public void dropAt(int y) {
		DragListAdapter dragListAdapter = (DragListAdapter) ((HeaderViewListAdapter) getAdapter())
				.getWrappedAdapter();
		int position = pointToPosition(0, y);
		if (position != AdapterView.INVALID_POSITION) {
			dragPosition = position;
		}
		// isHidden goes back to true, after being set false during moves, and the list rebuilds
		// its rows with that state.
		dragListAdapter.isHidden = true;
		dragListAdapter.notifyDataSetChanged();
	}

}

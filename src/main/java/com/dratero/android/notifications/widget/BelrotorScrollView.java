/*
 * Gives a pull-past-the-edge effect to the first child of a vertical scroll view. When the scroll
 * position is at the top or bottom limit, each move shifts the child by half the finger's travel
 * through a direct layout() call. On release, the child is laid out back at the bounds it had
 * before the pull, with a 500 ms translate animation. originalBounds is the shared state: it is
 * empty when no pull is active and is filled once per pull.
 */
package com.dratero.android.notifications.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BelrotorScrollView extends ScrollView {
	private View child;

	/**
	 * Empty while no pull is active. Filled on the first move at an edge and cleared by
	 * restoreLayout(), so hasMoved() reads it directly.
	 */
	private final Rect originalBounds = new Rect();

	private float lastY;

	/**
	 * Re-seeds lastY on the first move after each up, so the first delta of a new gesture is zero
	 * rather than a jump.
	 */
	private boolean firstMove = true;

	public BelrotorScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			child = getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (child == null) {
			return true;
		}
		handleTouch(ev);
		return super.onTouchEvent(ev);
	}

	public void handleTouch(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;

		case MotionEvent.ACTION_UP:
			firstMove = true;
			if (hasMoved()) {
				restoreLayout();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (firstMove) {
				lastY = ev.getY();
				firstMove = false;
			}

			float curY = ev.getY();
			// Halves the finger travel: a 40 px drag moves the child 20 px. The int cast truncates
			// toward zero, so a 1 px step moves nothing.
			int dy = (int) ((curY - lastY) / 2);
			lastY = curY;

			if (isAtEdge()) {
				// Recorded only once per pull, so the restore target is the position before any
				// shift and not an already-moved one.
				if (originalBounds.isEmpty()) {
					originalBounds.set(child.getLeft(), child.getTop(),
							child.getRight(), child.getBottom());
				}
				int dt = child.getTop() + dy;
				int db = child.getBottom() + dy;
				child.layout(child.getLeft(), dt, child.getRight(), db);
			}
			break;
		}
	}

	public void restoreLayout() {
		TranslateAnimation ta = new TranslateAnimation(0, 0, child.getTop(),
				originalBounds.top);
		ta.setDuration(500);

		child.startAnimation(ta);
		child.layout(originalBounds.left, originalBounds.top,
				originalBounds.right, originalBounds.bottom);

		originalBounds.setEmpty();
	}

	public boolean hasMoved() {
		return !originalBounds.isEmpty();
	}

	public boolean isAtEdge() {
		int offset = child.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();

		// At the top when scrollY is 0, and at the bottom when scrollY equals the child height
		// minus the view height (child 1500, view 1000 gives 500). If the child is shorter than
		// the view, the offset is negative and only the top case can match.
		return (scrollY == 0 || scrollY == offset);
	}
}

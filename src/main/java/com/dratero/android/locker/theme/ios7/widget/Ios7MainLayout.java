/*
 * Root lock-screen layout that paints the wallpaper itself and turns a drag from a tracked area
 * into an unlock or a snap-back. Its first child is an Ios7PushLayout whose vertical scroll
 * reveals what lies beneath. onDraw clips the wallpaper to the part still covered and lays a theme
 * fill over it, with an alpha that follows notifications or the horizontal scroll of the pages
 * view. A touch that begins in the tracked view's area is intercepted and fed to a
 * GestureDetector, and on release animateSlide uses the push layout's Scroller to finish or undo
 * the push.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.dratero.android.locker.LockerIds;
import com.dratero.android.locker.settings2.LockerPrefs;

import org.ralvoto.uihelper.util.BlurSettings;

public class Ios7MainLayout extends LinearLayout {
    private Bitmap lastBitmap = null;
    private Drawable background = null; // background drawable
    /**
     * Holds either the background bitmap or an upscaled copy covering the screen; it is read only
     * when the background is a BitmapDrawable.
     */
    private Bitmap backgroundBitmap = null; // actual bitmap to be drawn
    private Drawable fakeLayerDrawable = null;
    private GestureDetector gestureDetector = null;
    /**
     * The still-covered part of the screen; onDraw sets its bottom from the push layout's scroll
     * before drawing.
     */
    private final Rect clipRect = new Rect();
    private final Paint bitmapPaint = new Paint();
    private View trackView = null;
    /**
     * Set when a touch-down lands in the tracked area and kept until that gesture's ACTION_UP is
     * handled.
     */
    boolean intercepting = false;
    private final Rect trackRect = new Rect();
    Ios7PushLayout pushLayout = null;
    private Scroller scroller = null;
    private Ios7Pages pages = null;
    private final Paint fillPaint = new Paint();
    private final ColorDrawable blackDrawable = new ColorDrawable(Color.BLACK);
    private FmLockNotificationView notificationView = null;
    private Context context = null;
    private int screenWidth = 0;
    private int screenHeight = 0;

    private org.ralvoto.uihelper.ThemeHelper lockerTheme;

    private final GestureDetector.OnGestureListener gestureListener = new MainLayoutGestureListener(this);

    public Ios7MainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        lockerTheme = org.ralvoto.uihelper.ThemeHelper.getInstance(context, "key_locker");
        lockerTheme.setActive(true);
    }

    public Ios7MainLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        context = getContext();
        // The shorter side is used as width and the longer as height, so all geometry here assumes
        // portrait.
        screenWidth = LockerPrefs.getShortestScreenSide(context);
        screenHeight = LockerPrefs.getLongestScreenSide(context);
        clipRect.set(0, 0, screenWidth, screenHeight);
        blackDrawable.setBounds(0, 0, screenWidth, screenHeight);
        // A LinearLayout skips onDraw by default; without this the wallpaper and fill would never
        // be painted.
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, gestureListener);
        // Requires the first child to be an Ios7PushLayout, whose Scroller drives animateSlide.
        pushLayout = (Ios7PushLayout) getChildAt(0);
        scroller = pushLayout.getScroller();
        pages = (Ios7Pages) findViewById(LockerIds.pages);
        notificationView = (FmLockNotificationView) findViewById(LockerIds.notificationView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Repeats the size set-up on each attach and relies on context having been stored in
        // onFinishInflate.
        screenWidth = LockerPrefs.getShortestScreenSide(context);
        screenHeight = LockerPrefs.getLongestScreenSide(context);
        clipRect.set(0, 0, screenWidth, screenHeight);
        blackDrawable.setBounds(0, 0, screenWidth, screenHeight);
    }

    public void resetScroll() {
        if (pushLayout != null) {
            pushLayout.scrollTo(0, 0);
        }
        clipRect.set(0, 0, screenWidth, screenHeight);
    }
	
    public void setTrackView(View trackView) {
        if (this.trackView != trackView) {
            if (this.trackView != null) {
                this.trackView.setOnTouchListener(null);
            }
            this.intercepting = false;
            this.trackView = trackView;
		
        }
    }

    @Override
    public Drawable getBackground() {
        return background;
    }

    @Override
    public void setBackgroundColor(int color) {
        setBackgroundDrawable(new ColorDrawable(color));
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (background instanceof BitmapDrawable) {
            Bitmap newBitmap = ((BitmapDrawable) background).getBitmap();
            // Setting the same bitmap again returns early and skips the rescale and redraw.
            if (newBitmap == lastBitmap) {
                return;
            } else {
                lastBitmap = newBitmap;
            }
        }
        this.background = background;
        updateBackgroundBitmap();
        invalidate();
    }

    public void setFakeLayerDrawable(Drawable fakeDrawable) {
        if (fakeDrawable != fakeLayerDrawable) {
            fakeLayerDrawable = fakeDrawable;

        }
    }

    private void updateBackgroundBitmap() {
        if (background instanceof BitmapDrawable) {
            Bitmap clip = ((BitmapDrawable) background).getBitmap();
            // Scaled only when smaller than the screen in either dimension; a larger bitmap is
            // kept as is and clipped during drawing.
            if (clip.getWidth() < screenWidth || clip.getHeight() < screenHeight) {
                clip = cn.belrotor.ioslikeui.graphics.BitmapUtils.scaleBitmap(clip, screenWidth, screenHeight, true);
            }
            lockerTheme.setBackgroundBitmap(clip);
            fillPaint.setColor(lockerTheme.getFillColor());
            backgroundBitmap = clip;
        }
    }

    private void checkTrackTouch(MotionEvent ev) {
        int action = ev.getAction();
        // Only a touch-down can start interception, and trackView must be set before one arrives.
        if (action == MotionEvent.ACTION_DOWN) {
            if (trackView.getVisibility() == View.VISIBLE) {
                int[] loc = new int[2];
                trackView.getLocationInWindow(loc);

                // The hit area runs from half the tracked view's size above and left of its window
                // position to the screen's far corner; e.g. a view at (100, 1000) sized 200×80 on
                // a 720×1280 screen gives (0, 960, 720, 1280).
                trackRect.set(loc[0] - trackView.getWidth() / 2,
                        loc[1] - trackView.getHeight() / 2,
                        LockerPrefs.getShortestScreenSide(context),
                        LockerPrefs.getLongestScreenSide(context));

                if (trackRect.contains((int) ev.getX(), (int) ev.getY())) {
                    intercepting = true;
                }
            }
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        checkTrackTouch(ev);
		
        if (intercepting) {

            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        if (!intercepting) {
            handled = super.onTouchEvent(event);
        } else {
            // The gesture detector gets the first look; only when it does not consume the event
            // does a release decide the outcome.
            boolean ret = gestureDetector.onTouchEvent(event);
            if (!ret) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Unlocks when more than half the height is uncovered: with height 1280
                        // and clip bottom 500, 780 > 640 unlocks, while a bottom of 700 snaps
                        // back; the returned value is then taken from the base class.
                        handled = getHeight() - clipRect.bottom > getHeight() * 0.5;
                        animateSlide(handled, 300);
                        intercepting = false;
                        break;

                }
                handled = super.onTouchEvent(event);
            }
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
		
        if (background != null) {
            // The wallpaper is drawn only above the pushed layer: scrollY 300 on a 1280 screen
            // keeps rows 0 to 980, and whenever any scroll has happened the fake layer fills the
            // whole screen first.
            clipRect.bottom = screenHeight - pushLayout.getScrollY();
            if (clipRect.bottom < screenHeight && fakeLayerDrawable != null) {
                fakeLayerDrawable.setBounds(0, 0, screenWidth, screenHeight);
                fakeLayerDrawable.draw(canvas);
            }
            if (clipRect.bottom > 1) {
                if (background instanceof BitmapDrawable) {
                    canvas.drawBitmap(backgroundBitmap, clipRect, clipRect, bitmapPaint);
                } else if (background instanceof ColorDrawable) {
                    background.setBounds(clipRect);
                    background.draw(canvas);
                }
            }
            int fillAlpha = 0;
            // A lock-down paints plain black over the wallpaper and skips the fill entirely.
            if (pages.isLockDown()) {
                blackDrawable.draw(canvas);
                lockerTheme.resetOverlay();
            } else {
		
                // With notifications the fill is opaque, and invalidate keeps scheduling redraws
                // for as long as any are shown.
                if (notificationView.getNotificationCount() > 0) {
                    fillAlpha = 255;
                    invalidate();
                } else if (pages.getPageCount() > 1) {
                    fillAlpha = pages.getScrollX();
                    if (fillAlpha >= 0) {
                        if (fillAlpha > screenWidth) {
                            fillAlpha = screenWidth;
                        }
                    } else {
                        fillAlpha = 0;
	
                    }
                    // Clamped scrollX maps linearly to alpha: 0 gives 255, 360 of 720 gives 127,
                    // and 720 or more gives 0.
                    fillAlpha = (int) ((1.0f - (float) fillAlpha / screenWidth) * 255.0f);
                }
                lockerTheme.setFillAlpha(fillAlpha);
                if (fillAlpha > 0) {
                    fillPaint.setAlpha(fillAlpha);

                    if (BlurSettings.isLockerBlurEnabled(context)) {
                        Bitmap bitmap = lockerTheme.getBlurredBackground();
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, clipRect, clipRect, fillPaint);
                        }

                    } else {
                        canvas.drawRect(clipRect, fillPaint);
                    }
                }
            }
            super.onDraw(canvas);
        }
    }

    final void animateSlide(boolean unlock, int delay) {
        int scrollY = pushLayout.getScrollY();
        if (unlock) {
            // Unlock scrolls the rest of the way to the full height in 300 ms; otherwise the
            // layout returns to 0 in 200 ms.
            final int dy = getHeight() - scrollY;
            scroller.startScroll(0, scrollY, 0, dy, 300);
        } else {
            scroller.startScroll(0, scrollY, 0, -scrollY, 200);
        }
        // Scroller only computes positions, so the push layout must redraw for the motion to show.
        pushLayout.postInvalidate();
    }

    public void setOnPushCompletedListener(PageListener listener) {
        pushLayout.setOnPushCompletedListener(listener);
    }
}

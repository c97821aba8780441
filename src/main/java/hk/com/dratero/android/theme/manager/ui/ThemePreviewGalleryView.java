/*
 * A horizontal pager for a theme's preview images, with a row of page dots in a strip at the
 * bottom. Each child is measured and laid out as one view-wide page with its image centred at a
 * fixed aspect ratio, and setPageWidthInternal derives the scroll limits from the page width and
 * child count. Touches go through a GestureDetector: onScroll drags the view with up to half a
 * page of overscroll and onFling jumps a page. On finger up, snapToPage or clampScroll starts a
 * 500 ms Scroller animation that computeScroll plays out. scrollX holds the target offset, while
 * scrollPosition follows the visible one for drawing the dots.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import hk.com.dratero.android.theme.manager.Dimens;
import hk.com.dratero.android.theme.manager.IconIds;

public class ThemePreviewGalleryView extends ViewGroup implements GestureDetector.OnGestureListener {
    
    /**
     * Child width divided by child height.
     */
    private float aspectRatio;

    private int paddingTop;

    /**
     * Height of the bottom strip that holds the page dots; it is taken out of each child's height.
     */
    private int pageHeight;

    /**
     * Number of children when the page width was last set; one dot is drawn per page.
     */
    private int pageCount;

    /**
     * Page whose dot is drawn in the active colour.
     */
    private int currentPage;

    private int dotRadius;

    private int dotColorInactive;

    private int dotColorActive;

    private Paint dotPaint;

    private Scroller scroller;

    /**
     * How far past maxScroll a drag may go: half a page.
     */
    private int maxOffset;

    /**
     * Lowest offset a drag may reach, minus half a page, so the first page can be pulled past its
     * start.
     */
    private int minScroll;

    /**
     * Offset of the last page, (childCount - 1) * pageWidth. Drags and flings are limited against
     * it, and snapToPage pulls back to it.
     */
    private int maxScroll;

    /**
     * Offset at which the dots are drawn. It follows the visible scroll, so the dots stay fixed on
     * screen while the canvas scrolls.
     */
    private int scrollPosition;

    private int pageWidth;

    /**
     * Logical scroll offset in pixels. During a snap or fling animation it already holds the
     * destination while the view is still moving.
     */
    private int scrollX;
    
    private GestureDetector gestureDetector;

    public ThemePreviewGalleryView(Context context) {
        
        super(context);
        
        initView(context);
    }

    public ThemePreviewGalleryView(Context context, AttributeSet attrs) {
        
        super(context, attrs);
        
        initView(context);
    }

    public ThemePreviewGalleryView(Context context, AttributeSet attrs, int defStyle) {
        
        super(context, attrs, defStyle);
        
        initView(context);
    }

    public void setPaddingTop(int ptop) {
        this.paddingTop = ptop;
    }

    /**
     * Takes a percentage, so 75 becomes 0.75.
     */
    public void setAspect(int aspect) {
        this.aspectRatio = (float) aspect / 100;
    }

    public void setPageHeight(int ph) {
        this.pageHeight = ph;
    }

    /**
     * Sets the page width and resets the scroll position.Note that it should be called after
     * the ThemePreviewGalleryView's dimension have been initialized.
     */
    public void updatePageWidth(int pw) {
        
        // If pw is 0 or less, the scroll limits keep their old values.
        setPageWidthInternal(pw);
        
        // With at least two children, the view opens on the second page. For example, three
        // children at pw 480 give maxScroll 960, so the view starts at offset 480 with page 1
        // active; a single child gives maxScroll 0 and opens on page 0.
        if (this.maxScroll >= this.pageWidth) {
            this.scrollX = this.pageWidth;
            this.currentPage = 1;
            this.scrollPosition = this.pageWidth;
            scrollTo(this.pageWidth, 0);
        } else {
            this.scrollX = 0;
            this.currentPage = 0;
            this.scrollPosition = 0;
            scrollTo(0, 0);
        }
    }

    /**
     * Performs the same reset as updatePageWidth, using this view's current width as the page
     * width.
     */
    public void updatePageWidthToView() {
        setPageWidthInternal(getWidth());
        
        if (maxScroll >= pageWidth) {
            scrollX = pageWidth;
            currentPage = 1;
            scrollPosition = pageWidth;
            scrollTo(pageWidth, 0);
        } else {
            scrollX = 0;
            currentPage = 0;
            scrollPosition = 0;
            scrollTo(0, 0);
        }
    }

    /**
     * Sets defaults that the activity's setters may replace, reads the dot colours and radius from
     * resources, and creates the scroller and gesture detector.
     */
    private void initView(Context context) {
        
        Resources res = getResources();
        
        this.paddingTop = 10;
        this.aspectRatio = 0.75f;
        this.pageHeight = 40;
        this.pageCount = 0;
        this.currentPage = 0;
        this.scrollPosition = 0;

        this.dotColorInactive = res.getColor(IconIds.pageDotColor);
        this.dotColorActive = res.getColor(IconIds.pageDotColorActive);
        
        this.dotRadius = res.getDimensionPixelSize(Dimens.dot_radius);
        
        this.dotPaint = new Paint();
        this.dotPaint.setStyle(Paint.Style.FILL);
        this.dotPaint.setAntiAlias(true);
        
        this.scroller = new Scroller(context);
        gestureDetector = new GestureDetector(this);
        // A ViewGroup skips onDraw by default; clearing this flag lets the page dots be drawn.
        setWillNotDraw(false);
        
    }

    /* 
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        
        // Child sizes come from the given height, and the given width is passed straight through,
        // so an UNSPECIFIED spec leaves no usable size.
        if (wMode == MeasureSpec.UNSPECIFIED || hMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("ThemePreviewGallery cannot have UNSPECIFIED dimensions");
        }
        
        for (int i = 0; i < getChildCount(); i++) {
            
            View child = getChildAt(i);
            
            ViewGroup.LayoutParams viewLayoutParams = child.getLayoutParams();
            // With hSize 800, paddingTop 10, pageHeight 40 and aspect 0.75, each child is measured
            // at 750 high and 562 wide, the size onLayout gives it.
            viewLayoutParams.height = hSize - this.paddingTop - this.pageHeight;
            // Each child's layout params are overwritten on every measure, so any sizes set in XML
            // are replaced.
            viewLayoutParams.width = (int) (viewLayoutParams.height * this.aspectRatio);
            
            child.measure(MeasureSpec.makeMeasureSpec(viewLayoutParams.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(viewLayoutParams.height, MeasureSpec.EXACTLY));

        }
        
        // The view takes exactly the size it is offered, whatever its children measure.
        setMeasuredDimension(wSize, hSize);
    }

    /* 
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        
        // Page i spans [size*i, size*(i+1)] in this view's own coordinates, and the image is
        // centred with hMargin on each side. For example, width 600, height 650, padding 10, strip
        // 40 and aspect 0.75 give a 450-wide image with hMargin 75.
        int size = r - l; //the size of the page.

        // Horizontal space left on each side of the centred image.
        int hMargin = (int) (0.5f * ((r - l) - (b - t - this.paddingTop - this.pageHeight)
                * this.aspectRatio));
        
        for (int i = 0; i < getChildCount(); i++) {
            
            View child = getChildAt(i);
            
            // Children stand side by side one view width apart, so scrolling by the view width
            // moves exactly one page.
            child.layout(hMargin + size * i, this.paddingTop, size * (i + 1) - hMargin,
                    b - t - this.pageHeight);

        }
        
        // maxScroll is 0 before a page width has been set and also when there is only one child.
        // In either case, the page width is read again from the view's current width.
        if (this.maxScroll == 0) {
            updatePageWidthToView();
        }
        
    }

    /* 
     * @see android.view.View#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Centres 2n+1 slots, each one dot-diameter wide, and puts the dots in the odd slots. For
        // example, width 480, radius 4 and 3 pages span 56 px, so px is 212 and the dots fall at
        // 220, 236 and 252, 16 px apart. scrollPosition is added because the canvas is drawn in
        // scrolled coordinates.
        int px = (getWidth() - dotRadius * 2 * (pageCount * 2 + 1)) / 2;
        // Vertical middle of the bottom strip.
        int py = getHeight() - pageHeight + pageHeight / 2;
        
        for (int i = 0; i < pageCount; i++) {
            if (i == currentPage) {
                dotPaint.setColor(dotColorActive);
            } else {
                dotPaint.setColor(dotColorInactive);
            }
            canvas.drawCircle(px + dotRadius * 2 * (i * 2 + 1) + scrollPosition, py, dotRadius,
                    dotPaint);
            
        }
    }

    /**
     * While the Scroller is running, each frame copies its current X into scrollPosition and the
     * view scroll. postInvalidate then asks for another frame, which calls this method again until
     * the animation ends.
     */
    @Override
    public void computeScroll() {
        
        if (scroller.computeScrollOffset()) {
            scrollPosition = scroller.getCurrX();
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
        
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        // The detector runs first, so on finger up any onFling has already moved scrollX before
        // snapToPage runs.
        boolean eventConsumed = gestureDetector.onTouchEvent(event);
        
        if (event.getAction() == MotionEvent.ACTION_UP) {
            snapToPage();
        }
        
        // For ACTION_DOWN this value is onDown's true, which keeps the rest of the gesture coming
        // to this view.
        return eventConsumed;
    }

    /* 
     * @see android.view.GestureDetector$OnGestureListener#onDown(android.view.MotionEvent)
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // do nothing
        return true;
    }

    /* 
     * @see android.view.GestureDetector$OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        
        boolean consumed = false;
        
        // Only gestures shorter than 300 ms from down to up count as a toss.
        long timeDiff = e2.getEventTime() - e1.getEventTime();
        
        if (timeDiff >= 300) { //not treated as a toss

            return consumed;
        }
        
        // Flings are ignored while scrollX is at most one page width.
        if (this.scrollX <= this.pageWidth) {

            return consumed;
        }
        
        // delta becomes scrollX modulo pageWidth by repeated subtraction. For example, pageWidth
        // 480 and scrollX 1100 give delta 140. A leftward fling within maxScroll turns it into
        // -340 and moves the view forward to 1440; otherwise the view goes back to 960.
        int delta = this.scrollX;
        
        while (delta >= this.pageWidth) {
            delta -= this.pageWidth;
        }
        
        if (this.scrollX <= this.maxScroll) {
            if (velocityX < 0) {
                delta -= this.pageWidth;
            }
        }
        
        this.scrollPosition = this.scrollX;
        
        // Animates by -delta over 500 ms, then sets scrollX to the destination at once.
        // currentPage is updated by snapToPage, which follows on the same finger-up event.
        this.scroller.startScroll(this.scrollX, 0, -delta, 0, 500);
        invalidate();
        
        this.scrollX -= delta;
        
        consumed = true;
        
        return consumed;
    }

    /* 
     * @see android.view.GestureDetector$OnGestureListener#onLongPress(android.view.MotionEvent)
     */
    @Override
    public void onLongPress(MotionEvent e) {
        // do nothing

    }

    /* 
     * @see android.view.GestureDetector$OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        
        // distanceX is positive when the finger moves left. Steps within 1 px are ignored, and a
        // step that would pass the limits is dropped whole. For example, three pages at width 480
        // allow offsets from -240 to 1200.
        if (distanceX > 1) {
            if (this.maxScroll >= 0 && this.scrollX + distanceX <= this.maxScroll + this.maxOffset) {
                this.scrollX += distanceX;
            }
        } else if (distanceX < -1) {
            if (this.scrollX + distanceX >= this.minScroll) {
                this.scrollX += distanceX;
            }
        }
        
        // The dots follow the drag.
        this.scrollPosition = this.scrollX;

        scrollTo(this.scrollX, 0);
        
        return true;
    }

    /* 
     * @see android.view.GestureDetector$OnGestureListener#onShowPress(android.view.MotionEvent)
     */
    @Override
    public void onShowPress(MotionEvent e) {
        // do nothing

    }

    /* 
     * @see android.view.GestureDetector$OnGestureListener#onSingleTapUp(android.view.MotionEvent)
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Sets the page width and update max scroll offset,min scroll offset
     * and max overScroll offset.The max overScroll offset is half pageWidth,
     * so is the min scroll offset (negated).
     */
    private void setPageWidthInternal(int pw) {
        
        // A page width of 0 or less leaves every other field unchanged.
        this.pageWidth = pw;
        if (this.pageWidth > 0) {
            this.currentPage = 0;
            this.pageCount = getChildCount();
            // For example, pw 480 with 3 children gives maxScroll 960, minScroll -240 and
            // maxOffset 240.
            this.maxScroll = (getChildCount() - 1) * this.pageWidth;
            this.minScroll = (0 - this.pageWidth) / 2;
            this.maxOffset = this.pageWidth / 2;
        }
    }

    /**
     * Settles a released drag. Out-of-range offsets spring back to the nearest end; otherwise the
     * view moves to the nearer page boundary and currentPage is updated.
     */
    private void snapToPage() {
        
        if (clampScroll()) {

            return;
        }
        
        // delta is the remainder past the last page boundary. Beyond half a page it becomes
        // negative, so the snap goes forward. For example, with pageWidth 480, scrollX 700 leaves
        // 220 and snaps back to 480, page 1; scrollX 760 leaves 280, giving delta -200, and goes
        // forward to 960, page 2.
        int delta = this.scrollX;
        
        while (delta >= this.pageWidth) {
            delta -= this.pageWidth;
        }
        
        if (delta > this.pageWidth / 2) {
            delta -= this.pageWidth; //fixed delta in order to snap to page
        }
        
        //Update current page number
        int pos = this.scrollX + (-delta);
        // pos is the destination offset; a value of zero or below maps to page 0.
        if (pos <= 0) {
            this.currentPage = 0;
        } else {
            this.currentPage = pos / this.pageWidth;
        }
        
        // The animation starts from the current offset, so the dots begin where the drag left
        // them.
        this.scrollPosition = this.scrollX;
        
        this.scroller.startScroll(this.scrollX, 0, -delta, 0, 500); //Drive scroll animation in computeScroll()
        invalidate();
        
        this.scrollX -= delta;
        
    }

    /**
     * Adjust over scrolled or less scrolled offset.
     * 
     * @return true if the offset need to be adjusted;false otherwise.
     */
    private boolean clampScroll() {
        
        // Returns true after starting a 500 ms animation back to maxScroll or to 0 when scrollX is
        // outside that range, and snapToPage then skips its own snapping for this release.
        boolean clamped = false;
        
        if (this.scrollX > this.maxScroll) {
            this.scrollPosition = this.scrollX;
            this.scroller.startScroll(this.scrollX, 0, this.maxScroll - this.scrollX, 0, 500);
            invalidate();
            this.scrollX = this.maxScroll;
            clamped = true;
        } else if (this.scrollX < 0) {
            this.scrollPosition = this.scrollX;
            this.scroller.startScroll(this.scrollX, 0, -this.scrollX, 0, 500);
            invalidate();
            this.scrollX = 0;
            clamped = true;
        }
        
        return clamped;
    }

}

package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.provider.CallLog.Calls;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/***
 * Draws the images for each added call type from left to right.
 */
public class CallTypeIconsView extends View {
    /**
     * Supplies the incoming, outgoing and missed drawables and the gap placed between icons.
     */
    private final CallTypeDrawables drawables;

    /** The list of call types. */
    private final List<Integer> callTypeIcons = new ArrayList<Integer>(3);

    

    /** The total width to measure; computed in {@link #add(int)} */
    private int totalWidth;

    /** The max height to measure; computed in {@link #add(int)}  */
    private int maxHeight;

    public CallTypeIconsView(Context context) {
        this(context, null);
    }

    public CallTypeIconsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawables = new CallTypeDrawables(context);
    }

    /**
     * Clears the call type icons.
     */
    public void clear() {
        callTypeIcons.clear();
        totalWidth = 0;
        maxHeight = 0;
        invalidate();
    }

    /**
     * Adds another icon to display.
     *
     * @param callType The type of call.
     */
    public void add(int callType) {
        // Only incoming, outgoing and missed are accepted; any other type makes getIconDrawable
        // throw IllegalArgumentException.
        callTypeIcons.add(callType);

        final Drawable drawable = getIconDrawable(callType);
        // Every icon adds its margin, including the last one. Three 20 px icons with a 4 px margin
        // give 72.
        totalWidth += drawable.getIntrinsicWidth() + drawables.iconMargin;
        maxHeight = Math.max(maxHeight, drawable.getIntrinsicHeight());
        invalidate();
    }

    private Drawable getIconDrawable(int callType) {
        Drawable drawable;
        switch (callType) {
            case Calls.INCOMING_TYPE:
                drawable = drawables.incoming;
                break;
            case Calls.OUTGOING_TYPE:
                drawable = drawables.outgoing;
                break;
            case Calls.MISSED_TYPE:
                drawable = drawables.missed;
                break;
            default:
                throw new IllegalArgumentException("invalid call type: " + callType);
        }
        return drawable;
    }

    /**
     * Ignores the measure specs and always asks for the exact icon strip size, so an empty view
     * measures 0x0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set the size of the view.
        setMeasuredDimension(totalWidth, maxHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws at intrinsic size along the top edge, left to right, with iconMargin between
        // icons, matching the width summed in add.
        int left = 0;
        for (int callType : callTypeIcons) {
            final Drawable drawable = getIconDrawable(callType);
            final int right = left + drawable.getIntrinsicWidth();
            drawable.setBounds(left, 0, right, drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            left = right + drawables.iconMargin;
        }
    }
}

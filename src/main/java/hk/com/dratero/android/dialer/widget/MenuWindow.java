/*
 * Wraps a focusable PopupWindow around a FrameLayout container: callers put their view in with
 * setContentView, can set a background and a key listener, then show the window against the parent
 * view and close it. The parent is looked up on each show, so a window built from an id can be
 * created before that view exists.
 */
package hk.com.dratero.android.dialer.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A full-width popup sheet shown at the bottom or top of a parent view: the view given, or the
 * view with the given id in the activity (the activity's content when there is none).
 */
public class MenuWindow {

    public enum Location {
        SHOW_IN_BOTTOM, SHOW_IN_TOP
    }

    protected final Context context;
    protected final LayoutInflater inflater;
    private final View parent;
    private final int parentId;
    private final FrameLayout container;
    private final PopupWindow popup;
    private Location location = Location.SHOW_IN_BOTTOM;

    public MenuWindow(Context context, int parentId) {
        this(context, null, parentId);
    }

    public MenuWindow(Context context, View parent) {
        this(context, parent, 0);
    }

    private MenuWindow(Context context, View parent, int parentId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.parent = parent;
        this.parentId = parentId;
        container = new FrameLayout(context);
        container.setFocusableInTouchMode(true);
        // Width MATCH_PARENT and height WRAP_CONTENT give the full-width sheet; the true flag
        // makes the popup focusable, so the container can receive the key events that
        // setOnKeyListener handles.
        popup = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setContentView(View view) {
        container.removeAllViews();
        container.addView(view);
    }

    public void setBackgroundResource(int resId) {
        // A zero id means no resource, so the container keeps its current background.
        if (resId != 0) {
            container.setBackgroundResource(resId);
        }
    }

    public void setOnKeyListener(View.OnKeyListener listener) {
        container.setOnKeyListener(listener);
    }

    public void setLacationInParent(Location location) {
        this.location = location;
    }

    private View getParentView() {
        if (parent != null) {
            return parent;
        }
        // Casting context to Activity requires an activity context whenever no parent view was
        // given; if the lookup finds nothing, the decor view is used.
        View view = parentId != 0 ? ((Activity) context).findViewById(parentId) : null;
        return view != null ? view : ((Activity) context).getWindow().getDecorView();
    }

    public void show() {
        int gravity = location == Location.SHOW_IN_TOP ? Gravity.TOP : Gravity.BOTTOM;
        popup.showAtLocation(getParentView(), gravity | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void close() {
        popup.dismiss();
    }

    public boolean isShowing() {
        return popup.isShowing();
    }
}

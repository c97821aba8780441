package hk.com.dratero.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the launcher's tests: waiting for the background loader and the database
 * thread, and finding the icons on screen.
 */
public final class CoreTestSupport {

    private CoreTestSupport() {
    }

    /**
     * Lets the loader and database threads finish and the main looper run what they posted,
     * until the condition holds or 10 s pass.
     */
    public static void settle(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            idleThread(LauncherModel.getDbHandler().getLooper());
            if (done.getAsBoolean()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    static void idleThread(Looper looper) {
        try {
            shadowOf(looper).idle();
        } catch (RuntimeException e) {
            // a background looper may be busy; the next round tries again
        }
    }

    /** Labels of the icons (BubbleTextView) under the view, in child order. */
    static List<String> labels(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof BubbleTextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    public static BubbleTextView findIcon(View root, String label) {
        if (root instanceof BubbleTextView && label.equals(((TextView) root).getText().toString())) {
            return (BubbleTextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                BubbleTextView found = findIcon(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lets ms pass as the phone does: each 16 ms the main looper runs and the window is drawn,
     * which runs the views' scrolls and animations.
     */
    public static void frames(Activity activity, int ms) {
        View root = activity.getWindow().getDecorView();
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, root.getWidth()),
                    Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888)));
        }
    }

    private static long downTime;

    /** A touch at window coordinates, sent through the activity's window. */
    public static void touch(Activity activity, int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger drawn across the window from x0 to x1 at height y in five frames, then lifted. */
    public static void swipe(Activity activity, float x0, float x1, float y) {
        touch(activity, MotionEvent.ACTION_DOWN, x0, y);
        for (int i = 1; i <= 5; i++) {
            touch(activity, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y);
            frames(activity, 16);
        }
        touch(activity, MotionEvent.ACTION_UP, x1, y);
        frames(activity, 800);
    }

    /** A finger moved in steps from one point to another, then held still for a moment. */
    public static void moveTo(Activity activity, float x0, float y0, float x1, float y1) {
        for (int i = 1; i <= 4; i++) {
            touch(activity, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        }
        try {
            Thread.sleep(20); // the drag measures its speed by the wall clock
        } catch (InterruptedException e) {
            return;
        }
        touch(activity, MotionEvent.ACTION_MOVE, x1, y1);
        frames(activity, 100);
    }

    /** The view's centre in window coordinates. */
    public static float[] center(View view) {
        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        return new float[] {loc[0] + view.getWidth() / 2f, loc[1] + view.getHeight() / 2f};
    }

    /**
     * FileProvider keeps the folders it serves from the first app that asked, for the whole
     * process; each test's app has folders of its own, so a test that shares a file forgets them.
     */
    public static void forgetSharedFileFolders() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}

package hk.com.dratero.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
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
}

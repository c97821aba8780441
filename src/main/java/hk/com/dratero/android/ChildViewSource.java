package hk.com.dratero.android;

import android.view.View;

/**
 * Child views exposed by index, together with their count.
 */
public interface ChildViewSource {
    View getChildAt2(int index);
    int getChildCount2();
}

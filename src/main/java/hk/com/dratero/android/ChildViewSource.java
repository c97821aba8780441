/*
 * Lets callers count child views and fetch one by index.
 */
package hk.com.dratero.android;

import android.view.View;

public interface ChildViewSource {
    View getChildOrNull(int index);
    int getChildViewCount();
}

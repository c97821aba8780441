/*
 * Callback that receives a newly chosen colour as a packed ARGB int.
 */
package com.dratero.android.notifications.widget;

public interface ColorChangeListener {
    void onColorChanged(int color);
}

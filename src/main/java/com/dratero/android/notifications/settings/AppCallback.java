/*
 * Callback that DragListAdapter is given to report an app's changed state.
 */
package com.dratero.android.notifications.settings;

interface AppCallback {
    void onCallBack(boolean drag, boolean exchange, String enabledText, String disabledText);

}

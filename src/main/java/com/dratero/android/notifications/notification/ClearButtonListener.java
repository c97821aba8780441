/*
 * Callback that receives the ClearButton view when a title's clear action fires.
 */
package com.dratero.android.notifications.notification;

import com.dratero.android.notifications.widget.ClearButton;

public interface ClearButtonListener {
    public void onClear(ClearButton view);
}

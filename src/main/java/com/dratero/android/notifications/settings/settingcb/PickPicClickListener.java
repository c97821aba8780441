/*
 * Listener for the dialog's first button; it forwards the click to the owning callback's local
 * picture chooser.
 */
package com.dratero.android.notifications.settings.settingcb;

import android.view.View;

class PickPicClickListener implements View.OnClickListener {
    final ChooseCustomExpandStatusBarBgCb owner;

    PickPicClickListener(ChooseCustomExpandStatusBarBgCb owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.startSelectLocalPic();
    }
}

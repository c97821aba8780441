/*
 * Runnable that, when run, broadcasts the screen-lock action with the constructor's locked flag as
 * the "screen_locked" extra, sent through the owner controller's context.
 */
package com.dratero.android.locker;

import android.content.Intent;

class ScreenLockBroadcaster implements Runnable {
    final LockerController owner;
    final boolean locked;

    ScreenLockBroadcaster(LockerController lockerController, boolean locked) {
        this.owner = lockerController;
        this.locked = locked;
    }

    public void run() {
        Intent intent = new Intent("com.dratero.android.screenlocker.SCREENLOCK");
        intent.putExtra("screen_locked", this.locked);
        this.owner.context.sendBroadcast(intent);
    }
}

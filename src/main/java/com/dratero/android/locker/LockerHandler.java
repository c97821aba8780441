/*
 * Routes numeric message codes to a LockerController that the handler holds only through the
 * WeakHandler referent, so a queued message does not keep the controller alive. Most codes forward
 * to the controller's theme and do nothing while the theme is null; others call the controller
 * itself or its notification listener. One code chains into another: a package change the
 * controller says should lock posts a delayed message that later shows the locker at once.
 * Settings read through LockerPrefs decide whether a beep plays and how loud it is.
 */
package com.dratero.android.locker;

import android.app.Notification;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;

import cn.belrotor.ioslikeui.graphics.WeakHandler;

import com.dratero.android.locker.settings2.LockerPrefs;

class LockerHandler extends WeakHandler {
    public LockerHandler(LockerController lockerController) {
        super(lockerController);
    }

    public void handleMessage(Message message) {
        // Null once the controller has been collected, and the message is then dropped.
        LockerController lockerController = (LockerController) getReferent();
        if (lockerController != null) {
            switch (message.what) {
                // This code and the two other battery codes below share one action: the theme
                // refreshes its battery display.
                case 10001:
                    if (lockerController.theme != null) {
                        lockerController.theme.onBatteryChanged();
                        return;
                    }
                    return;
                case 10002:
                    if (lockerController.theme != null) {
                        lockerController.theme.onBatteryChanged();
                        return;
                    }
                    return;
                case 10003:
                    // Only arg1 == 1 triggers the beep and the status display; with the clock
                    // setting off the beep is skipped but the status is still shown.
                    if (message.arg1 == 1 && lockerController.theme != null && LockerPrefs.isClockEnabled(lockerController.context)) {
                        float f;
                        // Sleep defaults to enabled, so volume normally comes from the controller;
                        // otherwise the stored selected index is read as a percentage: 50 gives
                        // 0.5f, and the unset default of -1 gives -0.01f.
                        if (LockerPrefs.isSleepEnabled(lockerController.context)) {
                            f = lockerController.getVolumeRatio();
                        } else {
                            f = (float) (LockerPrefs.getSelectedIndex(lockerController.context) / 100.0);
                        }
                        lockerController.theme.playBeepSound(f, 0.0f);
                    }
                    if (lockerController.theme != null && message.arg1 == 1) {
                        lockerController.theme.onShowLockStatus();
                        return;
                    }
                    return;
                case 10004:
                    if (lockerController.theme != null) {
                        lockerController.theme.onBatteryChanged();
                        return;
                    }
                    return;
                case 10007:
                    lockerController.onMessage(message.arg1);
                    return;
                case 10008:
                    // The bundle carries the notification and its package under fixed keys; if the
                    // bundle or the theme is missing, the message is dropped.
                    Bundle data = message.getData();
                    if (lockerController.theme != null && data != null) {
                        Notification notification = (Notification) data.getParcelable("notification_key");
                        String packageName = data.getString("package_name_key");
                        LockerPrefs.acquireWakeLock(lockerController.context);
                        LockerPrefs.releaseWakeLock();
                        lockerController.theme.addNotification(packageName, notification);
                        return;
                    }
                    return;
                case 10009:
                    Bundle changeData = message.getData();
                    if (lockerController.theme != null && changeData != null) {
                        String oldPackageName = changeData.getString("old_package_name_key");
                        String newPackageName = changeData.getString("new_package_name_key");
                        lockerController.theme.onStatusText(oldPackageName, newPackageName);
                        // When the new package should lock, the locker is shown 800 ms later
                        // through the 10011 case below instead of right away.
                        if (lockerController.shouldLockFor(newPackageName)) {
                            sendEmptyMessageDelayed(10011, 800L);
                            return;
                        }
                        return;
                    }
                    return;
                case 10010:
                    // Turns package-change reporting back on; ignored while no listener is
                    // attached.
                    if (lockerController.notificationListener != null) {
                        lockerController.notificationListener.setPackageChangesEnabled(true);
                        return;
                    }
                    return;
                case 10011:
                    lockerController.showImmediately();
                    return;
                case 10012:
                    // "audio" is the audio service name.
                    if (lockerController.theme != null) {
                        // Passes the raw music stream volume index, not a ratio, to the theme's
                        // sound progress.
                        lockerController.theme.setSoundProgress(((AudioManager) lockerController.context.getSystemService("audio")).getStreamVolume(AudioManager.STREAM_MUSIC));
                    }
                    return;
                case 10014:
                    lockerController.startAnimation();
                    return;
                default:
                    return;
            }
        }
    }
}

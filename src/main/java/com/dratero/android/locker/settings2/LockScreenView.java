/*
 * Declares what a lock screen view provides: showing state and dismissal, effects with either a
 * Bundle or an arbitrary object payload, time, volume and animation control, a reset, and queries
 * for charging, battery level, title and wallpaper.
 */
package com.dratero.android.locker.settings2;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

/**
 * Lock Screen View Interface
 *
 */
public interface LockScreenView {
    public boolean isShowing();

    public void dismiss();

    public void showEffect(int type, int first, int second, Bundle extras, long effectDuration);

    public void showEffect(int type, int first, int second, Object extra, long effectDuration);

    public void updateTime(long time);

    public void setVolume(int streamVolume);

    public void onUnlocked();

    public void startAnimation();

    public void stopAnimation();

    public void resetView();

    public boolean isCharging();

    public String getTitle();

    public int getBatteryLevel();

    public Drawable getWallpaper();
}

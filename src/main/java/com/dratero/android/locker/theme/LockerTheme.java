/*
 * Adds to LockerPageCallback what a lock-screen theme must offer: attaching to a context, its
 * view, lock, unlock and beep sounds at channel volumes, a page reset and a sound progress value.
 */
package com.dratero.android.locker.theme;

import android.content.Context;
import android.view.View;

public interface LockerTheme extends LockerPageCallback {
	public void attach(final Context context);
	public View getView();
	public void playLockSound(float leftVolume, float rightVolume);
	public void playUnlockSound(float leftVolume, float rightVolume);
	public void playBeepSound(float leftVolume, float rightVolume);
	public void resetPage(int timeout);
	public void setSoundProgress(int progress);
}

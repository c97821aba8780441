/*
 * On an unlock player error, resets the theme's unlock player and prepares it again; returning
 * false lets MediaPlayer go on to report completion.
 */
package com.dratero.android.locker.theme.ios7;

import android.media.MediaPlayer;

class UnlockSoundErrorListener implements MediaPlayer.OnErrorListener{
	final Ios7Theme theme;
	UnlockSoundErrorListener(Ios7Theme theme){
		this.theme = theme;
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		theme.unlockPlayer.reset();
		theme.prepareUnlockSound();
		return false;
	}
	
}

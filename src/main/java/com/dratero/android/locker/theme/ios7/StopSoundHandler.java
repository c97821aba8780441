/*
 * Handles the delayed message Ios7Theme posts after each sound: on what 0 it pauses whichever of
 * the lock, unlock and beep players is playing. It reads the theme from getReferent and does
 * nothing when that is null.
 */
package com.dratero.android.locker.theme.ios7;

import android.os.Message;

import cn.belrotor.ioslikeui.graphics.WeakHandler;

class StopSoundHandler extends WeakHandler{
	
	  
	public StopSoundHandler(Ios7Theme referent) {
		super(referent);
	}

	@Override
	public void handleMessage(Message msg) {
		Ios7Theme theme = (Ios7Theme)getReferent();
		if(theme==null)
			return ;
		try{
			switch (msg.what) {
			case 0:
				// pauses every player that is still playing
				try{
					if (theme.lockPlayer.isPlaying())
						theme.lockPlayer.pause();
					if (theme.unlockPlayer.isPlaying())
						theme.unlockPlayer.pause();
					if (theme.beepPlayer.isPlaying())
						theme.beepPlayer.pause();
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}

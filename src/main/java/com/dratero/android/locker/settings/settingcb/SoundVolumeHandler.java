/*
 * Plays and pauses the settings callback's media player from messages: what 0 restarts it from the
 * start unless the player is null or the selected index is 0, and what 1 pauses it if it is
 * playing.
 */
package com.dratero.android.locker.settings.settingcb;

import android.os.Handler;
import android.os.Message;

import com.dratero.android.locker.settings2.LockerPrefs;

class SoundVolumeHandler extends Handler {
	final SoundVolumeSettingCb settingCb;
	
	SoundVolumeHandler(SoundVolumeSettingCb settingCb){
		this.settingCb = settingCb;
		
	}
	
	@Override
	public void handleMessage(Message msg) {
		try{
			switch (msg.what) {
			case 0:
				if(settingCb.mediaPlayer==null)
					break;
				if(LockerPrefs.getSelectedIndex(settingCb.context)==0)
					break;
				settingCb.mediaPlayer.seekTo(0);
				settingCb.mediaPlayer.start();
				break;
			case 1:
				if(settingCb.mediaPlayer!=null&&settingCb.mediaPlayer.isPlaying())
					settingCb.mediaPlayer.pause();
				break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}

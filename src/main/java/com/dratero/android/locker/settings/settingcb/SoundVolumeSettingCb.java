/*
 * Stores the chosen volume and previews it on a MediaPlayer built on first use, on the ring
 * stream. The preview plays the custom lock sound or the bundled cleanui-lock.ogg, and a
 * SoundVolumeHandler times playback with messages 0 and 1.
 */
package com.dratero.android.locker.settings.settingcb;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import cn.belrotor.ioslikeui.MenuItem2;

import com.dratero.android.locker.settings2.LockerPrefs;
import com.dratero.android.locker.settings.VoiceSettings;

import java.io.IOException;

public class SoundVolumeSettingCb extends CommonVolumeSettingCb{

    /**
     * Stays true until a player is prepared, so a failed setup is retried on the next change.
     */
    private boolean needsSetup = true;
    Handler handler = new SoundVolumeHandler(this);
    MediaPlayer mediaPlayer ;
    Context context;
    
    @Override
    protected void setVolume(Context context, MenuItem2 item, int volume) {
       
        LockerPrefs.setSelectedIndex(context, volume);

        // The 100.0 makes the division floating point, so 50 gives 0.5f where integer division
        // would give 0.
        float fVolume = (float) (volume / 100.0);
        
        // The preview player is created once, on the first volume change
        if(needsSetup) {
            this.context = context;
            mediaPlayer = new MediaPlayer();
            
            try {
                // The source is fixed at first setup: the custom path when the date-enabled flag
                // is on, otherwise the asset.
                if(LockerPrefs.isDateEnabled(context)) {
                    mediaPlayer.setDataSource(LockerPrefs.getLockSoundPath(context));
                } else {
                    AssetFileDescriptor afd = context.getAssets().openFd("cleanui-lock.ogg");
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                            afd.getLength());
                    afd.close();
                }
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
           
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // On failure the player is released and nulled, and the method returns before
                // setVolume is reached.
                mediaPlayer.release();
                mediaPlayer = null;
                return;
            } 
            VoiceSettings.mp = mediaPlayer;
            
            needsSetup = false;
        }
        
        mediaPlayer.setVolume(fVolume, fVolume);
        if(!mediaPlayer.isPlaying()) {
            // A pending message 0 means an earlier call already scheduled messages, so only the
            // volume changes.
            if(handler.hasMessages(0)) {
                return;
            } else {
                // Schedules message 0 at 500 ms and moves message 1 to 1500 ms.
                handler.sendEmptyMessageDelayed(0, 500);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1500);
            }
        } else {
            handler.removeMessages(1);
            // While playing, volume 0 pauses at once; any other value reschedules message 1 one
            // second ahead.
            if(volume == 0) {
                mediaPlayer.pause();
            } else {
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
        
    }

    @Override
    protected int getVolume(Context context, MenuItem2 item) {
        return LockerPrefs.getSelectedIndex(context);
    }

    public void updateStatus(Context context, MenuItem2 item, Object status) {
    }

}

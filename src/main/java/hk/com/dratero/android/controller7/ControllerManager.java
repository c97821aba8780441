/*
 * A singleton that wires the controller together. Construction fetches the WallpaperController and
 * registers the volume and music broadcast receivers once, with the application context.
 * applyState then calls start or stop according to ControllerPrefs.isRalvotoController. start and
 * stop flip a running flag under a lock, so repeated calls in the same direction do nothing. Only
 * these two methods start or stop ControllerService and show or hide the wallpaper controller.
 */
package hk.com.dratero.android.controller7;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;
import hk.com.dratero.android.music.widget.MusicPlayerHelper;

/**控制类，负责初始化设置各个widget，并控制service的启动。*/
public class ControllerManager {
    
	Context context;
    WallpaperController wallpaper = null;
	MusicReceiver musicReceiver;
	private VolumeChangeReceiver volumeReceiver;
	
    private final Object lock = new Object();
	private boolean running = false;
	private static ControllerManager instance;
	    
    private ControllerManager(Context context){
        // Keeping the application context lets the singleton outlive whichever component first
        // asked for it.
        this.context = context.getApplicationContext();
        init();
    }
    
    public static ControllerManager getInstance(Context context){
        // The null check is unsynchronized, and ControllerApp.onCreate makes the first call at
        // startup.
        if(instance == null){
            instance = new ControllerManager(context);
        }
        return instance;
    }
    
    private void init(){   
    	
        wallpaper = WallpaperController.getInstance(context);
        
		volumeReceiver = new VolumeChangeReceiver(this);
		IntentFilter volumeFilter = new IntentFilter();
		volumeFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
		context.registerReceiver(volumeReceiver, volumeFilter);
        
        musicReceiver = new MusicReceiver();
        musicReceiver.manager = this;
        // Both receivers registered here stay registered across start and stop; only MusicReceiver
        // re-registers the music one.
        registerMusicReceiver();
    }
    
    public void applyState() {
        if(ControllerPrefs.isRalvotoController(context)) {
            start();
        } else {
            stop();
        }
    }
    
    
    /***********************Lifecycle**********************/
    
    public void start(){
    	synchronized(lock) {
	    	if(!running) {
		        ControllerPrefs.setEnabled(true);
		        context.startService(new Intent(context, ControllerService.class));
		        
		        wallpaper.show();
		        running = true;    		
	    	}
    	}
    }
    
    public void stop(){
    	synchronized(lock) {
	    	if(running) {
		        ControllerPrefs.setEnabled(false);
		        context.stopService(new Intent(context.getApplicationContext(),ControllerService.class));
		        
		        wallpaper.hide();
		        running = false;     		
	    	}
    	}
    }
    
/***********************Settings************************/

public void setAlpha(float percent){
    if(wallpaper != null){
        wallpaper.setFloatingAlpha(percent);
    }
}

/**
 * 获得当前的显示模式.
 * @return
 */
public int getFloatingMode(){
    return wallpaper.getFloatingMode();
}


/**
 * MusicReceiver calls this again after unregistering itself, so the filter is rebuilt from
 * MusicPlayerHelper each time, and the extra changeSetting action keeps that re-registration
 * reachable.
 */
final void registerMusicReceiver() {
	
	IntentFilter filter = MusicPlayerHelper.createIntentFilter(this.context,  "com.sec.android.app.music");
	
	final String magicIntent = "hk.com.dratero.android.widget.musiccontroller.changeSetting";
	filter.addAction(magicIntent);
	
	this.context.registerReceiver(musicReceiver, filter);
}

}

/*
 * A broadcast receiver owned by ControllerManager. When the music setting changes, it rebuilds its
 * own registration. Otherwise it forwards music play-state and track-info broadcasts to the
 * floating view.
 */
package hk.com.dratero.android.controller7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.belrotor.lib.Logger;
import hk.com.dratero.android.music.widget.MusicPlayerHelper;

class MusicReceiver extends BroadcastReceiver {
	
	ControllerManager manager;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		 String action = intent.getAction();
		 final String debugTag = "";
		 Logger.debug(debugTag, "-----------controller onreceive music broadcast");
		
		 if(action == null){
			 return ;
		 }
		 
	     if(action.equals("hk.com.dratero.android.widget.musiccontroller.changeSetting")) {
	    	 
	    	 MusicPlayerHelper.getMusicPlayerInfo(context, true);
	    	 
	    	 // The receiver is unregistered before registerMusicReceiver runs, so the same
	    	 // receiver object is never registered twice; the new filter comes from
	    	 // MusicPlayerHelper.
	    	 manager.context.unregisterReceiver(manager.musicReceiver);
	    	 
	    	 manager.registerMusicReceiver();
	    	 return ;
	     }
	     
		 if(action.endsWith(".playstatechanged")
		 || action.endsWith(".metachanged")
		 || action.endsWith(".QQMusicPhone")
		 || action.equals("com.ting.mp3.playing_state_changed")
		 || action.equals("com.ting.mp3.playinfo_changed")) 
		 {
        
	            String musicPlayerPack = MusicPlayerHelper.getMusicPlayerPackage(manager.context);
	            // Broadcasts are dropped when the current player package is empty or is one of a
	            // fixed list of players, so for those players the floating view is not updated
	            // from here.
	            if (musicPlayerPack.equals("com.evonit.mymusicon") 
	            || musicPlayerPack.equals("com.estsoft.alsong")
	            || musicPlayerPack.equals("")
	            || musicPlayerPack.endsWith("com.mnet.app")
	            || musicPlayerPack.equals("com.neowiz.android.bugs")
	            ) {
	            	return;
	            }
	            
	        	manager.wallpaper.getFloatingView().handleIntent(intent);

		 }
	}
}

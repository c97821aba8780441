/*
 * Reacts to lock, launcher-state and wallpaper-refresh broadcasts by showing or hiding
 * WallpaperController's floating view. Lock and launcher handling runs only while
 * ControllerPrefs.isRalvotoController is true, but the refresh action reloads the wallpaper
 * regardless. Every show is preceded by a hide when the view is already showing, so each show
 * starts from the hidden state.
 */
package hk.com.dratero.android.controller7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

class WallpaperReceiver extends BroadcastReceiver {
	final WallpaperController owner;

	WallpaperReceiver(WallpaperController owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(ControllerPrefs.isRalvotoController(owner.context)) {
			
			if ("com.dratero.android.screenlocker.SCREENLOCK".equals(intent.getAction()) || "com.dratero.android.dial.SEND_SCREEN_LOCK".equals(intent.getAction())) {
		        // The screen_locked extra defaults to false, so a lock broadcast without it is
		        // treated as an unlock.
		        boolean screenLocked = intent.getBooleanExtra("screen_locked", false);

		        if(owner.floatingView != null) {
		        	owner.floatingView.setIsLocked(screenLocked);
		        }
		        
		        boolean viewInLock = ControllerPrefs.isViewInLockScreen(owner.context);

    		    //no need to check if the controller is enabled as we check it before.
				if(screenLocked && (viewInLock)) {	            	
			    	if(owner.floatingView != null) {

			    		if(owner.floatingView.isShowing()) {
			    			owner.floatingView.hide();
			    		}
			    		
			    		owner.floatingView.show();
			    	}
				} 
			    
				// On unlock the view is hidden, then shown again only if the launcher is on top or
				// the view-in-apps preference is set.
				if(!screenLocked && owner.floatingView != null ) {
		    			if(owner.floatingView.isShowing()) {

		    				owner.floatingView.hide();
		    			}
		    			
		    			if(owner.floatingView.isLauncherRunningTop() || ControllerPrefs.isViewInApps(owner.context)) {
		    				
		    				owner.floatingView.show();
		    			}
			    }
		        
			} else if("com.dratero.android.action.LAUNCHER_STATE".equals(intent.getAction())) {
				boolean isRunningTop = intent
						.getBooleanExtra("com.dratero.android.extra.LAUNCHER_STATE", false);
				boolean viewInApp = ControllerPrefs.isViewInApps(owner.context);
				
				if(owner.floatingView != null) {

					// The launcher flag records true only when the view-in-apps preference is off;
					// with that preference on, launcher state is ignored below.
					owner.floatingView.setIsLuncherRunningTop(isRunningTop && !viewInApp);
				}
				
			    if(!viewInApp) {
			        if (isRunningTop) {
			            owner.floatingView.setIsLuncherRunningTop(true);
			            boolean viewInLock = ControllerPrefs.isViewInLockScreen(owner.context);
			            // While the screen is locked and the view is not wanted on the lock
			            // screen, the view is left as it is.
			            if(owner.floatingView.isLocked() && !viewInLock) {
			                return;
			            }
			            if(owner.floatingView != null) {

			                if(owner.floatingView.isShowing()) {
			                    owner.floatingView.hide();
			                }

			                owner.floatingView.show();
			            }
			        } else {
			            if(owner.floatingView != null && owner.floatingView.isShowing()) {
			                owner.floatingView.hide();
			            }
			        }
			    }
			}
		}
		
		// This is handled outside the controller check, so wallpaper refreshes still reach
		// WallpaperController when the controller is disabled.
		if("com.dratero.android.screenlocker.REFRESH_CUSTOM_WALLPAPER".equals(intent.getAction())) {
			owner.refreshWallpaper();
		}
	}  	  
}

/*
 * Base activity that, when the statusbar_switch preference is on, goes fullscreen and shows its
 * own status bar built from RemoteViews the app broadcasts. onResume reads the preference and
 * sizes the container, then registers StatusBarReceiver and asks for fresh views; onPause
 * unregisters it. statusBarEnabled is set only in decideToShowStatusBar, so as long as nothing
 * else calls it between resume and pause, the unregister matches the earlier register. The
 * receiver writes statusView, remoteViews and remotePackage back into this activity.
 */
package cn.belrotor.ioslikeui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

public class NewStatusBarActivity extends FragmentActivity {
	
	Context context;
	View statusView;
	LinearLayout statusContainer;
	RemoteViews remoteViews;
	Intent touchIntent;
	private boolean statusBarEnabled = false;
	String remotePackage = null;
	
	private final BroadcastReceiver statusReceiver = new StatusBarReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for StatusBarReceiver, which inflates and reapplies the remote views with it.
		context = this;
	}
	
	/**
	 * register status bar receiver.
	 */
	protected void registerStatusReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("mobi.ralvoto.launcher.plugin.notifications.SEND_REMOTE_STATUSBAR_VIEWS");
		// The status bar views come from this app's own notifications part.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// On Android 13 and later the receiver is registered as not exported, so broadcasts
			// from other apps do not reach it.
			registerReceiver(statusReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(statusReceiver, filter);
		}
		
		touchIntent = new Intent("mobi.ralvoto.launcher.plugin.notifications.RECIVER_REMOTE_TOUCHEVENT");
		// Restricted to this package so the touch broadcast is delivered only inside the app.
		touchIntent.setPackage(getPackageName());
    }
	
	/**
	 * Decide status bar show or hide.
	 */
	public void decideToShowStatusBar() {
		SharedPreferences settings = getSharedPreferences("home_settings", MODE_PRIVATE);
        statusBarEnabled = settings.getBoolean("statusbar_switch", false);
        
        // Looked up in the current content view, so setContentView must already have run. A layout
        // without this view leaves statusContainer null, and the container steps are then skipped.
        statusContainer = (LinearLayout) findViewById(IdRes.status_bar_container);
        
        // match the system status bar height
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for an unknown name; in that case the app's own dimension is
        // used.
        int statusbarHeight = resourceId > 0 ? Resources.getSystem().getDimensionPixelSize(resourceId) : 
        	getResources().getDimensionPixelSize(DimenIds.status_bar_height);
        if (statusContainer != null) {
        	// The cast requires the container's parent to be a LinearLayout.
        	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusContainer.getLayoutParams();
        	params.height = statusbarHeight;
        	statusContainer.setLayoutParams(params);
        }
        
        int visibility = View.GONE;
    	if (statusBarEnabled) {
    		// go full screen and show the custom status bar instead
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            visibility = View.VISIBLE;
        } else {

            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        
        if (statusContainer != null) {
        	statusContainer.setVisibility(visibility);
        }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		decideToShowStatusBar();
        
		if (statusBarEnabled) {
			registerStatusReceiver();
			// Asks for the current status views right after registering, so the bar fills in
			// without waiting for the next change.
			sendBroadcast(new Intent("mobi.ralvoto.launcher.plugin.notifications.CALL_UPDATE_STATUSBAR").setPackage(getPackageName()));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (statusBarEnabled) {
			unregisterStatusReceiver();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void unregisterStatusReceiver() {
        if (statusReceiver != null) {
        	unregisterReceiver(statusReceiver);
        }
	}
	
	
	protected void applyStatusBackground() {
		if (statusBarEnabled && statusContainer != null) {
	        statusContainer.setBackgroundResource(DrawableRes.status_bar_background);
	        statusContainer.invalidate();
		}
        
	}
	
	protected void setStatusBackgroundColor(int color) {
		if (statusBarEnabled && statusContainer != null) {
			statusContainer.setBackgroundColor(color);
		}
	}

	protected void sendUpdateBroadcast() {
		if (statusBarEnabled) {
			sendBroadcast(new Intent("mobi.ralvoto.launcher.plugin.notifications.CALL_UPDATE_STATUSBAR").setPackage(getPackageName()));
		}
	}
}

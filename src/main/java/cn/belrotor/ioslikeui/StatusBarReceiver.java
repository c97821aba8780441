/*
 * Receives broadcast status bar RemoteViews and shows them in the activity's container. Views from
 * the same package as last time are reapplied onto the existing view; views from a different
 * package replace it with a freshly inflated one.
 */
package cn.belrotor.ioslikeui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

class StatusBarReceiver extends BroadcastReceiver {
	
	final NewStatusBarActivity activity;
	
	StatusBarReceiver(NewStatusBarActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
    public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                    return;
            }
            if ("mobi.ralvoto.launcher.plugin.notifications.SEND_REMOTE_STATUSBAR_VIEWS".equals(intent.getAction())) {
            	activity.remoteViews = (RemoteViews) intent.getParcelableExtra("remote_statusbar_views");
                    String currentPackage = activity.remoteViews.getPackage();
                    
                    // Reapplying is used only for the same package as the current view, since that
                    // view was built from that package's layout.
                    if ((activity.statusView != null) && (activity.remotePackage != null) && activity.remotePackage.equals(currentPackage)) {
                            activity.remoteViews.reapply(activity.context, activity.statusView);
                            activity.remotePackage = currentPackage;
                    } else {
                    	activity.remotePackage = currentPackage;

                            // The old view is removed only if it still sits in this container.
                            if ((activity.statusView != null) && (activity.statusContainer != null) && (activity.statusView.getParent() == activity.statusContainer)) {
                            	activity.statusContainer.removeView(activity.statusView);
                            	activity.statusView = null;
                            }
                            
                            activity.statusView = activity.remoteViews.apply(activity.context, null);
                            // Each newly inflated view gets its own touch listener.
                            activity.statusView.setOnTouchListener(new StatusViewTouchListener(this));

                            // The view is added only when it has no parent yet and a container
                            // exists.
                            if ((activity.statusView.getParent() == null) && (activity.statusContainer != null)) {
                            	activity.statusContainer.addView(activity.statusView);
                            }
                            
                    }
            }
    }
}

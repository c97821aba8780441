/*
 * Shows one notification as its own screen. onCreate reads the StatusBarNotification parcel from
 * the launching intent. It then picks the posting app's launcher icon, or the notification's own
 * status-bar icon when the app is not found, and fills the ticker and icon views. It registers the
 * activity in NotificationStatusBar.alertActivities and registers a broadcast receiver that
 * finishes it on the close-window action; onDestroy unregisters that receiver. The close button
 * only finishes. The open button fires the notification's content intent, or else launches the
 * package, and finishes in both cases.
 */
package com.dratero.android.notifications.widget;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import com.dratero.android.notifications.LayoutIds;
import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.notification.StatusBarNotification;
import com.dratero.android.notifications.statusbar.NotificationStatusBar;

import mobi.ralvoto.emoji.EmojiParser;
import mobi.ralvoto.statusbar.StatusBarIcon;
import mobi.ralvoto.statusbar.StatusBarIconView;

public class AlertActivity extends MultiLanguageBaseActivity implements View.OnClickListener {
	private static String TAG = "AlertActivity";
	private TextView tickerView;
	private TextView iconView;
	private Button closeButton;
	private Button actionButton;
	private String packageName;
	private Drawable appIcon;
	private String tickerText;
	private StatusBarNotification notification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.alert_activity);
		
		// Precondition: the launching intent carries a "notification" extra whose notification has
		// a tickerText, since both are dereferenced without checks.
		notification = getIntent().getParcelableExtra("notification");
		tickerText = notification.notification.tickerText.toString();

		// loadAppIcon yields null when the package cannot be found; the fallback builds an icon
		// from the notification's own icon resource and level.
		appIcon = loadAppIcon(notification.pkg);
		if (appIcon == null) {
			StatusBarIcon icon = new StatusBarIcon(notification.pkg,
					notification.notification.icon, notification.notification.iconLevel, 0,
					notification.notification.tickerText);
			appIcon = StatusBarIconView.getIcon(this, icon);
		}
		// Used by the open button's fallback launch when the notification has no content intent.
		packageName = notification.pkg;
		// initViews reads tickerText and appIcon, so it must run after both are set above.
		initViews();
		NotificationStatusBar.alertActivities.add(this);
		// Any broadcast with exactly closeWindowAction finishes this activity, whichever screen
		// sent it.
		closeReceiver = new CloseWindowReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(closeWindowAction);
		registerReceiver(closeReceiver, intentFilter);
	}

	
	private final String closeWindowAction = "mobile.ralvoto.CLOSE_WINDOW_ACTION";
	private CloseWindowReceiver closeReceiver;
	/**
	 * Static nested receiver that finishes the activity passed to its constructor; it checks the
	 * action again even though the filter admits only that action.
	 */
	static class CloseWindowReceiver extends BroadcastReceiver{
		final AlertActivity activity;
		public CloseWindowReceiver(AlertActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(activity.closeWindowAction)){
				activity.finish();
			}
		}		
	}

	private void initViews() {
		closeButton = (Button) findViewById(ViewIds.alert_close);
		actionButton = (Button) findViewById(ViewIds.alert_open);
		tickerView = (TextView) findViewById(ViewIds.alert_ticker);
		iconView = (TextView) findViewById(ViewIds.alert_icon);
		closeButton.setOnClickListener(this);
		actionButton.setOnClickListener(this);
		tickerView.setText(tickerText);
		EmojiParser.getInstance().replaceEmojisInView(tickerView);
		
		iconView.setBackgroundDrawable(appIcon);
	}

	/**
	 * Returns the launcher icon of package pk, or null when PackageManager throws
	 * NameNotFoundException, which is swallowed here.
	 */
	private Drawable loadAppIcon(String pk) {

		Drawable ico = null;
		ApplicationInfo info = null;
		try {
			info = getPackageManager().getApplicationInfo(pk, 0);
		} catch (PackageManager.NameNotFoundException e) {

		}
		if (info != null) {
			ico = getPackageManager().getApplicationIcon(info);
		}
		return ico;
	}

	@Override
	public void onClick(View v) {

		// Both buttons share this listener, so the branch is chosen by view id.
		if (v.getId() == ViewIds.alert_close) {
			finish();
		} else if (v.getId() == ViewIds.alert_open) {
			PendingIntent pendingIntent = notification.notification.contentIntent;
			if (pendingIntent != null) {
				try {

					// A cancelled PendingIntent is only printed; the activity still finishes
					// below.
					pendingIntent.send();
				} catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}
			} else{
			// Without a content intent, falls back to the package's launch intent;
			// getLaunchIntentForPackage returns null when the package has no launcher activity,
			// and then nothing is started.
			PackageManager packageManager = getPackageManager();
				Intent intent = new Intent();
				try {
					intent = packageManager
							.getLaunchIntentForPackage(packageName);
				} catch (Exception e) {
					Log.i(TAG, e.toString());
				}
				if (intent != null) {
					startActivity(intent);
				}				
			}
						 
			finish();
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate so the receiver stops outliving the activity.
		if(closeReceiver!=null)
			unregisterReceiver(closeReceiver);
	}
	
	

}

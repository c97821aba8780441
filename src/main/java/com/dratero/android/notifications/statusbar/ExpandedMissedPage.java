/*
 * Lists notifications that have both a content view and non-empty ticker text, through a
 * MissedAdapter in a plain ListView. As a NotificationListener it builds, rebuilds or drops
 * NotificationEntry rows inflated from each notification's RemoteViews. Each change is wrapped in
 * beginUpdate and endUpdate on the shared NotificationData, and endUpdate is passed a
 * MissedPageHandler as its callback. onFinishInflate must run first so the adapter shares that
 * data before changes arrive.
 */
package com.dratero.android.notifications.statusbar;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dratero.android.notifications.LayoutIds;
import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.listView.MissedAdapter;
import com.dratero.android.notifications.notification.NotificationData;
import com.dratero.android.notifications.notification.NotificationEntry;
import com.dratero.android.notifications.notification.NotificationListener;
import com.dratero.android.notifications.notification.StatusBarNotification;
import mobi.ralvoto.emoji.EmojiParser;
import mobi.ralvoto.statusbar.StatusBarTouchListener;

public class ExpandedMissedPage extends LinearLayout implements NotificationListener {

	private ListView listView;
	
	NotificationData notificationData = new NotificationData();

	/**
	 * Built with this page for both arguments and handed to every endUpdate call.
	 */
	private final MissedPageBaseHandler refreshCallback = new MissedPageHandler(this, this);
	
	final Context context;
	StatusBarTouchListener statusBar; 
	
	MissedAdapter adapter;
    public ExpandedMissedPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    public void setStatusBar(StatusBarTouchListener statusBar){
    	this.statusBar = statusBar;
    }
    

    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        listView = (ListView) findViewById(ViewIds.list);
        adapter = new MissedAdapter(getContext());
		adapter.setNotificationData(notificationData);
		listView.setAdapter(adapter);

    }
	
	
	@Override
	public void postNotification(IBinder key, StatusBarNotification notification) {
		// endUpdate and its callback run only when the entry was actually added; a rejected
		// notification leaves only the beginUpdate.
		notificationData.beginUpdate();
		if(addNotification(key,notification)){
			notificationData.endUpdate(refreshCallback);
		}
	}
	
	boolean addNotification(IBinder key, StatusBarNotification notification) {
		NotificationEntry entry = new NotificationEntry(key, notification);
		
		if (!inflateViews(entry, null)) {
			return false;
		}
		
		this.notificationData.add(entry);
		return true;
	}
	
	
	@Override
	public void updateNotification(IBinder key, StatusBarNotification notification) {

		// beginUpdate runs for every call, but endUpdate follows only when the key is found.
		notificationData.beginUpdate();
		NotificationEntry entry = notificationData.findEntry(key);
		if (entry != null) {
			StatusBarNotification old = entry.notification;
			RemoteViews oldContentView = old.notification.contentView;
			RemoteViews contentView = notification.notification.contentView;
			// Can we just reapply the RemoteViews in place?  If when didn't change, the order
			// didn't change.
			boolean reapply = entry.innerView != null
					&& contentView != null
					&& oldContentView != null
					&& contentView.getPackage() != null
					&& oldContentView.getPackage() != null
					&& oldContentView.getPackage().equals(contentView.getPackage())
					&& oldContentView.getLayoutId() == contentView.getLayoutId();
			// Both when and postTime must match for the in-place path; any difference rebuilds the
			// entry through remove and add.
			boolean orderUnchanged = notification.notification.when==old.notification.when
					&& notification.postTime==old.postTime;

			// Update the contentView
			if (reapply && orderUnchanged) {
				// Stored before reapply, so even a failing reapply ends with the entry replaced by
				// the catch below.
				entry.notification = notification;
				try {
					contentView.reapply(context, entry.group);
					PendingIntent contentIntent = notification.notification.contentIntent;
					if (contentIntent != null) {
						final MissedPageClicker listener = new MissedPageClicker(
								this, contentIntent, notification.packageName, notification.tag, notification.id);
						entry.group.setOnClickListener(listener);
					} else {
						entry.group.setOnClickListener(null);
					}
				} catch (RuntimeException e) {
					removeNotificationEntry(key);
					// If the new notification has empty ticker text or no content view, the add
					// fails and the entry leaves this page.
					addNotification(key, notification);
				}
			} else {
				removeNotificationEntry(key);
				// The same rule holds here: an update that clears the ticker text removes the
				// notification from the list.
				addNotification(key, notification);
			}
			notificationData.endUpdate(refreshCallback);
		}
	}
	
	
	@Override
	public void removeNotification(IBinder key) {
		notificationData.beginUpdate();
		removeNotificationEntry(key);
		notificationData.endUpdate(refreshCallback);
	}
	
	StatusBarNotification removeNotificationEntry(IBinder key) {
		// A missing key is only logged; callers still close their update with endUpdate.
		NotificationEntry entry = notificationData.remove(key); 
		if (entry == null) {
			Log.w("ExpandedMissedPage", "removeNotification for unknown key: " + key);
			return null;
		}
		return entry.notification;
	}
	
	
	/**
	 * Like a full inflation but with an extra filter: TextUtils.isEmpty rejects both null and
	 * zero-length ticker text. On success it fills the entry's view, group and innerView and
	 * returns true.
	 */
	private boolean inflateViews(NotificationEntry entry, ViewGroup parent) {
		StatusBarNotification sbn = entry.notification;
		RemoteViews remoteViews = sbn.notification.contentView;
		if (remoteViews == null) {
			return false;
		}
		if (TextUtils.isEmpty(sbn.notification.tickerText)) {
			return false;
		}
		
		LayoutInflater inflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View row = inflater.inflate(LayoutIds.notification_row, parent, false);
		ViewGroup content = (ViewGroup)row.findViewById(ViewIds.content);
		// Keeps focus on the container that carries the click listener.
		content.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	
		PendingIntent contentIntent = sbn.notification.contentIntent;
		if (contentIntent != null) {
			final MissedPageClicker listener = new MissedPageClicker(
						this, contentIntent, sbn.packageName, sbn.tag, sbn.id);
			content.setOnClickListener(listener);
		} else {
			// Remove the click listener.
			content.setOnClickListener(null);
		}
		View expanded = null;
		try {
			expanded = remoteViews.apply(context, content);
			View icon = expanded.findViewById(android.R.id.icon);
			if (icon != null) {
				icon.setVisibility(View.GONE);
			}
			// Keep only the second child when the layout has exactly two.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				if (expanded instanceof ViewGroup) {
					ViewGroup tmp = (ViewGroup) expanded;
					if (tmp.getChildCount() == 2) {
						// Padding is 5 pixels above and below, none at the sides.
						expanded = tmp.getChildAt(1);
						expanded.setPadding(0, 5, 0, 5);
						// Detaching frees the kept child from its old parent so content.addView
						// below can take it.
						tmp.removeAllViews();
					}
				}
			}
		} catch (Exception e) {
			// Catch draw exceptions that may be caused by RemoteViews
		}
		if (expanded == null) {
			return false;
		}
		
		
		// Unlike the apply step, errors from tinting, adding or emoji processing are not caught
		// here and reach the caller.
		tintTextViews(expanded);
		content.addView(expanded);
		EmojiParser.getInstance().processView(expanded);
		row.setDrawingCacheEnabled(true);
		entry.view = row;
		entry.group = content;
		entry.innerView = expanded;
		return true;
	}
	
	/**
	 * Recursively sets every TextView found below a ViewGroup to white; a TextView passed in
	 * directly is not changed.
	 */
	private void tintTextViews(View v){
		if(v instanceof ViewGroup){
			ViewGroup group = (ViewGroup) v;
			int count = group.getChildCount();
			for(int i=0;i<count;i++){
				View view = group.getChildAt(i);
				if(view instanceof TextView){
					((TextView) view).setTextColor(
							context.getResources().getColor(android.R.color.white));
				}else{
					tintTextViews(view);
				}
			}
		}
		
	}
}

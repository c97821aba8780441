/*
 * Keeps a list of notification rows in a NotificationData and shows them through an AllAdapter in
 * a sticky-header list view. As a NotificationListener it receives post, update and remove calls.
 * Each call builds or drops a NotificationEntry, whose row is inflated from the notification's
 * RemoteViews, then refreshes the data and notifies the adapter. onFinishInflate creates the
 * adapter, so it must run before any of these calls and before setClearButtonInterface. clearAll
 * sends a clear for each listed entry's package to the dispatcher and the launcher, then empties
 * the list.
 */
package com.dratero.android.notifications.statusbar;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.belrotor.lib.Logger;
import com.dratero.android.notifications.LayoutIds;
import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.launcher.LauncherNotifier;
import com.dratero.android.notifications.listView.AllAdapter;
import com.dratero.android.notifications.listView.StickyListHeadersListView;
import com.dratero.android.notifications.notification.ClearButtonListener;
import com.dratero.android.notifications.notification.NotificationData;
import com.dratero.android.notifications.notification.NotificationDispatcher;
import com.dratero.android.notifications.notification.NotificationEntry;
import com.dratero.android.notifications.notification.NotificationListener;
import com.dratero.android.notifications.notification.StatusBarNotification;
import mobi.ralvoto.emoji.EmojiParser;
import mobi.ralvoto.statusbar.StatusBarTouchListener;

public class ExpandedAllPage extends LinearLayout implements NotificationListener  {

	
	private StickyListHeadersListView listView;
	/**
	 * The adapter is given this same object in onFinishInflate, so every add, remove or clear here
	 * changes what the list shows once the adapter is notified.
	 */
	NotificationData mNotificationData = new NotificationData();
	private AllAdapter mAdapter;
	/**
	 * Kept from the constructor; used to apply RemoteViews, look up the inflater service and read
	 * the white colour.
	 */
	final Context context;
	StatusBarTouchListener statusBar; 
	
    public ExpandedAllPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    /**
     * Delegates to the adapter, so it throws if called before onFinishInflate has created it.
     */
    public void setClearButtonInterface(ClearButtonListener l) {
		mAdapter.setClearButtonInterface(l);
	}
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        listView = (StickyListHeadersListView) findViewById(ViewIds.list);
        mAdapter = new AllAdapter(getContext());
        mAdapter.setNotificationData(mNotificationData);
		listView.setAdapter(mAdapter);
       
    }
	
	public void setIsMissedPage(boolean isMissedPage){}
	
	public void setStatusBar(StatusBarTouchListener statusBar){
		this.statusBar = statusBar;
		
	}
	
	
	
	@Override
	public void postNotification(IBinder key, StatusBarNotification notification) {
		// Refresh and redraw happen only when the entry was stored; a notification without a
		// content view, or whose views could not be applied, is dropped without touching the list.
		if (addNotification(key, notification)) {
			mNotificationData.refresh();
			mAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Returns false when inflateViews rejects the notification, and in that case nothing is added
	 * to the data.
	 */
	boolean addNotification(IBinder key, StatusBarNotification notification) {
		NotificationEntry entry = new NotificationEntry(key, notification);
		
		if (!inflateViews(entry, null)) {
			Log.d("ExpandedAllPage" ,"addNotificationViews.....   !inflateViews(entry, null) return" );
			return false;
		}
		Log.d("ExpandedAllPage" ,"addNotificationViews.....   mNotificationData.add(entry);" );
		mNotificationData.add(entry);
		return true;
	}
	
	
	@Override
	public void updateNotification(IBinder key, StatusBarNotification notification) {
		Log.d("ExpandedAllPage", "updateNotification(" + key + " -> " + notification + ")");

		// An unknown key leaves the list unchanged and skips the refresh.
		NotificationEntry entry = mNotificationData.findEntry(key);
		if (entry != null) {
			StatusBarNotification old = entry.notification;
			RemoteViews oldContentView = old.notification.contentView;
			RemoteViews contentView = notification.notification.contentView;
			Log.d("ExpandedAllPage", "old notification: when=" + old.notification.when
					+ " ongoing=" + old.isOngoing() + " expanded=" + entry.innerView + " contentView=" + oldContentView);
			Log.d("ExpandedAllPage", "new notification: when=" + notification.notification.when
					+ " ongoing=" + old.isOngoing() + " contentView=" + contentView);

			// Can we just reapply the RemoteViews in place?  If when didn't change, the order
			// didn't change.
			boolean reapply = entry.innerView != null
					&& contentView != null
					&& oldContentView != null
					&& contentView.getPackage() != null
					&& oldContentView.getPackage() != null
					&& oldContentView.getPackage().equals(contentView.getPackage())
					&& oldContentView.getLayoutId() == contentView.getLayoutId();
			// Both the when field and the post time must match. For example, equal when values but
			// a later postTime send the update down the remove-and-add path instead of reapplying
			// in place.
			boolean orderUnchanged = notification.notification.when==old.notification.when
					&& notification.postTime==old.postTime;

			// Update the contentView
			if (reapply && orderUnchanged) {
				// The entry holds the new notification before reapply runs; if reapply throws, the
				// catch replaces the whole entry anyway.
				entry.notification = notification;
				try {
					// Applies the new actions onto the content container that inflateViews stored
					// in entry.group, instead of inflating a fresh row.
					contentView.reapply(context, entry.group);
					PendingIntent contentIntent = notification.notification.contentIntent;
					if (contentIntent != null) {
						// A new listener is built so the click carries the updated intent,
						// package, tag and id.
						final ExpandedAllPageClicker listener =
								new ExpandedAllPageClicker(
										this, contentIntent, notification.packageName, notification.tag, notification.id);
						entry.group.setOnClickListener(listener);
					} else {
						entry.group.setOnClickListener(null);
					}
				} catch (RuntimeException e) {
					// Reapplying failed; rebuild the entry from scratch.
					removeNotificationEntry(key);
					// The result is not checked; if the new notification cannot be inflated, the
					// entry is simply gone after the refresh below.
					addNotification(key, notification);
				}
			} else {
				removeNotificationEntry(key);
				addNotification(key, notification);
			}
			
			// Runs after either path, so an in-place reapply is redrawn as well as a rebuilt
			// entry.
			mNotificationData.refresh();
			mAdapter.notifyDataSetChanged();
			
		}
	}
	
	
	@Override
	public void removeNotification(IBinder key) {
		Log.d("ExpandedAllPage", "removeNotification()...  key="+key);
		// An unknown key just yields null from removeNotificationEntry; the refresh and redraw
		// still run.
		removeNotificationEntry(key);
		mNotificationData.refresh();
		mAdapter.notifyDataSetChanged();
	}
	
	StatusBarNotification removeNotificationEntry(IBinder key) {
		NotificationEntry entry = mNotificationData.remove(key); 
		if (entry == null) {
			return null;
		}
		return entry.notification;
	}
	
	/**
	 * Inflates a notification_row, applies the RemoteViews into its content container and records
	 * row, container and inner view in the entry. It returns false only when there is no content
	 * view or apply yields no view. parent only supplies layout parameters, since attachToRoot is
	 * false, and both callers pass null.
	 */
	private boolean inflateViews(NotificationEntry entry, ViewGroup parent) {
		Logger.debug("ExpandedAllPage", "inflateViews()......");
		StatusBarNotification sbn = entry.notification;
		RemoteViews remoteViews = sbn.notification.contentView;
		if (remoteViews == null) {
			return false;
		}
		
		LayoutInflater inflater = (LayoutInflater)
				context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		Logger.debug("ExpandedAllPage", "inflateViews()......remoteViews="+remoteViews);
		View row = inflater.inflate(LayoutIds.notification_row, parent, false);
		ViewGroup content = (ViewGroup)row.findViewById(ViewIds.content);
		// Blocking descendant focus keeps focus on the container, which is the view that holds the
		// click listener.
		content.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	
		PendingIntent contentIntent = sbn.notification.contentIntent;
		Logger.debug("ExpandedAllPage", "content="+content);
		if (contentIntent != null) {
			final ExpandedAllPageClicker listener = new ExpandedAllPageClicker(
						this, contentIntent, sbn.packageName, sbn.tag, sbn.id);
			content.setOnClickListener(listener);
		} else {
			// Remove the click listener.
			content.setOnClickListener(null);
		}
		View expanded = null;
		Exception exception = null;
		try {
			expanded = remoteViews.apply(context, content);
			View icon = expanded.findViewById(android.R.id.icon);
			if(icon!=null){
				// The notification's own icon view, if the layout has one, is hidden in the row.
				icon.setVisibility(View.GONE);
			}
			
			// Keep only the second child when the layout has exactly two.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				if (expanded instanceof ViewGroup) {
					ViewGroup tmp = (ViewGroup) expanded;
					if (tmp.getChildCount() == 2) {
						expanded = tmp.getChildAt(1);
						// Padding values are in pixels: 5 above and 5 below, none at the sides.
						expanded.setPadding(0, 5, 0, 5);
						// Detaching the children frees the kept view from its old parent; without
						// this, content.addView below would throw because the view already has a
						// parent.
						tmp.removeAllViews();
					}
				}
			}
			
		} catch (Exception e) {
			// Catch draw exceptions that may be caused by RemoteViews
			exception = e;
			Logger.debug("ExpandedAllPage", "inflateViews .........e="+exception);
		}
		// Reached when apply threw, because the exception is only logged.
		if (expanded == null) {
			Logger.debug("ExpandedAllPage", "inflateViews.........remoteView == null return false");
			return false;
		}
		
		
		// Failures from tinting, adding or emoji processing are only logged. The entry is still
		// filled in and true returned, so the row may lack its content.
		try {
			tintTextViews(expanded);
			
			content.addView(expanded);
			EmojiParser.getInstance().processView(expanded);
			row.setDrawingCacheEnabled(true);
		} catch (Exception e) {
			exception = e;
			Logger.debug("ExpandedAllPage", "inflateViews......e="+exception+" e:"+exception.getMessage());
		}
		
		entry.view = row;
		entry.group = content;
		entry.innerView = expanded;
		return true;
	}
	
	/**
	 * Walks the tree recursively and sets every TextView found inside a ViewGroup to white. If v
	 * itself is a TextView it is left as is, since only children are checked.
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
	
	public void clearAll() {
		// One clear is sent per entry, so a package with several entries is cleared several times.
		// The data is only emptied after the loop, so the size stays fixed while iterating.
		for (int i = 0; i < mNotificationData.size(); i++) {
			String pkgName = mNotificationData.get(i).notification.packageName;					
			NotificationDispatcher.clearPackage(pkgName);
			LauncherNotifier.sendClearNotifications(context, pkgName);
		}
		mNotificationData.clear();
		mNotificationData.refresh();
		mAdapter.notifyDataSetChanged();
	}
	
}

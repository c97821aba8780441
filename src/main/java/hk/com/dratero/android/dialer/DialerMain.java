/*
 * Dialer TabActivity that hosts four tabs, each backed by an activity started from an Intent.
 * onCreate loads locale resources first, so both the inflater factory and the overridden
 * getResources serve them to every tab built by addTab. It then registers two broadcast receivers
 * that onDestroy unregisters. onResume reads the current intent, which onNewIntent keeps up to
 * date, to pick a tab, then broadcasts the missed-call count.
 */
package hk.com.dratero.android.dialer;

import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog.Calls;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.belrotor.ioslikeui.multilangsupport.LocaleResourceManager;

import hk.com.dratero.android.dialer.tab.CalllogTab;
import hk.com.dratero.android.dialer.tab.ContactsTab;
import hk.com.dratero.android.dialer.tab.FavoritesTab;
import hk.com.dratero.android.dialer.tab.PhoneTab;
import hk.com.dratero.android.dialer.widget.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class DialerMain extends TabActivity {

	/**
	 * Registered in onCreate for the REMOVE_CALL_SCREEN action and unregistered in onDestroy only
	 * if non-null.
	 */
	private FinishCallScreenReceiver removeCallScreenReceiver;

	private final int ABOUT_MENU_ID = Menu.FIRST;
	private final int HOME_MENU_ID =  Menu.FIRST + 1;
	private final int SETTINGS_MENU_ID =  Menu.FIRST + 2;
	private String selectedTag = null;
	/**
	 * Holds the top_line view of each tab indicator in the order addTab is called; raw types, so
	 * readers cast to View.
	 */
	private final List topLines = new ArrayList();
	/**
	 * Nulled after unregistering so a second unregisterAdReceiver call does nothing.
	 */
	private CallLogReceiver adReceiver;

	final ContentObserver callLogObserver = new DialerContentObserver(this,
			new Handler());
	private Resources resources;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		LocaleResourceManager lrm = LocaleResourceManager.getInstance();
        // Uses super.getResources() because the override below would return the manager's
        // resources rather than the platform's.
        if(lrm.loadResources(super.getResources().getConfiguration().locale,
				getPackageManager(), super.getResources())!=null){
        	// Set before setContentView so every layout inflated afterwards goes through the
        	// locale factory; an inflater accepts a factory only once.
        	getLayoutInflater().setFactory(lrm.getFactory());
        }

		setContentView(R.layout.dialer_main);
		
		 BaseUtil.requestDataBase(this);

		// Cached after the locale load, so it is the locale-specific set when one was loaded.
		resources = getResources();

		tabHost = getTabHost();

		tabHost.setup();

		// Cleared so topLines holds exactly the indicator lines of the tabs added next.
		topLines.clear();
		// Call order fixes tab indexes: favorites 0, recents 1, contacts 2, dialer 3; the
		// setCurrentTab numbers here and in onResume depend on it.
		addFavoritesTab();
		addRecentsTab();
		addContactsTab();
		
		addDialerTab();

		tabHost.setOnTabChangedListener(new DialerTabChangeListener(this));	
		tabHost.setCurrentTab(3);
		
		removeCallScreenReceiver = new FinishCallScreenReceiver(this);
		IntentFilter removeCallScreenFilter = new IntentFilter();
		removeCallScreenFilter
				.addAction("org.ralvoto.dialer.REMOVE_CALL_SCREEN");
		registerReceiver(removeCallScreenReceiver, removeCallScreenFilter);
		
		 registerAdReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent intent = getIntent();
		Log.d("tag", "intent  " + intent);
		// VIEW of the calls directory selects recents (1), any other VIEW selects contacts (2).
		// The action is reset below so that resuming with the same intent does not switch tabs
		// again.
		if (intent != null) {
			String action = intent.getAction();
			String type = intent.getType();
			if (Intent.ACTION_VIEW.equals(action)) {
				if ("vnd.android.cursor.dir/calls".equals(type)) {
					tabHost.setCurrentTab(1);
				} else {
					tabHost.setCurrentTab(2);
				}
			} else if (Intent.ACTION_DIAL.equals(action)) {

				// The "_id limit 1" sort clause caps the result at one row, so any missed call in
				// the log selects the dialer tab (3).
				Cursor mSearchDataCursor = this
						.getContentResolver()
						.query(Calls.CONTENT_URI,
								new String[] { Calls._ID, Calls.TYPE },
								 Calls.TYPE + " = ? ",
								new String[] { Integer.toString(Calls.MISSED_TYPE) },
								"_id limit 1");
				if (mSearchDataCursor != null) {
					if (mSearchDataCursor.getCount() > 0) {
						tabHost.setCurrentTab(3);
					}
					mSearchDataCursor.close();
				}
			}
			// clear all action
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
		}
		// adReceiver also listens for CALLLOG_ACTION, so this activity receives its own count
		// broadcast.
		int missedCount = BaseUtil.getMissedCallogCount(this);
		Intent callLogIntent = new Intent(
				"org.ralvoto.count.CALLLOG_ACTION");
		callLogIntent.putExtra("dialer_count",
				missedCount);
		this.sendBroadcast(callLogIntent);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the launch intent so onResume acts on the newest one.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	final void addRecentsTab() {
		Intent intent = new Intent();
		intent.setClass(this, CalllogTab.class);
		addTab(tabHost, getResources().getString(R.string.ed_recents),
				resources, R.string.ed_recents, R.drawable.ic_tab_recent,
				intent);
	}

	final void addDialerTab() {
		Intent intent = new Intent();
		intent.setClass(this, PhoneTab.class);
		addTab(tabHost, getResources().getString(R.string.ed_dialer),
				resources, R.string.ed_dialer, R.drawable.ic_tab_dialer, intent);
	}

	final void addContactsTab() {
		Intent intent = new Intent();
		intent.setClass(this, ContactsTab.class);
		// The tag comes from contacts_title while the visible label comes from ed_contacts.
		addTab(tabHost, getResources().getString(R.string.contacts_title),
				resources, R.string.ed_contacts, R.drawable.ic_tab_contacts,
				intent);
	}

	final void addFavoritesTab() {
		Intent intent = new Intent();
		intent.setClass(this, FavoritesTab.class);
		addTab(tabHost, getResources().getString(R.string.ed_favorites),
				resources, R.string.ed_favorites, R.drawable.ic_tab_favorites,
				intent);
	}

	/**
	 * The tag is the localized label string, so the recents and more checks compare against
	 * strings fetched from the same resources.
	 */
	private void addTab(TabHost tabHost, String tag, Resources resource,
			int label, int icon, Intent content) {
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
		String labelText = resource.getString(label);
		Drawable iconDrawable = resource.getDrawable(icon);

		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout tmpTab = (LinearLayout) inflater.inflate(
				R.layout.dialer_tab, null);
		ImageView tabIcon = (ImageView) tmpTab.findViewById(R.id.tab_icon);
		tabIcon.setImageDrawable(iconDrawable);
		TextView tabLabel = (TextView) tmpTab.findViewById(R.id.tab_label);
		tabLabel.setText(labelText);
		if(getResources().getString(R.string.ed_recents).equals(tag)){
			messageCountText = (TextView) tmpTab.findViewById(R.id.message_count_text);
		}
		if (getResources().getString(R.string.ed_more).equals(tag)) {
			moreTipIcon = (ImageView) tmpTab.findViewById(R.id.tab_icon_tips);
			moreTipIcon.setImageResource(R.drawable.more_tip);
		}
		View topLine = tmpTab.findViewById(R.id.top_line);
		topLines.add(topLine);

		tabSpec.setIndicator(tmpTab);
		tabSpec.setContent(content);
		// Adds to the field rather than the parameter; every call shown passes that same field.
		this.tabHost.addTab(tabSpec);
	}

	final void setTopLinesVisibility(int visibility) {
		int i = topLines.size();
		// Sets each collected line to the given visibility; with an empty list it returns at once.
		for (int j = 0;; j++) {
			if (j >= i)
				return;
			((View) topLines.get(j)).setVisibility(visibility);
		}
	}

	/**
	 * Here we override this method to use new resources.
	 */
	@Override
	public Resources getResources() {
		// addTab and the tab labels go through this, so they use the locale resources whenever the
		// manager has loaded them.
		Resources res = LocaleResourceManager.getInstance()
				.getCurrentResources();
		if (res == null) {
			return super.getResources();
		} else {
			return res;
		}
	}

	TabHost tabHost;
	ImageView moreTipIcon;
	TextView messageCountText;

    @Override
    protected void onDestroy() {
    	// adReceiver is unregistered before super.onDestroy, and the call-screen receiver after
    	// it.
    	unregisterAdReceiver();
        super.onDestroy();
        if(removeCallScreenReceiver!=null){
        	unregisterReceiver(removeCallScreenReceiver);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.i("DialerMain", "onCreateOptionsMenu");
        menu.add(0, SETTINGS_MENU_ID, 0, R.string.plugin_setting_tv).setIcon(R.drawable.menu_item_setting_selector);
        menu.add(0, HOME_MENU_ID, 0, R.string.ralvoto_home).setIcon(R.drawable.menu_item_mobile_selector);
        menu.add(0, ABOUT_MENU_ID, 0, R.string.menu_about).setIcon(R.drawable.menu_item_about_selector);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Listens for the ad-removal action and for the count broadcast sent in onResume.
     */
    private void registerAdReceiver() {
		adReceiver = new CallLogReceiver(this);
		IntentFilter adFilter = new IntentFilter();
		adFilter.addAction("org.ralvoto.dialer.REMOVE_ADMOD_ACTION");
		adFilter.addAction("org.ralvoto.count.CALLLOG_ACTION");
		registerReceiver(adReceiver, adFilter);
	}

	private void unregisterAdReceiver() {
		if (adReceiver != null) {
			this.unregisterReceiver(adReceiver);
			adReceiver = null;
		}
	}
}

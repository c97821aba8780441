/*
 * Shows a "today" page in the expanded status bar: a date header, three slots that each host at
 * most one app widget, and lists of calendar events for today and tomorrow. After inflation it
 * sizes the header from the screen, posts a delayed message to its handler, arms a next-midnight
 * alarm and registers a receiver for that alarm's broadcast. refreshEvents queries calendar
 * instances, splits them by day and fills two list adapters; the adapters and a calendar content
 * observer are each created once and then reused. The widget add and hide methods clear a slot
 * before changing it, and only the bottom slot toggles the empty hint.
 */
package com.dratero.android.notifications.statusbar;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.belrotor.ioslikeui.IosLikeListView;

import com.dratero.android.notifications.DimenIds;
import com.dratero.android.notifications.StringIds;
import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.widget.DateTextView;
import com.dratero.android.notifications.widget.Refreshable;
import com.dratero.android.notifications.widget.WidgetLineaLayout;

import mobi.ralvoto.common.util.VersionUtils;
import mobi.ralvoto.statusbar.StatusBarTouchListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ExpandedTodayPage extends LinearLayout implements View.OnClickListener, Refreshable{
	
	//UI 
	private DateTextView dateView;
	private WidgetLineaLayout topWidgetLayout, middleWidgetLayout, bottomWidgetLayout;
	private LinearLayout emptyHintLayout;
	private StatusBarTouchListener phoneStatusBar;
    /**
     * Starts as -2, the value of LayoutParams.WRAP_CONTENT, until onFinishInflate replaces it with
     * the widget_cell_height dimension; it becomes the height of 4x1 and 5x1 widgets.
     */
    private int defaultWidgetHeight = -2;
    
	//日程
    private ListView todayEventList, tomorrowEventList;
	private AppListAdapter todayAdapter, tomorrowAdapter;
    private ContentObserver calendarObserver;
    /**
     * Watched for changes once refreshEvents has run; the event query itself goes through
     * instancesUri instead.
     */
    private static final Uri calendarEventsUri = Uri.parse("content://com.android.calendar/events");
    /**
     * Read by column position in refreshEvents: 1 is begin, 2 end, 3 title and 4 location.
     */
    private static final String[] eventProjection = new String[] {"event_id", "begin", "end", "title", "eventLocation"};
    /**
     * Start and end bounds, in epoch milliseconds, are appended to this path before each query.
     */
    private static final Uri instancesUri = Uri.parse("content://com.android.calendar/instances/when");
	
    //显示尺寸相关
    private DisplayMetrics displayMetrics;
    private int screenHeight, screenWidth;
    
    final Context context;
    final TodayPageBaseHandler refreshHandler = new TodayPageHandler(this, this);
    
	/**
	 * Shared formatter whose pattern formatTimeRange resets on every call, so it follows the
	 * current 24-hour and locale setting.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat();
	
	/**
	 * Registered in onFinishInflate for the same action that the midnight alarm broadcasts.
	 */
	private final BroadcastReceiver refreshReceiver = new TodayPageReceiver(this);

	public ExpandedTodayPage(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
        displayMetrics = getResources().getDisplayMetrics();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		dateView = (DateTextView) findViewById(ViewIds.date_text);
		topWidgetLayout = (WidgetLineaLayout) findViewById(ViewIds.top_widget_layout);
		middleWidgetLayout = (WidgetLineaLayout) findViewById(ViewIds.middle_widget_layout);
		bottomWidgetLayout = (WidgetLineaLayout) findViewById(ViewIds.bottom_widget_layout);
		defaultWidgetHeight = getContext().getResources().getDimensionPixelOffset(DimenIds.widget_cell_height);
		
		emptyHintLayout = (LinearLayout) findViewById(ViewIds.empty_hint_layout);
		
		//延时1秒发送刷新消息
		refreshHandler.sendEmptyMessageDelayed(100, 1000);
		
		// Each widget row gets this page, a Refreshable, as its callback, and this page as its
		// click listener.
		topWidgetLayout.setCallBack(this);
		middleWidgetLayout.setCallBack(this);
		bottomWidgetLayout.setCallBack(this);
		topWidgetLayout.setOnClickListener(this);
		middleWidgetLayout.setOnClickListener(this);
		bottomWidgetLayout.setOnClickListener(this);
		
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;
		
		// Header margins and text size are fixed fractions of the screen: on 1080x1920 this gives
		// a 98 px top margin, a 158 px left margin (158.625 truncated) and 120 px text.
		int marginTop = (int) (screenHeight * 0.051041666666666666);
		int marginLeft = (int) (screenWidth * 0.146875);
		int textSize = (int) (screenHeight * 0.0625);
		//日期
		LayoutParams lp = (LayoutParams) dateView.getLayoutParams();
    	lp.setMargins(marginLeft, marginTop, 0, 0);
    	dateView.setLayoutParams(lp);
    	// Set in pixels because textSize is already a pixel value; without COMPLEX_UNIT_PX it
    	// would be scaled again as sp.
    	dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    	// The alarm fires a broadcast limited to this package with the action that the receiver
    	// registered on the next line listens for.
    	setCalenderRefreshAlarm(getContext().getApplicationContext());
    	getContext().registerReceiver(refreshReceiver, new IntentFilter("action_refresh_calender"));
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	/**
	 * Replaces whatever the top slot holds with hostView and sizes it from the widget's minimum
	 * size. Spans 4 or 5 cells wide and more than one tall get minHeight scaled by the screen's
	 * height-to-width ratio, 4 or 5 wide one-row spans get defaultWidgetHeight, and any other span
	 * wraps its content. Does nothing before inflation has found the slot.
	 */
	public void addTopWidget(AppWidgetHostView hostView, AppWidgetProviderInfo appWidgetInfo) {
		if (topWidgetLayout != null){
			if (topWidgetLayout.getChildCount() > 0){
				topWidgetLayout.removeAllViews();
			}
			topWidgetLayout.setVisibility(View.VISIBLE);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			// Example: with 80 px as the smaller cell side, minWidth 250 and minHeight 40 give
			// spans 4 and 1, so the height becomes defaultWidgetHeight.
			int tempCellXY[] = computeCellSpan(appWidgetInfo.minWidth, appWidgetInfo.minHeight);
			if ((tempCellXY[0] == 4 && tempCellXY[1] > 1) || (tempCellXY[0] == 5 && tempCellXY[1] > 1)){
				//如果规格为4X(>1) | 5X(>1), 则根据屏幕宽高比例等比例缩放
				float widthPixels = displayMetrics.widthPixels;
				float heightPixels = displayMetrics.heightPixels;
				float ratio = heightPixels / widthPixels;
				// Example: on 1080x1920 the ratio is about 1.778, so a minHeight of 110 becomes
				// 196 px.
				lp.height = scaleToPixels(context, appWidgetInfo.minHeight, ratio);
			}else if ((tempCellXY[0] == 4 && tempCellXY[1] == 1) || (tempCellXY[0] == 5 && tempCellXY[1] == 1) ){
				//如果规格为4X1 | 5X1, 则使用默认widget高度
				lp.height = defaultWidgetHeight;
			}else{
				lp.height = LayoutParams.WRAP_CONTENT;
			}
			topWidgetLayout.addView(hostView, lp);
		}
	}
	
	/**
	 * Same replacement and sizing as addTopWidget, for the middle slot.
	 */
	public void addMiddleWidget(AppWidgetHostView hostView, AppWidgetProviderInfo appWidgetInfo) {
		if (middleWidgetLayout != null){
			if (middleWidgetLayout.getChildCount() > 0){
				middleWidgetLayout.removeAllViews();
			}
			middleWidgetLayout.setVisibility(View.VISIBLE);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			int tempCellXY[] = computeCellSpan(appWidgetInfo.minWidth, appWidgetInfo.minHeight);
			if ((tempCellXY[0] == 4 && tempCellXY[1] > 1) || (tempCellXY[0] == 5 && tempCellXY[1] > 1)){
				//如果规格为4X(>1) | 5X(>1), 则根据屏幕宽高比例等比例缩放
				float widthPixels = displayMetrics.widthPixels;
				float heightPixels = displayMetrics.heightPixels;
				float ratio = heightPixels / widthPixels;
				lp.height = scaleToPixels(context, appWidgetInfo.minHeight, ratio);
			}else if ((tempCellXY[0] == 4 && tempCellXY[1] == 1) || (tempCellXY[0] == 5 && tempCellXY[1] == 1) ){
				//如果规格为4X1 | 5X1, 则使用默认widget高度
				lp.height = defaultWidgetHeight;
			}else{
				lp.height = LayoutParams.WRAP_CONTENT;
			}
			middleWidgetLayout.addView(hostView, lp);
		}
	}
	
	/**
	 * Same as addTopWidget for the bottom slot, and it also hides the empty hint, which tracks
	 * only this slot.
	 */
	public void addBottomWidget(AppWidgetHostView hostView, AppWidgetProviderInfo appWidgetInfo) {
		if (bottomWidgetLayout != null){
			if (bottomWidgetLayout.getChildCount() > 0){
				bottomWidgetLayout.removeAllViews();
			}
			bottomWidgetLayout.setVisibility(View.VISIBLE);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			int tempCellXY[] = computeCellSpan(appWidgetInfo.minWidth, appWidgetInfo.minHeight);
			if ((tempCellXY[0] == 4 && tempCellXY[1] > 1) || (tempCellXY[0] == 5 && tempCellXY[1] > 1)){
				//如果规格为4X(>1) | 5X(>1), 则根据屏幕宽高比例等比例缩放
				float widthPixels = displayMetrics.widthPixels;
				float heightPixels = displayMetrics.heightPixels;
				float ratio = heightPixels / widthPixels;
				lp.height = scaleToPixels(context, appWidgetInfo.minHeight, ratio);
			}else if ((tempCellXY[0] == 4 && tempCellXY[1] == 1) || (tempCellXY[0] == 5 && tempCellXY[1] == 1) ){
				//如果规格为4X1 | 5X1, 则使用默认widget高度
				lp.height = defaultWidgetHeight;
			}else{
				lp.height = LayoutParams.WRAP_CONTENT;
			}
			bottomWidgetLayout.addView(hostView, lp);
			if (emptyHintLayout != null){
				emptyHintLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Empties the top slot and sets it GONE so it takes no space; the empty hint is left as it is.
	 */
	public void hideTopWidget() {
		if (topWidgetLayout != null){
			if (topWidgetLayout.getChildCount() > 0){
				topWidgetLayout.removeAllViews();
			}
			topWidgetLayout.setVisibility(View.GONE);
		}
	}
	public void hideMiddleWidget() {
		
		if (middleWidgetLayout != null){
			if (middleWidgetLayout.getChildCount() > 0){
				middleWidgetLayout.removeAllViews();
			}
			middleWidgetLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Empties and collapses the bottom slot and shows the empty hint again, the reverse of
	 * addBottomWidget.
	 */
	public void hideBottomWidget() {
		if (bottomWidgetLayout != null){
			if (bottomWidgetLayout.getChildCount() > 0){
				bottomWidgetLayout.removeAllViews();
			}
			bottomWidgetLayout.setVisibility(View.GONE);
			if (emptyHintLayout != null){
				emptyHintLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Multiplies and rounds half away from zero: 110 * 1.778 + 0.5 gives 196, while -3 * 1.5 - 0.5
	 * gives -5.
	 */
	public int scaleToPixels(Context context, int scaleNumber, float ratio) {
		int pixels = 0;
		int sign = scaleNumber >= 0 ? 1 : -1;
		pixels = (int) (scaleNumber * ratio + sign * 0.5f);
		return pixels;
	}
	
	/**
	 * Takes pixel sizes (callers pass minWidth and minHeight) and turns each into a cell count by
	 * integer division by the smaller of the cell width and height dimensions, plus one: with
	 * minCell 80, 250 gives (250 + 80) / 80 = 4, and 0 gives 1.
	 */
	public int[] computeCellSpan(int spanX, int spanY) {
		Resources resources = getResources();
		int cellWidth = resources.getDimensionPixelSize(DimenIds.widget_cell_width);
		int cellHeight = resources.getDimensionPixelSize(DimenIds.widget_cell_height);
		int minCell = Math.min(cellWidth, cellHeight);
		return new int[] { (spanX + minCell) / minCell, (spanY + minCell) / minCell };
	}
	
	/**
	 * Must be called before refresh, which uses this listener without a null check.
	 */
	public void setPhoneStatusBar(StatusBarTouchListener phoneStatusBar) {
		this.phoneStatusBar = phoneStatusBar;
	}

	@Override
	public void refresh() {
		phoneStatusBar.collapsePanel();
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Rebuilds both event lists from the calendar provider. Below API level 14 it only hides the
	 * empty hint and returns, leaving the lists as they are.
	 */
	final void refreshEvents() {
		if (VersionUtils.getSdkVersion() < 14){
			// 低于API 14时不显示日程
			if (emptyHintLayout != null){
				emptyHintLayout.setVisibility(View.GONE);
			}
			return;
		}
		// The list views are looked up on first use only; both are assigned together, so checking
		// one covers both.
		if (todayEventList == null){
			todayEventList = (ListView) findViewById(ViewIds.today_event_list);
			tomorrowEventList = (ListView) findViewById(ViewIds.tomorrow_event_list);
		}
	    
    	long startOfDay = getStartOfDay();
    	long endOfDay = getEndOfDay();

    	android.net.Uri.Builder builder = instancesUri.buildUpon();
        ContentUris.appendId(builder, startOfDay);
        // The end bound is 23:59:59.999 tomorrow, so one query returns instances for both days,
        // sorted by start time.
        ContentUris.appendId(builder, endOfDay + DateUtils.DAY_IN_MILLIS);
        Cursor cursor = context.getContentResolver().query(builder.build(), eventProjection, null, null, "begin asc");
        
        ArrayList<NotificationItem> todayEventListItems = new ArrayList<NotificationItem>();
		ArrayList<NotificationItem> tomorrowEventListItems = new ArrayList<NotificationItem>();
		
		if (cursor != null){
			
			// Lower-cased day words that are inserted into each event title.
			final String keywordsToday = getStringById(StringIds.today).toLowerCase();
			final String keywordsTomorrow = getStringById(StringIds.tomorrow).toLowerCase();
			while (cursor.moveToNext()) {
				String keywords = null;
				final NotificationItem info = new NotificationItem(this);
				final int index = cursor.getPosition();
				long begin = cursor.getLong(1);
				long end = cursor.getLong(2);
				info.subtitle = cursor.getString(3);
				info.time = cursor.getString(4);
				// An empty location becomes null so that the title format without a location is
				// chosen below.
				if (TextUtils.isEmpty(info.time)){
					info.time = null;
				}
				info.summary = formatTimeRange(begin, end);
				int messageId;
				// Instances starting at or after the last millisecond of today go to tomorrow; an
				// instance that began before today but overlaps it lands in today.
				if (begin >= endOfDay) {
					keywords = keywordsTomorrow;
					tomorrowEventListItems.add(info);
					// Rows arrive sorted by begin, so every today row precedes every tomorrow row,
					// and subtracting the today count gives the position within tomorrow: with 3
					// today events, the first tomorrow row at position 3 gets index 0.
					messageId = cursor.getPosition() - todayEventListItems.size();
				} else {
					keywords = keywordsToday;
					todayEventListItems.add(info);
					messageId = index;
				}
				
				// Positions 0 to 9 map to first through tenth; any higher position shares one
				// label.
				String message = getStringById(getEventLabelResId(messageId));
				
				if (info.time != null){
					// Arguments in order: ordinal label, day word, event title, time range,
					// location.
					info.title = context.getResources().getString(StringIds.event_format_with_location, message, keywords, info.subtitle, info.summary, info.time);
				}else{
					info.title = context.getResources().getString(StringIds.event_format, message, keywords, info.subtitle, info.summary);
				}
			}
			
			// A failure to close is ignored; the lists are already built.
			try{
				cursor.close();
			}catch(Exception e){}
		}
		
		// Each list ends up with at least one row: a placeholder with the no-events text when the
		// day has none, including when the query returned null.
		if (todayEventListItems.size() < 1){
			NotificationItem info = new NotificationItem(this);
			info.title = context.getResources().getString(StringIds.no_events_today);
			todayEventListItems.add(info);
		}
		
		if (tomorrowEventListItems.size() < 1){
			NotificationItem info = new NotificationItem(this);
			info.title = context.getResources().getString(StringIds.no_events_tomorrow);
			tomorrowEventListItems.add(info);
		}
		
		// Adapters are made on the first run; later runs swap in the new item lists and notify,
		// keeping the same adapter objects on the lists.
		if (todayAdapter == null){
			todayAdapter = new AppListAdapter(this, todayEventListItems, true);
			tomorrowAdapter = new AppListAdapter(this, tomorrowEventListItems, false);
			todayEventList.setAdapter(todayAdapter);
			tomorrowEventList.setAdapter(tomorrowAdapter);
		}else{
			todayAdapter.setItems(todayEventListItems);
			tomorrowAdapter.setItems(tomorrowEventListItems);
			todayAdapter.notifyDataSetChanged();
			tomorrowAdapter.notifyDataSetChanged();
		}
		// Called only after the adapters hold the new rows, so the heights follow the current
		// content.
		IosLikeListView.setListViewHeightBasedOnChildren(todayEventList);
		IosLikeListView.setListViewHeightBasedOnChildren(tomorrowEventList);
		
		// Registered once, with notifyForDescendants false, so only changes reported on the events
		// URI itself reach it.
		if (calendarObserver == null){
			calendarObserver = new TodayPageObserver(this, new Handler());
			context.getContentResolver().registerContentObserver(calendarEventsUri, false, calendarObserver);
		}
	}
	
    private String getStringById(int resId){
    	return context.getResources().getString(resId);
    }

	/**
	 * Maps a zero-based position within one day to an ordinal string resource.
	 */
	private int getEventLabelResId(int index) {
		int resId = 0;
		switch (index) {
		case 0:
			resId = StringIds.ordinal_first;
			break;
		case 1:
			resId = StringIds.ordinal_second;
			break;
		case 2:
			resId = StringIds.ordinal_third;
			break;
		case 3:
			resId = StringIds.ordinal_fourth;
			break;
		case 4:
			resId = StringIds.ordinal_fifth;
			break;
		case 5:
			resId = StringIds.ordinal_sixth;
			break;
		case 6:
			resId = StringIds.ordinal_seventh;
			break;
		case 7:
			resId = StringIds.ordinal_eighth;
			break;
		case 8:
			resId = StringIds.ordinal_ninth;
			break;
		case 9:
			resId = StringIds.ordinal_tenth;
			break;
		default:
			resId = StringIds.ordinal_other;
			break;
		}
		return resId;
	}
	
	/**
	 * Picks the pattern on each call: 24-hour clocks use "H:mm", locales whose name starts with zh
	 * put the AM/PM marker before the hour, and others put it after. When end is positive the
	 * result joins start and end with a full-width dash, such as 9:00 to 10:30 in 24-hour mode;
	 * otherwise only the start is shown.
	 */
	private String formatTimeRange(long begin, long end) {
		boolean is24h = DateFormat.is24HourFormat(context);
		String locale = Locale.getDefault() + "";
		if (is24h){
			dateFormat.applyPattern("H:mm");
		}else if (locale.startsWith("zh")){
			dateFormat.applyPattern("ah:mm");
		}else{
			dateFormat.applyPattern("h:mm a");
		}
    	String start = dateFormat.format(begin);
    	String finish = dateFormat.format(end);
		return end > 0 ? start + "\uff0d" + finish : start;
	}
	
	//获取当天0点时间
	private long getStartOfDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0); 
		calendar.set(Calendar.MINUTE, 0);   
		calendar.set(Calendar.SECOND, 0);  
        calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime().getTime();
	}
	
	//获取当天23点59分59秒时间
	private long getEndOfDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 23); 
		calendar.set(Calendar.MINUTE, 59);   
		calendar.set(Calendar.SECOND, 59);  
        calendar.set(Calendar.MILLISECOND, 999);
		return calendar.getTime().getTime();
	}
	
	public AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
	
	/**
	 * Builds today's local midnight with the deprecated year, month and day Date constructor, then
	 * adds one calendar day, giving the next local midnight.
	 */
	public Date getNextMidnight(Context context) {
		Date now = new Date(System.currentTimeMillis());
		Date midnight = new Date(now.getYear(), now.getMonth(), now.getDate());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(midnight);
		calendar.add(Calendar.DATE, 1);
		return calendar.getTime();
	}
	
	/**
	 * Schedules one wake-up broadcast for the next local midnight with the action the receiver
	 * from onFinishInflate listens for. The intent is limited to this package and uses request
	 * code 1 with FLAG_UPDATE_CURRENT, so every call resolves to the same PendingIntent;
	 * cancelling it first drops any earlier alarm before the new time is set.
	 */
	public void setCalenderRefreshAlarm(Context context) {
		Intent intent = new Intent("action_refresh_calender");
		intent.setPackage(context.getPackageName());
		PendingIntent pending = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		Date nextMidnight = getNextMidnight(context);
		getAlarmManager(context).cancel(pending);
		getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, nextMidnight.getTime(), pending);
	}
}

/*
 * Process-wide singleton that owns the overlay status bar window and the notification service.
 * Setup registers its own preference listener, fills the window layout params, and creates the
 * NotificationStatusBar plus a BackgroundController that shares it. refresh is the central switch:
 * it starts the service and shows or removes the bar per settings, or removes the bar and stops
 * the service. While the bar is enabled, initWidgets rebuilds an AppWidgetHost and passes the
 * chosen weather, stock and data widgets to the status bar controller.
 */
package com.dratero.android.notifications;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.belrotor.ioslikeui.graphics.BitmapUtils;

import com.dratero.android.notifications.config.AppConfigManager;
import com.dratero.android.notifications.settings2.NotificationSettings;
import com.dratero.android.notifications.service.NotificationService;
import com.dratero.android.notifications.statusbar.BackgroundController;
import com.dratero.android.notifications.statusbar.NotificationStatusBar;

import mobi.ralvoto.statusbar.PhoneStatusBarView;

import org.ralvoto.uihelper.ThemeHelper;

/**
 * 控制全局看境以及一些变量
 * 
 *   
 */
public class NotificationController {
	
	/**
	 * Created lazily by getInstance under the class lock; later calls ignore their context
	 * argument.
	 */
	private static NotificationController instance = null;

	/**
	 * Always the application context, so the singleton does not hold on to an Activity. It is
	 * package-visible for ControllerPrefsListener's broadcast.
	 */
	Context context = null;

	private final WindowManager.LayoutParams statusBarParams = new WindowManager.LayoutParams();

	private PhoneStatusBarView statusBarView = null;

	/**
	 * True from addView until removeStatusBar; it guards both, so the window is neither added nor
	 * removed twice.
	 */
	private boolean statusBarDisplayed = false;

	private NotificationStatusBar statusBarController = null;

	/**
	 * Set only when a view was actually hidden, so statusBarView is non-null whenever this is
	 * true.
	 */
	private boolean statusBarHidden;

	private AppConfigManager configStore = null;

	private WindowManager windowManager = null;

	private AppWidgetHost widgetHost = null;

	private AppWidgetManager widgetManager = null;
	
	private BackgroundController operatorHandler = null;

	/**
	 * Kept in a field because SharedPreferences holds registered listeners only weakly.
	 */
	private final SharedPreferences.OnSharedPreferenceChangeListener prefsListener = new ControllerPrefsListener(this);

	public NotificationController(Context context) {
		// Any context may be passed in; only its application context is stored.
		this.context = context.getApplicationContext();

		init();
	}

	/**
	 * Synchronized so that two threads calling at once cannot create two controllers.
	 */
	public static synchronized NotificationController getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationController(context);
		}

		return instance;
	}

	/**
	 * 配置状态栏高度 与上半部分布局layout
	 */
	public void init() {
		// Order matters here: statusBarController must exist before BackgroundController is built,
		// because it is passed in.
		Log.d("ljx", "NotificationController .init ........");
		PreferenceManager.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(prefsListener);
		setupLayoutParams();
		// The literal window is the window service name, so this is the system WindowManager used
		// to add and remove the bar.
		windowManager = (WindowManager) context.getSystemService("window");
		configStore = new AppConfigManager(context);
		statusBarController = new NotificationStatusBar(context);
		operatorHandler = new BackgroundController(context,statusBarController); 
	}


	/**
	 * 操作状态栏参数设置
	 */
	private void setupLayoutParams() {
		// TYPE_SYSTEM_ERROR puts the bar above ordinary app windows. Not focusable leaves key
		// input with other windows, not touch modal lets touches outside the bar reach the windows
		// behind, and layout in screen positions it in full-screen coordinates.
		statusBarParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		statusBarParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		statusBarParams.format =PixelFormat.TRANSLUCENT;
		statusBarParams.gravity = Gravity.TOP|Gravity.LEFT;
		statusBarParams.x = 0;
		statusBarParams.y = 0;
		statusBarParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Fixed at 50 pixels, not density-independent units, pinned to the top-left across the
		// full width.
		statusBarParams.height = 50;
		statusBarParams.setTitle("sStatusBar");
		statusBarParams.packageName = context.getPackageName();
	}

	public void refresh() {
		// When enabled, the service starts before the bar is applied; when disabled, the bar is
		// taken down before the service stops.
		if (NotificationSettings.isRalvotoNotificationEnabled(context)) {
			startNotificationService();
			applyStatusBarState();
		} else {
			removeStatusBar();
			stopNotificationService();
		}
	}

	public AppConfigManager getConfig() {
		return configStore;
	}

	public WindowManager.LayoutParams getLayoutParams() {
		return statusBarParams;
	}

	public void hideStatusBarView() {
		// Fetched lazily in case the bar was never added. If the status bar controller has no view
		// yet, nothing is hidden and the flag stays false.
		if (statusBarView == null) {
			statusBarView = statusBarController.getStatusBarView();
		}

		if (statusBarView != null) {
			statusBarView.setVisibility(View.INVISIBLE);

			statusBarHidden = true;
		}
	}

	public void showStatusBarView() {
		// Has no effect unless hideStatusBarView hid the view, so calling it first or twice
		// changes nothing.
		if (statusBarHidden) {
			statusBarView.setVisibility(View.VISIBLE);
			statusBarHidden = false;
		}
	}

	private void applyStatusBarState() {
		// Widgets are rebuilt on every enabled refresh, even when the bar was already displayed
		// and addStatusBar did nothing.
		if (NotificationSettings.isStatusBarEnabled(context)) {
			addStatusBar();
			initWidgets();
		} else {
			removeStatusBar();
		}
	}

	/**
	 * 将状态栏需要显示的内容添加进去
	 */
	public void addStatusBar() {
        Log.d("ljx", "addStatusBar mIsDisplay:"+statusBarDisplayed);
		// Skipped while the bar is displayed, so the background below is chosen only at the moment
		// the bar is added.
		if (!statusBarDisplayed) {
			statusBarView = statusBarController.getStatusBarView();

			if (statusBarView == null) {
				// The status bar controller builds its view only when it has none yet.
				statusBarController.initialize();
				statusBarView = statusBarController.getStatusBarView();
			}

			// A view that still has a parent is detached first, because adding an already attached
			// view to the window manager fails. Errors from that removal are only printed.
			if (statusBarView.getParent() != null) {
				try {
					windowManager.removeView(statusBarView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			Log.d("ljx", "addStatusBar mWindowManager.addView() mStatusBarView:"+statusBarView);
			windowManager.addView(statusBarView, statusBarParams);

			statusBarDisplayed = true;
            // The expanded view is attached only after the bar's window has been added.
            statusBarController.attachExpandedView();
            // status bar background depends on whether the theme background is dark
            ThemeHelper h=ThemeHelper.getInstance(context,"key_noti");
            Drawable d=h.getBackground();
            // A dark theme background gives the color from ColorResIds; any other gives black.
            if (BitmapUtils.isDark(d))
            {
            	statusBarView.setBackgroundColor(context.getResources().getColor(ColorResIds.COLOR_ID));
            }else
            	statusBarView.setBackgroundColor(context.getResources().getColor(android.R.color.black));
		}
	}

	public void removeStatusBar() {
		// Acts only while the bar is displayed, so repeated calls from refresh and
		// applyStatusBarState remove the window once.
		if (statusBarDisplayed) {
			statusBarController.removeTrackingView();
			windowManager.removeView(statusBarView);
			statusBarDisplayed = false;
		}
	}

	private void startNotificationService() {
		// The flag is set before startService and cleared before stopService, so it already holds
		// the matching value when the service starts or is destroyed.
		NotificationService.setRestartOnDestroy(true);
		context.startService(new Intent(context, NotificationService.class));
	}

	public void stopNotificationService() {
		NotificationService.setRestartOnDestroy(false);
		context.stopService(new Intent(context, NotificationService.class));
	}
	
	public void setCustomOperator(String operator) {
		// Passes the operator text to the BackgroundController created during setup.
		operatorHandler.updateBackground(operator);
	}

	public NotificationStatusBar getStatusBarController() {
		return statusBarController;
	}
	
    /**
    * init widgets
    */
   public void initWidgets(){
	   // The previous host stops listening before it is replaced, so only the newest host receives
	   // widget updates.
	   if (widgetHost != null) {
		   widgetHost.stopListening();
	   }
	   // Host id 1024 identifies this host's widgets to the AppWidgetManager.
	   widgetHost=new AppWidgetHost(context, 1024)  ;
   	   widgetManager=AppWidgetManager.getInstance(context);
   	   boolean showWeather=NotificationSettings.isShowWeather(context);
   	   boolean showStock=NotificationSettings.isShowStock(context);
   	   boolean showData=NotificationSettings.isShowData(context);
   	  
   	   if (showWeather) {
   		 // Each widget has its own try block, so a failure on one still lets the others be added.
   		 try {
   			int weatherId=NotificationSettings.getWeatherWidgetId(context);
   			addWidget(weatherId,"weather_widget_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
   	   if (showStock) {
   		 try {
   			int stockId=NotificationSettings.getStockWidgetId(context);
   			addWidget(stockId,"stock_widget_id");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
   	   if (showData) {
   		 try {
   			int dataId=NotificationSettings.getDataWidgetId(context);
   			addWidget(dataId,"data_widget_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
	}
   
   /**
    * add widget
    * @param id
    */
   public void addWidget(int id,String key) {
	   // An id of -1 is skipped without touching the host.
	   if (id!=-1) {
		 
   		   AppWidgetProviderInfo providerInfo = widgetManager.getAppWidgetInfo(id);
   		   // The view is created and the host starts listening before providerInfo is checked;
   		   // when the manager has no info for the id, the view is not passed to the status bar.
   		   AppWidgetHostView widgetView = widgetHost.createView(context, id, providerInfo);
   		   widgetHost.startListening();
   		   if (providerInfo!=null) { 
			
   	   			// Only the three known keys reach the status bar controller; any other key is
   	   			// ignored.
   	   			if ("weather_widget_id".equals(key)) {
   	   				statusBarController.updateAppWidget(widgetView,"weather_widget_id",providerInfo);
   	   			}else if ("stock_widget_id".equals(key)) {
   	   				statusBarController.updateAppWidget(widgetView,"stock_widget_id",providerInfo);
   	   			}else if ("data_widget_id".equals(key)) {
   	   				statusBarController.updateAppWidget(widgetView,"data_widget_id",providerInfo);
   	   			}
			
   	   		}
	   }
	}
   
   private boolean statusFlag=false;

public boolean isStatusFlag() {
	return statusFlag;
}

public void setStatusFlag(boolean statusFlag) {
	this.statusFlag = statusFlag;
}
   
   
}

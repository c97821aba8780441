/*
 * Shows five quick-setting icons and flips the matching system setting when one is tapped:
 * auto-rotate, Wi-Fi, Bluetooth, mobile data and brightness. The constructor registers this view
 * with the shared Wi-Fi receiver and Bluetooth manager and builds brightness content observers,
 * which only start watching once registerObservers is called. onFinishInflate fills the icon
 * array, so the refresh and toggle methods need inflation to have finished, while the state
 * callbacks check for null instead. Brightness steps are written to system settings and also
 * applied to the launcher window, so setLauncher must be called before the first manual step.
 */
package hk.com.dratero.android;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hk.com.dratero.android.util.AppUtils;
import hk.com.dratero.android.util.BluetoothStateListener;
import hk.com.dratero.android.util.BluetoothStateManager;
import hk.com.dratero.android.util.MobileDataManager;
import hk.com.dratero.android.util.WifiController;
import hk.com.dratero.android.util.WifiStateListener;
import hk.com.dratero.android.util.WifiStatusReceiver;

public class SwitchbarLayout extends RelativeLayout implements View.OnClickListener, WifiStateListener, BluetoothStateListener
{
	private Context context;
	/**
	 * Index 0 is rotation, 1 Wi-Fi, 2 Bluetooth, 3 mobile data and 4 brightness; bindViews fills
	 * the array and the update methods rely on this order.
	 */
	ImageView[] switchImages = new ImageView[5];
	private WifiController wifiToggler;
	private BluetoothStateManager bluetoothToggler;
	private MobileDataManager mobileDataToggler;
	private Uri brightnessModeUri;
	private Handler handler;
	private BrightnessModeObserver brightnessModeObserver;
	private Uri brightnessUri;
	private BrightnessObserver brightnessObserver;
	/**
	 * These hold the last values read by updateBrightnessIcon, and cycleBrightness picks its next
	 * step from them rather than reading the settings again.
	 */
	int brightnessMode;
	int brightnessLevel;
	private Launcher launcher;

	public SwitchbarLayout(Context context)
	{
		this(context, null);
	}

	public SwitchbarLayout(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public SwitchbarLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;

		// Wi-Fi and mobile data get their own helpers built on this context, while Bluetooth uses
		// the shared manager bound to the application context.
		wifiToggler = new WifiController(this.context);
		WifiStatusReceiver.getInstance().addListener(this);
		// The receiver is registered with the application context, so its registration does not
		// depend on this view's context.
		WifiStatusReceiver.getInstance().register(AppUtils.getAppContext(this.context));
		bluetoothToggler = BluetoothStateManager.getInstance(AppUtils.getAppContext(this.context));
		bluetoothToggler.addListener(this);
		mobileDataToggler = new MobileDataManager(this.context);

		brightnessModeUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
		// Both brightness observers get this handler, so their change callbacks are delivered
		// through it.
		handler = new SwitchbarHandler(this);
		brightnessModeObserver = new BrightnessModeObserver(this, this.context, handler);
		brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
		brightnessObserver = new BrightnessObserver(this, this.context, handler);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		bindViews();
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Adds back the listeners dropped in onDetachedFromWindow, so a view that is attached
		// again keeps getting Wi-Fi and Bluetooth state changes.
		WifiStatusReceiver.getInstance().addListener(this);
		bluetoothToggler.addListener(this);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// The shared receiver and manager outlive this view, so they stop calling it while it is
		// off the window.
		WifiStatusReceiver.getInstance().removeListener(this);
		bluetoothToggler.removeListener(this);
	}

	private void bindViews()
	{
		switchImages[0] = (ImageView) findViewById(R.id.autorotate);
		switchImages[1] = (ImageView) findViewById(R.id.wifi);
		switchImages[2] = (ImageView) findViewById(R.id.bluetooth);
		switchImages[3] = (ImageView) findViewById(R.id.mobiledata);
		switchImages[4] = (ImageView) findViewById(R.id.brightness);

		switchImages[0].setOnClickListener(this);
		switchImages[1].setOnClickListener(this);
		switchImages[2].setOnClickListener(this);
		switchImages[3].setOnClickListener(this);
		switchImages[4].setOnClickListener(this);
	}

	public void refreshAll()
	{
		updateRotationIcon();
		updateWifiIcon();
		updateBluetoothIcon();
		updateMobileDataIcon();
		updateBrightnessIcon();
	}

	public void registerObservers()
	{
		// Icons are synced to the current state first, because the observers only report later
		// changes.
		refreshAll();
		// Register observers
		context.getContentResolver().registerContentObserver(brightnessModeUri, false, brightnessModeObserver);
		context.getContentResolver().registerContentObserver(brightnessUri, false, brightnessObserver);
	}

	public void unregisterObservers()
	{
		// Asks BluetoothStateManager to reset its shared instance; bluetoothToggler still holds
		// the reference it got in the constructor.
		BluetoothStateManager.resetInstance();
		// Unregister observers
		context.getContentResolver().unregisterContentObserver(brightnessModeObserver);
		context.getContentResolver().unregisterContentObserver(brightnessObserver);

	}

	@Override
	public void onClick(View v)
	{
		// Each icon id maps to one toggle; clicks from any other view fall through and do nothing.
		switch (v.getId())
		{
		case R.id.autorotate:
			toggleAutoRotate();
			break;
		case R.id.wifi:
			toggleWifi();
			break;
		case R.id.bluetooth:
			toggleBluetooth();
			break;
		case R.id.mobiledata:
			toggleMobileData();
			break;
		case R.id.brightness:
			toggleBrightness();
			break;
		}
	}

	private void updateRotationIcon()
	{
		if (isAutoRotateOn())
			switchImages[0].setImageResource(R.drawable.screen_switch_rotation_on);
		else
			switchImages[0].setImageResource(R.drawable.screen_switch_rotation_off);
	}

	// Get state
	private boolean isAutoRotateOn()
	{
		// A missing setting reads as 0, so it counts as off; only the value 1 means on.
		return Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
	}

	// Toggle AutoRotate

	public void toggleAutoRotate()
	{
		// The icon is switched before the write so it shows the new state at once; the write
		// itself needs the app to be allowed to change system settings.
		if (!isAutoRotateOn())
		{
			switchImages[0].setImageResource(R.drawable.screen_switch_rotation_on);
			Settings.System.putInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
		}
		else
		{
			switchImages[0].setImageResource(R.drawable.screen_switch_rotation_off);
			Settings.System.putInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		}
	}

	/***********************************
	 * Wifi
	 **********************************/
	private void updateWifiIcon()
	{
		// The enabled check comes first, so the scanning image appears only when Wi-Fi is not
		// enabled but isWifiChanging reports true.
		if (wifiToggler.isWifiEnabled())
			switchImages[1].setImageResource(R.drawable.screen_switch_wifi_on);
		else if (wifiToggler.isWifiChanging())
			switchImages[1].setImageResource(R.drawable.screen_switch_wifi_scanning);
		else
			switchImages[1].setImageResource(R.drawable.screen_switch_wifi_off);
	}

	// Toggle Wifi
	private void toggleWifi()
	{
		// Whatever isWifiEnabled does not report as enabled leads to enableWifi.
		if (!wifiToggler.isWifiEnabled())
			wifiToggler.enableWifi();
		else
			wifiToggler.disableWifi();
	}

	// state: 1 = off, 2 = changing, 3 = on
	@Override
	public void onWifiStateChanged(int state)
	{
		// The receiver can call back before bindViews has filled the array. States other than the
		// three handled here, such as WIFI_STATE_DISABLING, leave the icon as it is.
		if (switchImages[1] != null)
		{
			switch (state)
			{
			case WifiManager.WIFI_STATE_ENABLED:
				switchImages[1].setImageResource(R.drawable.screen_switch_wifi_on);
				break;
			case WifiManager.WIFI_STATE_DISABLED:
				switchImages[1].setImageResource(R.drawable.screen_switch_wifi_off);
				break;
			case WifiManager.WIFI_STATE_ENABLING:
				switchImages[1].setImageResource(R.drawable.screen_switch_wifi_scanning);
				break;
			}
		}
	}

	/**
	 * Connectivity changes do not affect any icon.
	 */
	@Override
	public void onConnectivityChanged(boolean isConnected)
	{
	}

	/***********************************
	 * Bluetooth
	 **********************************/
	private void updateBluetoothIcon()
	{
		// A device with no Bluetooth adapter always shows the off icon.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null)
		{
			if (bluetoothToggler.isBluetoothEnabled(adapter))
				switchImages[2].setImageResource(R.drawable.screen_switch_bluetooth_on);
			else
				switchImages[2].setImageResource(R.drawable.screen_switch_bluetooth_off);
		}
		else
		{
			switchImages[2].setImageResource(R.drawable.screen_switch_bluetooth_off);
		}
	}

	private void updateBluetoothState(int state)
	{
		// Null guard for callbacks that arrive before inflation. TURNING_ON and TURNING_OFF share
		// one in-between image, and other values are ignored.
		if (switchImages[2] != null)
		{
			switch (state)
			{
			case BluetoothAdapter.STATE_ON:
				switchImages[2].setImageResource(R.drawable.screen_switch_bluetooth_on);
				break;
			case BluetoothAdapter.STATE_OFF:
				switchImages[2].setImageResource(R.drawable.screen_switch_bluetooth_off);
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
			case BluetoothAdapter.STATE_TURNING_OFF:
				switchImages[2].setImageResource(R.drawable.screen_switch_bluetooth_state);
				break;
			}
		}
	}

	@Override
	public void onStateChanged(int state)
	{
		updateBluetoothState(state);
	}

	/**
	 * The icon is set to the requested state right away; later onStateChanged callbacks replace it
	 * with the state the adapter reports. With no adapter, a tap does nothing.
	 */
	public void toggleBluetooth()
	{
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null)
		{
			if (bluetoothToggler.isBluetoothEnabled(adapter))
			{
				bluetoothToggler.disableBluetooth(adapter);
				switchImages[2].setImageResource(R.drawable.screen_switch_bluetooth_off);
			}
			else
			{
				bluetoothToggler.enableBluetooth(adapter);
				switchImages[2].setImageResource(R.drawable.screen_switch_bluetooth_on);
			}
		}
	}

	/***********************************
	 * Mobile Data
	 **********************************/
	protected void updateMobileDataIcon()
	{
		if (mobileDataToggler.isMobileDataEnabled())
			switchImages[3].setImageResource(R.drawable.screen_switch_mobile_on);
		else
			switchImages[3].setImageResource(R.drawable.screen_switch_mobile_off);
	}

	public void toggleMobileData()
	{
		if (mobileDataToggler.isMobileDataEnabled())
			mobileDataToggler.disableMobileData();
		else
			mobileDataToggler.enableMobileData();

		// Holds the thread that runs the tap handler for 400 ms so the new setting can take effect
		// before it is read back. If interrupted, the stack trace is printed and the icon is still
		// refreshed.
		try
		{
			Thread.sleep(400);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		updateMobileDataIcon();
	}

	/***********************************
	 * Brightness
	 **********************************/
	void updateBrightnessIcon()
	{
		Context context = this.getContext();
		brightnessMode = readBrightnessMode(context);
		brightnessLevel = readBrightness(context);

		// In automatic mode the level is ignored. In manual mode, 55 or less shows low, 56 to 199
		// shows middle and 200 or more shows high; for example 128 gives middle and 200 gives
		// high.
		if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
			switchImages[4].setImageResource(R.drawable.screen_switch_brightness_auto);
		else
		{
			if (brightnessLevel > 55 && brightnessLevel < 200)
				switchImages[4].setImageResource(R.drawable.screen_switch_brightness_middle);
			else if (brightnessLevel >= 200)
				switchImages[4].setImageResource(R.drawable.screen_switch_brightness_high);
			else
				switchImages[4].setImageResource(R.drawable.screen_switch_brightness_low);
		}
	}

	public void toggleBrightness()
	{
		// The icon comes from a fresh read of the settings, so if a write failed inside
		// cycleBrightness the icon keeps showing the old state.
		cycleBrightness();
		updateBrightnessIcon();
	}

	/**
	 * Cycle: auto → manual 55 → manual 128 → manual 200 → auto. For manual levels: 55 → 128, 150 →
	 * 200, 230 → auto. The auto step clears the window brightness override.
	 */
	private void cycleBrightness()
	{
		int level;
		try
		{
			// auto mode
			if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
			{
				level = 55;
				brightnessLevel = level;
				brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;

			}
			// manual mode
			else
			{
				// The last branch leaves 128 in brightnessLevel, but that level is never written
				// because only manual mode writes SCREEN_BRIGHTNESS.
				if (brightnessLevel < 128)
				{
					level = 128;
					brightnessLevel = level;
					brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
				}
				else if (brightnessLevel < 200)
				{
					level = 200;
					brightnessLevel = level;
					brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
				}
				else
				{
					level = 128;
					brightnessLevel = level;
					brightnessMode = Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;

				}
			}

			// The mode is written before the level, so a manual level is stored only after manual
			// mode has been set.
			Settings.System.putInt(context.getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, brightnessMode);

			if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
				Settings.System.putInt(context.getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);

			// Set brightness mode
			if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
			{
				// launcher must be set through setLauncher first. If it is null, the settings above
				// are still written, and the exception is logged below.
				WindowManager.LayoutParams lp = launcher.getWindow().getAttributes();
				// Maps the 0–255 setting onto the window's 0–1 range: 55 gives about 0.216, 128
				// about 0.502 and 200 about 0.784.
				lp.screenBrightness = Float.valueOf(level) * (1f / 255f);
				launcher.getWindow().setAttributes(lp);
			}
			else
			{
				WindowManager.LayoutParams lp = launcher.getWindow().getAttributes();
				// BRIGHTNESS_OVERRIDE_NONE makes the launcher window follow the system brightness
				// again, including automatic mode.
				lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
				launcher.getWindow().setAttributes(lp);
			}
		}
		catch (Exception e)
		{
			// A failed settings write also ends here, and any steps that already succeeded are not
			// undone.
			Log.e("SwitchbarLayout", "Cannot change brightness", e);
		}
	}

	private int readBrightness(Context context)
	{
		// 100 is returned when the setting cannot be read; updateBrightnessIcon places that in the
		// middle bucket.
		int brightness = 100;
		try
		{
			brightness = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		}
		catch (Exception e)
		{
		}
		return brightness;
	}

	private int readBrightnessMode(Context context)
	{
		// If the mode cannot be read, manual is assumed, so the icon falls back to the level
		// buckets.
		int mode = Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL;
		try
		{
			mode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		}
		catch (Exception e)
		{
		}
		return mode;
	}

	public void setLauncher(Launcher launcher)
	{
		// Needed before a brightness tap, because cycleBrightness changes this launcher's window
		// attributes.
		this.launcher = launcher;

	}
}

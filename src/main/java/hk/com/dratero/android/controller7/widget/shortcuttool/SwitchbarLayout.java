/*
 * A RelativeLayout strip of five ImageView toggles for airplane mode, Wi-Fi, Bluetooth, mobile
 * data and auto-rotation, each showing and flipping a system setting. The constructor inflates the
 * child layout, initializes ReflectionHelper, and joins the shared WifiStatusReceiver and
 * BluetoothToggler as a listener so their broadcasts redraw the Wi-Fi and Bluetooth icons.
 * initButtons then binds the children to the click handler. Icons are re-read from the system
 * whenever the window becomes visible. The listeners are dropped on detach and added back on
 * attach.
 */
package hk.com.dratero.android.controller7.widget.shortcuttool;

import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import hk.com.dratero.android.controller7.IconIds;
import hk.com.dratero.android.controller7.IdRes;
import hk.com.dratero.android.controller7.LayoutResIds;
import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

public class SwitchbarLayout extends RelativeLayout implements View.OnClickListener, BluetoothStateListener,
        NetworkStateListener {

    /**
     * Used only through ReflectionHelper to read and set mobile data.
     */
    private final ConnectivityManager connectivityManager;

    private final WifiController wifiController;
    private final BluetoothToggler bluetoothController;

    private Handler handler;

    private final Context context;
    private final ContentResolver contentResolver;

    /**
     * Indexed 0 airplane, 1 Wi-Fi, 2 Bluetooth, 3 mobile data, 4 rotation; entries stay null until
     * initButtons runs.
     */
    private final ImageView[] buttons = new ImageView[5];

    public SwitchbarLayout(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchbarLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(LayoutResIds.switchBarLayout, this, true);

        this.context = context;
        this.contentResolver = this.context.getContentResolver();

        // Must run before any icon refresh, because the airplane, mobile data and Wi-Fi AP lookups
        // read the cached reflection members.
        ReflectionHelper.initReflection();

        wifiController = new WifiController(getContext());
        WifiStatusReceiver receiver = WifiStatusReceiver.getInstance();
        receiver.addListener(this);
        // Registration happens only once across all instances; later calls just replace the
        // receiver's stored context.
        receiver.register(ControllerPrefs.getAppContext(getContext()));

        bluetoothController = BluetoothToggler.getInstance(ControllerPrefs.getAppContext(getContext()));
        bluetoothController.registerReceiver();
        // addListener reports the current Bluetooth state at once, before initButtons has run,
        // which is why applyBluetoothState checks buttons[2] for null.
        bluetoothController.addListener(this);

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Used from code, so the buttons are bound here; the XML path binds them in onFinishInflate
     * instead.
     */
    public SwitchbarLayout(Context context) {
        this(context, null);
        this.initButtons();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.initButtons();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-adds the listeners dropped in onDetachedFromWindow. Both notifiers ignore duplicate
        // adds, and the Bluetooth re-add pushes the current state.
        WifiStatusReceiver.getInstance().addListener(this);
        bluetoothController.addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The shared receiver and toggler outlive this view, so they stop calling it while it is
        // off the window.
        WifiStatusReceiver.getInstance().removeListener(this);
        bluetoothController.removeListener(this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Other visibilities skip the refresh; each return to VISIBLE re-reads every setting, so
        // changes made elsewhere show up.
        if (View.VISIBLE == visibility) {
            this.refreshAll();
        }
    }

    /**
     * Requires the inflated children and ends with a refresh, so the icons show the real state as
     * soon as they are bound.
     */
    private void initButtons() {
        int shortSide = ControllerPrefs.getShortSide(this.context);
        int longSide = ControllerPrefs.getLongSide(this.context);
        int switchbarHeight = (int) (shortSide * 0.2f - shortSide * 0.0078125f);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                switchbarHeight);

        this.buttons[0] = (ImageView) this.findViewById(IdRes.airplaneButton);
        this.buttons[1] = (ImageView) this.findViewById(IdRes.wifiButton);
        this.buttons[2] = (ImageView) this.findViewById(IdRes.bluetoothButton);
        this.buttons[3] = (ImageView) this.findViewById(IdRes.mobileDataButton);
        this.buttons[4] = (ImageView) this.findViewById(IdRes.rotationButton);

        this.buttons[0].setOnClickListener(this);
        this.buttons[1].setOnClickListener(this);
        this.buttons[2].setOnClickListener(this);
        this.buttons[3].setOnClickListener(this);
        this.buttons[4].setOnClickListener(this);

        this.refresh();
    }

    /**
     * Each update reads live system state; the mobile data state also depends on airplane mode,
     * which updateMobileDataState checks on its own.
     */
    public void refreshAll() {
        this.updateRotationIcon();
        this.updateWifiIcon();
        this.updateBluetoothIcon();
        this.updateAirplaneIcon();

        this.updateMobileDataState();
    }

    public void refresh() {
        this.refreshAll();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids other than the five buttons are ignored.
        int id = v.getId();
        if (id == IdRes.rotationButton) {
            this.toggleAutoRotate();
        } else if (id == IdRes.wifiButton) {
            this.toggleWifi();
        } else if (id == IdRes.bluetoothButton) {
            this.toggleBluetooth();
        } else if (id == IdRes.airplaneButton) {
            this.toggleAirplaneMode();
        } else if (id == IdRes.mobileDataButton) {
            this.toggleMobileData();
        }
    }

    private void updateRotationIcon() {
        if (isAutoRotateEnabled()) {
            this.buttons[4].setImageResource(IconIds.rotationOn);
        } else {
            this.buttons[4].setImageResource(IconIds.rotationOff);
        }
    }

    private boolean isAutoRotateEnabled() {
        // ACCELEROMETER_ROTATION is 1 when auto-rotate is on; a missing value reads as 0, that is,
        // off.
        return Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * The icon is switched to the new state before the setting is written, so it reflects the tap
     * immediately.
     */
    public void toggleAutoRotate() {
        if (!isAutoRotateEnabled()) {
            this.buttons[4].setImageResource(IconIds.rotationOn);
            Settings.System.putInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        } else {
            this.buttons[4].setImageResource(IconIds.rotationOff);
            Settings.System.putInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        }
    }

    /*
     * WIFI
     */
    private void updateWifiIcon() {
        // When Wi-Fi is off, a Wi-Fi state equal to ReflectionHelper.getWifiApState() shows the
        // enabling icon; otherwise the off icon is shown.
        if (this.wifiController.isWifiEnabled()) {
            this.buttons[1].setImageResource(IconIds.wifiOn);
        } else {
            if (this.wifiController.isWifiApState()) {
                this.buttons[1].setImageResource(IconIds.wifiEnabling);
            } else {
                this.buttons[1].setImageResource(IconIds.wifiOff);
            }
        }
    }

    /**
     * Flips Wi-Fi based on its current enabled state. The icon is not touched here;
     * onWifiStateChanged redraws it when the state broadcast arrives.
     */
    private void toggleWifi() {
        if (!this.wifiController.isWifiEnabled()) {
            this.wifiController.enableWifi();
        } else {
            this.wifiController.disableWifi();
        }
    }

    @Override
    public void onWifiStateChanged(int state) {
        if (null != this.buttons[1]) {
            switch (state) {
                case WifiManager.WIFI_STATE_DISABLED:
                    this.buttons[1].setImageResource(IconIds.wifiOff);
                    break;
                case WifiManager.WIFI_STATE_ENABLING:
                    this.buttons[1].setImageResource(IconIds.wifiEnabling);
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    this.buttons[1].setImageResource(IconIds.wifiOn);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onConnectivityChanged(boolean connected) {
        return;
    }

    /*
     * BLUETOOTH
     */
    private void updateBluetoothIcon() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // Device does not support a Bluetooth adapter.
            this.buttons[2].setImageResource(IconIds.bluetoothOff);
            return;
        }

        // isBluetoothEnabled reports only on or off, so the turning states show here as off.
        if (this.bluetoothController.isBluetoothEnabled(bluetoothAdapter)) {
            this.buttons[2].setImageResource(IconIds.bluetoothOn);
        } else {
            this.buttons[2].setImageResource(IconIds.bluetoothOff);
        }
    }

    /**
     * Unlike updateBluetoothIcon, this shows both TURNING states with the changing icon. An
     * OutOfMemoryError while loading an image is swallowed and that update is skipped.
     */
    private void applyBluetoothState(int state) {
        if (this.buttons[2] != null) {
            try {
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        this.buttons[2].setImageResource(IconIds.bluetoothOff);
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        this.buttons[2].setImageResource(IconIds.bluetoothChanging);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        this.buttons[2].setImageResource(IconIds.bluetoothOn);
                        break;
                    default:
                        break;
                }
            } catch (OutOfMemoryError e) {
            }
        }
    }

    @Override
    public void onBluetoothStateChanged(int state) {
        this.applyBluetoothState(state);
    }

    /**
     * Does nothing when there is no adapter. The icon jumps to the target state at once; later
     * callbacks through onBluetoothStateChanged can replace it, for example with the changing
     * icon.
     */
    public void toggleBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null != bluetoothAdapter) {
            if (this.bluetoothController.isBluetoothEnabled(bluetoothAdapter)) {
                this.bluetoothController.disableBluetooth(bluetoothAdapter);
                this.buttons[2].setImageResource(IconIds.bluetoothOff);
            } else {
                this.bluetoothController.enableBluetooth(bluetoothAdapter);
                this.buttons[2].setImageResource(IconIds.bluetoothOn);
            }
        }
    }

    /*
     * AIRPLANE MODE
     */
    protected void updateAirplaneIcon() {
        if (this.isAirplaneModeOn()) {
            this.buttons[0].setImageResource(IconIds.airplaneOn);
        } else {
            this.buttons[0].setImageResource(IconIds.airplaneOff);
        }
    }

    private void toggleAirplaneMode() {
        boolean isAirplaneModeOn = false;
        // From API 17 this only opens the system airplane mode settings screen, leaving the icons
        // for the next refresh. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it, and a
        // missing screen is ignored.
        if (AndroidVersion.sdkInt >= 17) {
            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            try {
                this.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            if (this.isAirplaneModeOn()) {
                Settings.System.putString(this.context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, "0");
            } else {
                Settings.System.putString(this.context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, "1");
                isAirplaneModeOn = true;
            }
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            // The state extra is true only when the setting was just written as "1". A
            // SecurityException from sending the broadcast is logged, and the icons are refreshed
            // either way.
            intent.putExtra("state", isAirplaneModeOn);
            try {
                this.context.sendBroadcast(intent);
            } catch (SecurityException e) {
                Log.i("air_plane", "SecurityException : " + e.toString());
            }
            this.refreshAll();
        }
    }

    /**
     * Reads Settings.Global through ReflectionHelper from API 17, otherwise Settings.System, where
     * only the string "1" counts as on and a missing value counts as off.
     */
    private boolean isAirplaneModeOn() {
        boolean result = false;
        if (AndroidVersion.sdkInt >= 17) {
            result = ReflectionHelper.isAirplaneModeOn(this.contentResolver);
        } else {
            result = "1".equals(Settings.System.getString(this.context.getContentResolver(),
                    Settings.System.AIRPLANE_MODE_ON))
                    ? true : false;
        }
        return result;
    }

    /*
     * Mobile data
     */
    private void updateMobileDataIcon(final boolean state) {
        if (state) {
            this.buttons[3].setImageResource(IconIds.mobileDataOn);
        } else {
            this.buttons[3].setImageResource(IconIds.mobileDataOff);
        }
    }

    private void updateMobileDataState() {
        // While airplane mode is on, mobile data is shown as off and its button is disabled,
        // without querying the data state.
        this.buttons[3].setEnabled(!this.isAirplaneModeOn());
        if (this.isAirplaneModeOn()) {
            this.buttons[3].setImageResource(IconIds.mobileDataOff);
        } else {
            this.updateMobileDataIcon(ReflectionHelper.isMobileDataEnabled(this.connectivityManager));
        }
    }

    private void toggleMobileData() {
        boolean enabled = ReflectionHelper.isMobileDataEnabled(this.connectivityManager);
        // The icon shows the requested state before the reflective call. setMobileDataEnabled
        // discards failures, so a call that changes nothing shows only at the next refresh.
        this.updateMobileDataIcon(!enabled);

        if (enabled) {
            ReflectionHelper.setMobileDataEnabled(this.connectivityManager, false);
        } else {
            ReflectionHelper.setMobileDataEnabled(this.connectivityManager, true);
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

}

/*
 * Registers itself with the network controller, the battery and time listeners, and the icon
 * policy obtained from StatusBarManager2. It keeps the last battery level, charging state, and
 * rotate and bluetooth visibility to tell real changes from repeated reports. Changes are reported
 * to RemoteStatusBarUpdater.logEvent. The initializing flag is set only while the constructor
 * binds, so callbacks arriving during registration update state but report nothing.
 */
package mobi.ralvoto.statusbar.remote;

import android.content.Context;
import android.view.View;

import mobi.ralvoto.statusbar.BatteryController;
import mobi.ralvoto.statusbar.BatteryStateListener;
import mobi.ralvoto.statusbar.IconCallback;
import mobi.ralvoto.statusbar.LabelCallback;
import mobi.ralvoto.statusbar.NetworkController;
import mobi.ralvoto.statusbar.StatusBarManager2;
import mobi.ralvoto.statusbar.StatusBarPolicy;
import mobi.ralvoto.statusbar.Updatable;

/**
 * 监听 statusbar 状态变化，并通知 {@link RemoteStatusBarUpdater}
 * <ul>
 * <li>时间变化</li>
 * <li>充电状态</li>
 * <li>电量(充放电)</li>
 * <li>信号</li>
 * <li>网络连接状态</li>
 * </ul>
 */
public class StatusBarStateListener implements BatteryStateListener, LabelCallback, Updatable, IconCallback {
    //-----------------------------------------------------------
    // members
    private final StatusBarManager2 iconManager;
    private NetworkController networkController;
    private BatteryController batteryController;
    private StatusBarPolicy statusBarPolicy;
    private final Context context;
    //-----------------------------------------------------------
    // states
    private boolean initializing;
    /**
     * Set by handleStatusChange when a slot counts as changed, and always cleared again before
     * that method returns.
     */
    private boolean statusChanged = false;
    /**
     * Starts at 0, so the first battery report with a positive level counts as a change.
     */
    private int batteryLevel = 0;
    private boolean charging;
    /**
     * Rotate and bluetooth both start as visible, so a first report that they are visible is not a
     * change.
     */
    private boolean rotateEnabled = true;
    private boolean bluetoothEnabled = true;


    //===========================================================
    // Constructor
    public StatusBarStateListener(String homePackageName, Context context) {
        this.context = context;
        // Must be true before bindControllers, since registering may lead to callbacks that should
        // only set the initial state.
        initializing = true;
        this.iconManager = StatusBarManager2.getInstance(context);

        bindControllers();
        initializing = false;
    }


    //===========================================================
    // Private methods
    private void bindControllers() {
        // Network Controller
        networkController = iconManager.getNetworkController();
        // The listener stays registered with these controllers; nothing here removes it.
        networkController.addStateCallback(this);
        // BatteryController
        batteryController = iconManager.getBatteryController();
        batteryController.addBatteryListener(this);
        batteryController.addTimeListener(this);
        // StatusBarPolicy
        statusBarPolicy = iconManager.getStatusBarPolicy();
        statusBarPolicy.addIconCallback(this);
    }

    /**
     * 处理状态栏图标变化
     *
     * @param iconId     图标 resId
     * @param visibility 可见性
     */
    private void handleStatusChange(String slot, int iconId, int visibility) {
        // setIcon always passes View.GONE, so for calls from it visible is false.
        boolean visible = (visibility == View.VISIBLE);
        // Rotate and bluetooth count only when their visibility flips. Gps, vpn and alarm_clock
        // count on every call. Any other slot never counts.
        if ("rotate".equals(slot)) {  // 旋转屏幕
            if (rotateEnabled != visible) {
                rotateEnabled = visible;
                statusChanged = true;
            }

        } else if ("gps".equals(slot)) {
            statusChanged = true;

        } else if ("vpn".equals(slot)) {
            statusChanged = true;

        } else if ("alarm_clock".equals(slot)) {
            statusChanged = true;

        } else if ("bluetooth".equals(slot)) { // 蓝牙
            if (bluetoothEnabled != visible) {
                bluetoothEnabled = visible;
                statusChanged = true;
            }

        }

        // During construction the flag is discarded, so initial icon reports produce no log.
        if (initializing) {
            statusChanged = false;

        } else if (statusChanged) {
            RemoteStatusBarUpdater.getInstance(context).logEvent(slot + " staus changed!");
            statusChanged = false;
        }
    }


    //===========================================================
    // BatteryStateListener implementations
    @Override
    public void onBatteryChanged(int level, int scale, boolean charging) {
        // A change in either value counts. For example, level 50 not charging followed by level 50
        // charging updates the state and reports.
        if (level != batteryLevel || charging != StatusBarStateListener.this.charging) {
            batteryLevel = level;
            // Qualified with the class name because the parameter of the same name hides the
            // field.
            StatusBarStateListener.this.charging = charging;
            if (!initializing) {
                RemoteStatusBarUpdater.getInstance(context).logEvent("batterylevel changed, level=" + level);
            }
        }
    }

    //===========================================================
    // LabelCallback implementations
    @Override
    public void onLabelChanged(CharSequence time) {
        // Every label callback is reported; the time is not compared with a previous value.
        if (!initializing) {
            RemoteStatusBarUpdater.getInstance(context).logEvent("time changed update clock,time = " + time);
        }
    }

    //===========================================================
    // IconCallback implementation
    @Override
    public void setIcon(String slot, String viewTag, int resId, int stringId, String description) {
        // A setIcon call is treated as the icon being hidden. For example, setIcon on the
        // bluetooth slot while bluetoothEnabled is true sets it to false and reports.
        handleStatusChange(slot, resId, View.GONE);
    }

    @Override
    public void setIconVisibility(String slot, boolean visible) {
        handleStatusChange(slot, -1, visible ? View.VISIBLE : View.GONE);
    }


    //===========================================================
    // Updatable implementation
    @Override
    public void update() {
        // Signal updates carry no data, so each one after initialization is reported.
        if (!initializing) {
            RemoteStatusBarUpdater.getInstance(context).logEvent("updateSignal()");
        }
    }

}

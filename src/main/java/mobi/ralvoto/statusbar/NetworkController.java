/*
 * Tracks Wi-Fi, mobile, SIM, airplane-mode and WiMAX/4G state for a status bar and turns it into
 * icon levels, labels and descriptions. System broadcasts arrive in onReceive, and a
 * PhoneStateListener is registered for service, call, data and signal events. Each broadcast
 * branch first updates raw fields through a handler (handleWifiIntent, updateSimState,
 * handleMobileConnection, handle4gIntent) and then calls updateViews. updateViews resolves
 * signalLevel, networkTypeLabel and currentDescription, redraws the registered ImageViews and,
 * when tracked values change, pushes state to SignalIndicatorListener and Updatable callbacks.
 * register and unregister pair the receiver with the telephony listener, and a non-null
 * intentFilter marks the registered state.
 */
package mobi.ralvoto.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;


import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

import mobi.ralvoto.statusbar.compat.TelephonyCompat;

/**
 * Serves both as the receiver that register() hands to the Context and as a StatusBarListener
 * whose register and unregister control that subscription.
 */
public class NetworkController extends BroadcastReceiver
  implements StatusBarListener
{
  boolean wifiEnabled;
  boolean wifiConnected;
  /**
   * Wi-Fi RSSI in dBm, or -200 when a connection is reported with no WifiInfo.
   */
  private int wifiRssi;
  /**
   * Wi-Fi bar level from WifiManager.calculateSignalLevel with 5 levels (0..4), but a computed 3
   * is always stored as 2.
   */
  private int wifiSignalLevel;
  String wifiDescription;
  String ssid;
  String separator;
  String carrierLabel;
  String displayLabel;
  /**
   * -1 when there is no service or no SignalStrength, 0..4 normally, 0 after a WiMAX update
   * without a usable WiMAX signal, and 1000 in airplane mode with no service.
   */
  int signalLevel;
  int rawSignalLevel;
  /**
   * These last* fields start at -1 or "" in the constructor so that the first updateViews
   * comparison sees a change.
   */
  int lastWifiIcon;
  int lastDataIndex; 
  int lastSignalLevel; 
  int lastDataLevel;
  String lastNetworkTypeLabel; 
  boolean labelChanged;
  String lastLabel;
  PhoneStateListener phoneStateListener;
  
  /**
   * Fixed at construction and never rechecked afterwards.
   */
  private final boolean mobileDataAvailable;
  boolean dataActive;
  String mobileDescription;
  String mobileNameAlt;
  /**
   * True when the shorter screen side is at most 480 px; it selects short labels such as "E"
   * instead of "EDGE".
   */
  private final boolean smallScreen;
  String mobileName;
  String currentDescription;
  String networkTypeLabel;
  /**
   * Both are compared against TelephonyManager constants in updateDataActivity; the data icon is
   * only set when dataStatus is DATA_CONNECTED.
   */
  int dataStatus = TelephonyManager.DATA_ACTIVITY_NONE;
  int dataActivity = TelephonyManager.DATA_ACTIVITY_NONE;
  int dataLabelIndex; 
  /**
   * Four resource ids indexed by data direction (0 none, 1 in, 2 out, 3 in and out);
   * updateNetworkType replaces the array for each network type.
   */
  int[] iconSet = SignalIconLevels.WIFI_LEVELS;
  int signalLevelMax = 4;
  int dataIconRes;
  int lastIconRes; 
  int networkType;
  int simStateCode;
  ServiceState serviceState;
  SignalStrength signalStrength;
  /**
   * Starts as READY, so the GSM data path is allowed before any SIM broadcast arrives.
   */
  IccCard.State simState = IccCard.State.READY;
  

  /**
   * The WiMAX and 4G fields below are written only by handle4gIntent and read by
   * updateNetworkType, updateWimaxSignal and updateViews.
   */
  private boolean wimaxConnected;
  private boolean wimaxEmergency; 

  private int wimaxState;

  private int wimaxStateDetail;

  private int wimaxIconRes;

  private int wimaxSignalLevel;

  int lastWimaxIcon;
  
  private boolean bluetoothConnected;
  

  private boolean networkLockedSupported;
  

  private boolean fourGConnected;
  

  private boolean airplaneMode;
  

  /**
   * Enables the SignalStrength level fallback in updateSignalLevel when the platform computation
   * gives 0.
   */
  private final boolean canReadDbm; 
  
  
  Context context;
  final TelephonyManager telephonyManager;
  final WifiManager wifiManager;
  ArrayList wifiCallbacksUnused = new ArrayList();
  /**
   * Views redrawn directly by updateViews, separate from the listener lists that get pushed
   * values.
   */
  ArrayList dataIconViews = new ArrayList(); 
  ArrayList mobileIconViews = new ArrayList(); 
  ArrayList wifiIconViews = new ArrayList();
  ArrayList wimaxIconViews = new ArrayList(); 
  ArrayList signalViews = new ArrayList();
  ArrayList signalCallbacks = new ArrayList();
  ArrayList stateCallbacks = new ArrayList();
  /**
   * Non-null exactly while registered; register and unregister check it to avoid double
   * registration.
   */
  private IntentFilter intentFilter;
  
  /**
   * The steps run in order: the change sentinels and the listener are prepared, Wi-Fi state and
   * RSSI are read, then the TelephonyManager is obtained before register() runs, because
   * register() calls listen on it.
   */
  public NetworkController(Context context)
  {
    lastWifiIcon = -1;
    lastIconRes = -1;
    lastSignalLevel = -1;
    lastDataIndex = -1;
    lastWimaxIcon = -1;
    lastDataLevel = -1;
    lastLabel = "";
    labelChanged = false;
    
    phoneStateListener = new NetworkStateListener(this);
    

    this.context = context;
    
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
    wifiManager = (WifiManager)context.getSystemService("wifi");
    
    // Null means the device has no mobile network, and
    // updateViews then forces signalLevel to 0.
    mobileDataAvailable = (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null);
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    
    // Uses the shorter side so rotation does not matter; for example 480x800 gives 480 and
    // smallScreen true, while 720x1280 gives 720 and false.
    int i = displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.widthPixels : displayMetrics.heightPixels;
    smallScreen = ((i <= 480) ? true : false);
    
    // Must run before the RSSI read below so that wifiConnected reflects the active network at
    // start.
    checkWifiConnected(connectivityManager);
    

    if (wifiManager.getConnectionInfo() != null)
    {
      wifiRssi = wifiManager.getConnectionInfo().getRssi();
      // Same 5-level calculation and 3-to-2 folding as in handleWifiIntent, so the start-up level
      // matches later updates.
      wifiSignalLevel = WifiManager.calculateSignalLevel(wifiRssi, 5);
      if (wifiSignalLevel == 3) {
        wifiSignalLevel = 2;
      }
    }
    
    refresh();
    
    telephonyManager = (TelephonyManager)context.getSystemService("phone");
    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_DATA_ACTIVITY | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
    
    separator = "separator";
    carrierLabel = "carrier";
    
    // Falls back to the carrier label until an SPN broadcast supplies operator names.
    displayLabel = carrierLabel;
    
    // Registers the receiver and calls listen again with the same flags; the intentFilter guard
    // keeps a later register() from repeating this.
    register();
    
    updateAirplaneMode();
    
    canReadDbm = TelephonyCompat.hasSignalLevelApi();
    
    
    checkNetworkLockedSupport();
  }
  

  /**
   * Pushes the current state right away, so a new listener does not wait for the next change.
   */
  public void addSignalCallback(SignalIndicatorListener listener)
  {
    signalCallbacks.add(listener);
    pushIndicators(listener);
  }
  
  /**
   * Unlike signal listeners, state callbacks get no immediate call and are first invoked on the
   * next notifyCallbacks.
   */
  public void addStateCallback(Updatable callback)
  {
    stateCallbacks.add(callback);
  }
  
  /**
   * Signal listeners are updated first and Updatable callbacks second, so a callback that reads
   * shared state sees indicators already pushed.
   */
  private void notifyCallbacks()
  {
    Iterator iterator = signalCallbacks.iterator();
    

    while (iterator.hasNext())
    {
      pushIndicators((SignalIndicatorListener)iterator.next());
    }
    
    iterator = stateCallbacks.iterator();
    

    while (iterator.hasNext())
    {
      ((Updatable)iterator.next()).update();
    }
  }
  
  /**
   * The Wi-Fi call passes the folded wifiSignalLevel, and the second integer passed to both
   * indicator methods is always 0. When 4G and WiMAX are both connected, the mobile indicator is
   * forced visible with mobileNameAlt. Otherwise visibility follows mobileDataAvailable and the
   * name is mobileName.
   */
  private void pushIndicators(SignalIndicatorListener listener)
  {
    int i = wifiSignalLevel;
    int j = signalLevel;
    String str = networkTypeLabel;
    
    listener.setWifiIndicators(wifiConnected, i, 0, wifiDescription);
    
    if ((fourGConnected) && (wimaxConnected))
    {
      listener.setMobileDataIndicators(true, j, 0, str, mobileNameAlt, mobileDescription);
    }
    else
    {
      listener.setMobileDataIndicators(mobileDataAvailable, j, 0, str, mobileName, mobileDescription);
    }
    

    listener.setIsAirplaneMode(airplaneMode);
  }
  

  /**
   * Each branch updates raw state and then calls updateViews; only the custom-operators action
   * skips updateViews and goes straight to notifyCallbacks.
   */
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    
    Log.v("StatusBar.NetworkController", "onReceive  ================ action = " + action);
    
    if ((action.equals("android.net.wifi.RSSI_CHANGED")) || (action.equals("android.net.wifi.WIFI_STATE_CHANGED")) || (action.equals("android.net.wifi.STATE_CHANGE")))
    {

      handleWifiIntent(intent);
      updateViews();
    }
    else if (action.equals("android.intent.action.SIM_STATE_CHANGED"))
    {

      // Must come before updateDataActivity, which allows the GSM data icon only for a READY or
      // UNKNOWN SIM.
      updateSimState(intent);
      updateDataActivity();
      updateViews();
      
    }
    else if (action.equals("android.provider.Telephony.SPN_STRINGS_UPDATED"))
    {

      updateOperatorLabel(intent.getBooleanExtra("showSpn", false), intent.getStringExtra("spn"), intent.getBooleanExtra("showPlmn", false), intent.getStringExtra("plmn"));
      

      updateViews();
    }
    else if ((action.equals("android.net.conn.CONNECTIVITY_CHANGE")) || (action.equals("android.net.conn.INET_CONDITION_ACTION")))
    {

      handleMobileConnection(intent);
      updateViews();
    }
    else if (action.equals("android.intent.action.CONFIGURATION_CHANGED")) {
      updateViews();
    } else if (action.equals("android.intent.action.AIRPLANE_MODE")) {
      updateAirplaneMode();
      updateViews();

    }
    else if ((action.equals("android.net.fourG.NET_4G_STATE_CHANGED")) || (action.equals("android.net.wimax.SIGNAL_LEVEL_CHANGED")) || (action.equals("android.net.fourG.wimax.WIMAX_NETWORK_STATE_CHANGED")))
    {


      // updateNetworkType runs after the 4G flags change because its 4G override reads them, and
      // updateWimaxSignal runs last so its signalLevel replaces the mobile level.
      handle4gIntent(intent);
      
      updateNetworkType();
      

      updateWimaxSignal();
      updateViews();
    }
    else if (action.equals("hk.com.dratero.android.notification.action.CUSTOM_OPERATORS")) {
      notifyCallbacks();
    }
  }
  

  /**
   * Reads the "ss" extra. A missing or unrecognised value gives UNKNOWN, and a LOCKED state with a
   * reason other than PIN or PUK becomes NETWORK_LOCKED only where that constant exists, otherwise
   * ABSENT.
   */
  private final void updateSimState(Intent intent)
  {
    String state = intent.getStringExtra("ss");
    String reason;
    if ("ABSENT".equals(state)) {
      simState = IccCard.State.ABSENT;

    }
    else if ("READY".equals(state)) {
      simState = IccCard.State.READY;

    }
    else if ("LOCKED".equals(state))
    {
      reason = intent.getStringExtra("reason");
      
      if ("PIN".equals(reason))
      {

        simState = IccCard.State.PIN_REQUIRED;
      }
      else if ("PUK".equals(reason)) {
        simState = IccCard.State.PUK_REQUIRED;

      }
      else if (networkLockedSupported)
      {

        simState = IccCard.State.NETWORK_LOCKED;
      }
      else
      {
        simState = IccCard.State.ABSENT;

      }
      
    }
    else
    {
      simState = IccCard.State.UNKNOWN;
    }
  }
  

  // NETWORK_LOCKED is not present on every platform version.
  private void checkNetworkLockedSupport()
  {
    networkLockedSupported = true;
    try {
      // Only the existence of the field matters; a NoSuchFieldException clears the flag set just
      // above.
      IccCard.State.class.getField("NETWORK_LOCKED");
    } catch (NoSuchFieldException e) {
      networkLockedSupported = false;
    }
  }
  
  /**
   * Returns false until a SignalStrength has been received, so GSM handling is the default.
   */
  final boolean isCdmaPhone()
  {
    return (signalStrength != null) && (!signalStrength.isGsm());
  }
  

  /**
   * Any state other than out of service and power off counts, including emergency-only; a null
   * state counts as not in service.
   */
  public boolean isInService()
  {
    if (serviceState == null) return false;
    switch (serviceState.getState()) {
    case ServiceState.STATE_OUT_OF_SERVICE: 
    case ServiceState.STATE_POWER_OFF: 
      return false;
    }
    return true;
  }
  

  /**
   * On API 17 and later any nonzero value from the compat reader means on, while older versions
   * read the System setting and treat only 1 as on.
   */
  private void updateAirplaneMode()
  {
    boolean bool = false;
    if (ShowSettingsClickListener.SDK_INT >= 17)
    {
      if (TelephonyCompat.getAirplaneModeOn(context.getContentResolver()) != 0)
      {
        bool = true;
      }
      else
      {
        bool = false;
      }
      
    } else if (Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1)
    {
      bool = true;
    }
    else
    {
      bool = false;
    }
    airplaneMode = bool;
  }
  

  /**
   * Example: a GSM strength that toSignalLevel maps to 0 on a device with canReadDbm triggers
   * TelephonyCompat.getLevel. If that throws, the exception is logged and the level stays 0. A
   * result of 5 would be clamped to 4. rawSignalLevel always tracks the same clamped value.
   */
  final void updateSignalLevel()
  {
    // Service can also be inferred from TelephonyUtils.isNetworkAvailable when serviceState
    // reports none.
    if ((isInService()) || (TelephonyUtils.isNetworkAvailable(context)))
    {
      if (signalStrength == null) {
        signalLevel = -1;
      }
      else {
        int i = 0;
        if (isCdmaPhone()) {
          i = SignalLevelCalculator.toCombinedSignalLevel(signalStrength.getCdmaDbm(), signalStrength.getCdmaEcio());
          
          rawSignalLevel = i;
        } else {
          i = SignalLevelCalculator.toSignalLevel(signalStrength.getGsmSignalStrength());
          rawSignalLevel = i;
        }
        
        if ((i == 0) && (canReadDbm))
        {
          try
          {
            i = TelephonyCompat.getLevel(signalStrength);
            rawSignalLevel = i;
          } catch (Exception e) {
            Log.e("StatusBar.NetworkController", "SignalStrength.getLevel()  Exception: " + e);
          }
        }
        
        if (i > 4)
        {

          rawSignalLevel = 4;
          i = 4;
        }
        signalLevel = i;
      }
    } else {
      signalLevel = -1;
    }
  }
  

  /**
   * Chooses iconSet and the short type label. Both 4G and WiMAX connected override the network
   * type. Otherwise the switch maps TelephonyManager network types, and an unlisted type falls to
   * UNKNOWN_LEVELS with "O".
   */
  final void updateNetworkType()
  {
    if ((fourGConnected) && (wimaxConnected))
    {
      iconSet = SignalIconLevels.FOURG_LEVELS;
      networkTypeLabel = "4G";

    }
    else
    {

      switch (networkType) {
      case TelephonyManager.NETWORK_TYPE_GPRS: 
        iconSet = SignalIconLevels.WIFI_LEVELS;
        networkTypeLabel = "G";
      break;
      case TelephonyManager.NETWORK_TYPE_CDMA:  iconSet = SignalIconLevels.CDMA_LEVELS;
        networkTypeLabel = (smallScreen ? "1X" : "CDMA");
        break;
      case TelephonyManager.NETWORK_TYPE_EDGE:  iconSet = SignalIconLevels.EDGE_LEVELS;
        networkTypeLabel = (smallScreen ? "E" : "EDGE");
      break;
      case TelephonyManager.NETWORK_TYPE_1xRTT:  iconSet = SignalIconLevels.CDMA_LEVELS;
        networkTypeLabel = "1X";
      break;
      case TelephonyManager.NETWORK_TYPE_HSPAP:  iconSet = SignalIconLevels.FOURG_LEVELS;
        networkTypeLabel = "4G";
        break;
      case TelephonyManager.NETWORK_TYPE_UMTS: 
      case TelephonyManager.NETWORK_TYPE_EVDO_0: 
      case TelephonyManager.NETWORK_TYPE_EVDO_A: 
      case TelephonyManager.NETWORK_TYPE_HSDPA: 
      case TelephonyManager.NETWORK_TYPE_HSUPA: 
      case TelephonyManager.NETWORK_TYPE_HSPA: 
      case TelephonyManager.NETWORK_TYPE_IDEN: 
      case TelephonyManager.NETWORK_TYPE_EVDO_B: 
        iconSet = SignalIconLevels.MOBILE_LEVELS;
        networkTypeLabel = "3G";
        break;
      case TelephonyManager.NETWORK_TYPE_LTE: 
        iconSet = SignalIconLevels.LTE_LEVELS;
        networkTypeLabel = "4G";
        break;
      case TelephonyManager.NETWORK_TYPE_EHRPD: 
        iconSet = SignalIconLevels.LTE_LEVELS;
        networkTypeLabel = "4G";
        break;
      default: 
        iconSet = SignalIconLevels.UNKNOWN_LEVELS;
        networkTypeLabel = "O";
      }
      
    }
    
    // Runs after the switch so that roaming replaces any label; for example LTE while network
    // roaming on a small screen yields "R", not "4G".
    if (((isCdmaPhone()) && (isDataRoaming())) || (telephonyManager.isNetworkRoaming()))
    {
      networkTypeLabel = (smallScreen ? "R" : "GPRS");
    }
  }

  
  /**
   * Always returns false, so the roaming checks depend only on
   * telephonyManager.isNetworkRoaming().
   */
  boolean isDataRoaming()
  {
    return false;
  }
  


  /**
   * Data counts as active only when in service with DATA_CONNECTED, and on GSM the SIM must also
   * be READY or UNKNOWN. When inactive, only dataActive is cleared and dataIconRes keeps its
   * previous resource. The icon reads iconSet, so updateNetworkType must run first.
   */
  final void updateDataActivity()
  {
    int i = 0;
    
    if (isCdmaPhone())
    {

      if ((isInService()) && (dataStatus == TelephonyManager.DATA_CONNECTED))
      {
        i = 1;
        switch (dataActivity) {
        case TelephonyManager.DATA_ACTIVITY_IN: 
          dataIconRes = iconSet[1];
        break;
        case TelephonyManager.DATA_ACTIVITY_INOUT:  dataIconRes = iconSet[3];
        break;
        case TelephonyManager.DATA_ACTIVITY_OUT:  dataIconRes = iconSet[2];
        break;
        default: 
          dataIconRes = iconSet[0];
        }
      }
      
    }
    else if (((simState == IccCard.State.READY) || (simState == IccCard.State.UNKNOWN)) && (isInService()) && (dataStatus == TelephonyManager.DATA_CONNECTED))
    {


      i = 1;
      switch (dataActivity) {
      case TelephonyManager.DATA_ACTIVITY_IN: 
        dataIconRes = iconSet[1];
      break;
      case TelephonyManager.DATA_ACTIVITY_INOUT:  dataIconRes = iconSet[3];
      break;
      case TelephonyManager.DATA_ACTIVITY_OUT:  dataIconRes = iconSet[2];
      break;
      default: 
        dataIconRes = iconSet[0];
      }
      
    }
    
    dataActive = (i != 0);
  }
  


  /**
   * Example: showPlmn with plmn "A" and showSpn with spn "B" gives "A", then the separator field,
   * then "B". A flag whose string is null is skipped, and with neither part the label reverts to
   * carrierLabel.
   */
  void updateOperatorLabel(boolean showSpn, String spn, boolean showPlmn, String plmn)
  {
    int i = 0;
    StringBuilder builder = new StringBuilder();
    if ((showPlmn) && (plmn != null)) {
      builder.append(plmn);
      i = 1;
    }
    if ((showSpn) && (spn != null))
    {
      if (i != 0)
      {
        builder.append(separator);
      }
      builder.append(spn);
      i = 1;
    }
    
    if (i != 0) {
      displayLabel = builder.toString();
    }
    else {
      displayLabel = carrierLabel;
    }
  }
  


  private void handleWifiIntent(Intent intent)
  {
    boolean bool = true;
    String action = intent.getAction();
    
    if (action.equals("android.net.wifi.WIFI_STATE_CHANGED"))
    {
      // A missing extra defaults to WIFI_STATE_UNKNOWN and reads as disabled.
      wifiEnabled = (intent.getIntExtra("wifi_state", WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLED);
      


      // On API 10 and below, turning Wi-Fi off also clears wifiConnected.
      if ((ShowSettingsClickListener.SDK_INT <= 10) && 
        (!wifiEnabled)) {
        wifiConnected = false;
      }
    }
    else if (action.equals("android.net.wifi.STATE_CHANGE"))
    {

      NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra("networkInfo");
      
      // The SSID and RSSI are read only on the transition from disconnected to connected; while
      // staying connected, RSSI_CHANGED keeps the level current.
      boolean wasConnected = wifiConnected;
      wifiConnected = ((networkInfo != null) && (networkInfo.isConnected()) ? bool : false);
      

      if ((wifiConnected) && (!wasConnected))
      {
        // Prefers the WifiInfo carried by the intent and falls back to the manager's current
        // connection info.
        WifiInfo extraWifiInfo = (WifiInfo)intent.getParcelableExtra("wifiInfo"); WifiInfo wifiInfo = (extraWifiInfo == null) ? wifiManager.getConnectionInfo() : extraWifiInfo;
        

        if (wifiInfo != null) {
          ssid = getSsid(wifiInfo);
          // The RSSI always comes from wifiManager.getConnectionInfo(), even when wifiInfo came
          // from the intent extra.
          wifiRssi = wifiManager.getConnectionInfo().getRssi();
          wifiSignalLevel = WifiManager.calculateSignalLevel(wifiRssi, 5);
          if (wifiSignalLevel == 3) {
            wifiSignalLevel = 2;
          }
        }
        else {
          ssid = null;
          wifiSignalLevel = 0;
          wifiRssi = -200;
        }
      } else if (!wifiConnected) {
        ssid = null;
      }
    } else if ((intent.getAction().equals("android.net.wifi.RSSI_CHANGED")) && 
      (wifiConnected))
    {
      wifiRssi = intent.getIntExtra("newRssi", -200);
      wifiSignalLevel = WifiManager.calculateSignalLevel(wifiRssi, 5);
      if (wifiSignalLevel == 3) {
        wifiSignalLevel = 2;
      }
      
    }
    
    refresh();
  }
  


  private void refresh()
  {
    if (wifiConnected || !labelChanged) {}
  }
  


  /**
   * When WifiInfo has no SSID, this searches the configured networks for a matching networkId;
   * with no match the result is null.
   */
  private String getSsid(WifiInfo wifiInfo)
  {
    String str = wifiInfo.getSSID();
    
    if (str == null)
    {
      Iterator iterator = wifiManager.getConfiguredNetworks().iterator();
      while (iterator.hasNext()) { WifiConfiguration config = (WifiConfiguration)iterator.next();
        if (config.networkId == wifiInfo.getNetworkId())
        {
          str = config.SSID;
          break;
        }
      }
    }
    
    return str;
  }
  



  /**
   * Each action updates only its own fields. Missing extras default to 4, which matches neither
   * the 4G value 3 nor the WiMAX value 7, so a missing extra reads as not connected.
   */
  private void handle4gIntent(Intent intent)
  {
    boolean bool = true;
    
    String action = intent.getAction();
    if (action.equals("android.net.fourG.NET_4G_STATE_CHANGED"))
    {
      fourGConnected = (intent.getIntExtra("4g_state", 4) == 3);
      

    }
    else if (action.equals("android.net.wimax.SIGNAL_LEVEL_CHANGED"))
    {
      wimaxSignalLevel = intent.getIntExtra("newSignalLevel", 0);

    }
    else if (action.equals("android.net.fourG.wimax.WIMAX_NETWORK_STATE_CHANGED"))
    {
      wimaxState = intent.getIntExtra("WimaxState", 4);
      wimaxStateDetail = intent.getIntExtra("WimaxStateDetail", 4);
      
      wimaxConnected = (wimaxState == 7);
      
      wimaxEmergency = (wimaxStateDetail == 6 ? bool : false);
    }
  }
  


  /**
   * signalLevel takes the WiMAX level only when 4G is connected, WiMAX is connected and not in the
   * emergency detail; every other case writes 0. wimaxIconRes is cleared only when 4G is off.
   */
  private void updateWimaxSignal()
  {
    if (fourGConnected)
    {
      if (wimaxConnected)
      {
        if (wimaxEmergency)
        {
          signalLevel = 0;

        }
        else
        {

          signalLevel = wimaxSignalLevel;
        }
      } else {
        signalLevel = 0;
      }
    } else {
      wimaxIconRes = 0;
      signalLevel = 0;
    }
  }
  

  /**
   * The Bluetooth flag follows only this intent's NetworkInfo, so a connectivity change for any
   * other network type clears it. The recompute order matters: network type first (iconSet), then
   * data activity, then signal level.
   */
  private void handleMobileConnection(Intent intent)
  {
    final NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra("networkInfo");
    if ((networkInfo != null) && (networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH))
    {
      bluetoothConnected = networkInfo.isConnected();
    }
    else
    {
      bluetoothConnected = false;
    }
    updateNetworkType();
    updateDataActivity();
    updateSignalLevel();
    refresh();
  }
  

  /**
   * Resolves descriptions and labels from the current flags, then redraws only what changed.
   * Wi-Fi's description takes precedence over mobile data.
   */
  void updateViews()
  {
    if (!mobileDataAvailable)
    {
      signalLevel = 0;
    }
    else
    {
      if ((dataActive) || (!wifiConnected) || (!isInService())) {}
      if (dataActive) {
        currentDescription = mobileDescription;
      }
    }
    
    if (wifiConnected) {
      currentDescription = wifiDescription;
    }
    // A null serviceState counts as no service, and the short-circuit keeps isEmergencyOnly from
    // running on a null state.
    if ((airplaneMode) && ((serviceState == null) || ((!isInService()) && (!isEmergencyOnly()))))
    {

      // Set to 1000 rather than a 0..4 level, with the type label cleared.
      signalLevel = 1000;
      networkTypeLabel = null;
      dataLabelIndex = 0;
      
      if (!wifiConnected) {
        currentDescription = mobileName;
      }
    }
    else if ((!dataActive) && (!wifiConnected) && (!bluetoothConnected) && (!wimaxConnected))
    {



      currentDescription = (mobileDataAvailable ? mobileDescription : wifiDescription);
      if (((isCdmaPhone()) && (isDataRoaming())) || (telephonyManager.isNetworkRoaming()))
      {
        networkTypeLabel = (smallScreen ? "R" : "GPRS");
      }
      else
      {
        networkTypeLabel = null;
        dataLabelIndex = 0;

      }
      

    }
    
    // Labels are compared by reference, so an equal but newly built String still counts as
    // changed.
    if ((lastWimaxIcon != wimaxIconRes) || (lastNetworkTypeLabel != networkTypeLabel))
    {
      
      notifyCallbacks();
    }
    


    // lastIconRes starts at -1, so the first pass always sets every data view.
    if (lastIconRes != dataIconRes)
    {
      lastIconRes = dataIconRes;
      int i = dataIconViews.size();
      for (int j = 0; j < i; j++)
      {
        ImageView imageView = (ImageView)dataIconViews.get(j);
        imageView.setImageResource(dataIconRes);
        imageView.setContentDescription(mobileDescription);
      }
    }
    

    // Runs while lastWimaxIcon is nonzero, which its initial -1 satisfies. Each view is hidden
    // first and shown again only when wimaxIconRes is set.
    if (lastWimaxIcon != 0)
    {
      int i = wimaxIconViews.size();
      for (int j = 0; j < i; j++)
      {
        ImageView imageView = (ImageView)wimaxIconViews.get(j);
        
        imageView.setVisibility(View.GONE);
        
        if (wimaxIconRes == 0)
        {
          imageView.setVisibility(View.GONE);
        }
        else
        {
          imageView.setVisibility(View.VISIBLE);
          imageView.setImageResource(wimaxIconRes);
          imageView.setContentDescription(mobileNameAlt);
        }
      }
    }
    
    // Stored after the notify check above so the comparison there sees the previous label.
    if (lastNetworkTypeLabel != networkTypeLabel)
    {
      lastNetworkTypeLabel = networkTypeLabel;
    }
  }
  
  // ServiceState.isEmergencyOnly() is hidden, so it is called through reflection.
  private boolean isEmergencyOnly()
    {
      Class cls = serviceState.getClass();
      // Any reflection failure is logged and leaves false, so an airplane-mode check then treats
      // the phone as having no service.
      boolean isEmergencyOnly = false;
      try {
        Method method = cls.getMethod("isEmergencyOnly", new Class[0]);
        isEmergencyOnly = (Boolean)method.invoke(serviceState, new Object[0]);
        
      } catch (Exception e) {
    	  
        Log.v("StatusBar.NetworkController", "isEmergencyOnly ============= " + e.toString());
        
        e.printStackTrace();
      }
      return isEmergencyOnly;
    }
  

  /**
   * Sets wifiConnected only when the active network is Wi-Fi and background data is enabled;
   * otherwise the field keeps its default false.
   */
  private void checkWifiConnected(ConnectivityManager connectivityManager)
  {
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if ((networkInfo != null) && (connectivityManager.getBackgroundDataSetting()) && (networkInfo.getType() == ConnectivityManager.TYPE_WIFI))
    {
      wifiConnected = networkInfo.isConnected();
    }
  }
	@Override
	public void onRefresh() {

	}
	@Override
	public void onPowerChanged(boolean power) {

	}
	/**
	 * Repeated calls are no-ops while intentFilter is set. The filter covers every action that
	 * onReceive handles.
	 */
	@Override
	public void register() {
	
	        if (intentFilter == null) {
	            intentFilter = new IntentFilter();
	            intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
	            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
	            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
	            
	            intentFilter.addAction("android.intent.action.SIM_STATE_CHANGED");
	            intentFilter.addAction("android.provider.Telephony.SPN_STRINGS_UPDATED");
	            
	            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                intentFilter.addAction("android.net.conn.INET_CONDITION_ACTION");
	  
	            intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
	            intentFilter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
	            
	            intentFilter.addAction("hk.com.dratero.android.notification.action.CUSTOM_OPERATORS");
	            
	            
	          intentFilter.addAction("android.net.fourG.wimax.WIMAX_NETWORK_STATE_CHANGED");
	          intentFilter.addAction("android.net.wimax.SIGNAL_LEVEL_CHANGED");
	          intentFilter.addAction("android.net.fourG.NET_4G_STATE_CHANGED");
	            context.registerReceiver(this, intentFilter);
	            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE | PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_DATA_ACTIVITY | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
	        }
	    
		
	}
	/**
	 * Stops both broadcasts and telephony callbacks. Clearing intentFilter lets a later register()
	 * subscribe again.
	 */
	@Override
	public void unregister() {
	
        if(intentFilter != null){
            context.unregisterReceiver(this);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            intentFilter = null;
        }
	}
}

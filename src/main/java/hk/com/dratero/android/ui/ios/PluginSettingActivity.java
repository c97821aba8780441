/*
 * Lists the plugin sections and locks paid plugins until they are bought. The static pluginEntries
 * table maps each plugin key to its group, a switch-row array and an optional settings-row array.
 * initContent turns every entry into a list container and stores the container and its settings
 * rows on the entry, so updatePluginVisibility can later add or remove those rows. setPluginSwitch
 * and isPluginEnabled send a plugin key to the preference store of its group. Billing state lives
 * in static maps: purchaseKeyToPlugin links product ids to plugin keys, purchaseStates caches
 * owned flags, and notifyPurchaseStates posts those flags to the handler given to
 * setMessageHandler.
 */
package hk.com.dratero.android.ui.ios;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListAdapter;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListAdapter;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.ResourceMenuLoader;
import cn.belrotor.lib.Logger;

import com.dratero.android.locker.settings2.LockerPrefs;
import com.dratero.android.notifications.settings2.NotificationSettings;

import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.R;
import hk.com.dratero.android.billing.BillingHelper;
import hk.com.dratero.android.billing.InventoryListener;
import hk.com.dratero.android.ui.ios.PurchaseFinishedListener;
import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginSettingActivity extends AbsSettingsActivity {
    private static final String TAG = "PluginSettingActivity";
    /**
     * Replaced with a new handler every time initContent runs.
     */
    static PluginSettingHandler settingsHelper;
    static BillingHelper mHelper;
    static Handler mMessageHandler;
    /**
     * A LinkedHashMap keeps insertion order, so the sections appear in the order the static block
     * puts them.
     */
    static LinkedHashMap pluginEntries = new LinkedHashMap();
    // product id -> plugin key
    static HashMap purchaseKeyToPlugin;
    /**
     * Maps a product id to a Boolean owned flag; a product with no entry counts as not purchased
     * in hasPurchased.
     */
    static HashMap purchaseStates;
    static boolean initialized;
    static InventoryListener purchaseStateListener;
    static PurchaseFinishedListener purchaseFlowListener;

    /**
     * Returns null for a key that is not in pluginEntries.
     */
    static public SettingGroup getPluginType(String targetTag) {
        PluginEntry pluginEntry = (PluginEntry) pluginEntries.get(targetTag);
        return (pluginEntry!=null)?pluginEntry.getType():null;
    }
    static {
        // Arguments are the group, the switch-row array, the settings-row array, and a flag. The
        // flag is true only for the two entries that have product ids in purchaseKeyToPlugin.
        pluginEntries.put(
                "notification",
                new PluginEntry(SettingGroup.NOTIFY, R.array.notification_switcher,
                        R.array.notification_setting, false)
        );

        pluginEntries.put(
                "screen_locker",
                new PluginEntry(SettingGroup.LOCKER, R.array.screen_locker_switcher,
                        R.array.screen_locker_setting, true)
        );
        pluginEntries.put(
                "control_center",
                new PluginEntry(SettingGroup.CONTROL, R.array.control_center_switcher,
                        R.array.control_center_setting, true)
        );
        
        // A settings array of 0 means the plugin has only a switch row. initContent then skips
        // child handling, and updatePluginVisibility returns early.
        pluginEntries.put(
                "dialer",
                new PluginEntry(SettingGroup.DIALER, R.array.dialer_switcher,
                        0, false)
        );
        pluginEntries.put(
                "contact",
                new PluginEntry(SettingGroup.CONTACT, R.array.contact_switcher,
                        0, false)
        );
        purchaseKeyToPlugin = new HashMap();
        purchaseKeyToPlugin.put("201411131050", "screen_locker");
        purchaseKeyToPlugin.put("201411241023", "control_center");
        purchaseStates = new HashMap();
        initialized = false;
        purchaseStateListener = new InventoryQueryListener();
        purchaseFlowListener = new PurchaseFinishedListener();
    }

    /**
     * The row count tells which state the section is in. One row means only the switch is shown,
     * so showing adds the children; more than one means the children are present, so hiding
     * removes them. For example, a locker section with just its switch row has count 1, and a call
     * with true appends the settings rows.
     */
    static public void updatePluginVisibility(Context ctx, String targetTag, boolean bVisible) {
        PluginEntry pluginEntry = (PluginEntry) pluginEntries.get(targetTag);
        if(pluginEntry == null || pluginEntry.getRow() == 0 || pluginEntry.getListContainer() == null)
            return;

        ListAdapter listAdapter = pluginEntry.getListContainer().getListView().getAdapter();
        if (listAdapter == null) {
            return;
        }

        if (bVisible) {
            if (listAdapter.getCount() <= 1) {
                pluginEntry.getListContainer().addItems(pluginEntry.getChildren());
            }
        } else {
            if (listAdapter.getCount() > 1) {
                pluginEntry.getListContainer().removeItems(pluginEntry.getChildren());
            }
        }
    }

    /**
     * Notification, locker and control plugins keep their switch in their own settings classes.
     * Dialer and contact plugins store theirs as booleans in the shared settings preferences.
     */
    static public void setPluginSwitch (Context ctx, String targetTag, boolean bSwitch) {

        switch (PluginSettingActivity.getPluginType(targetTag)) {
            case NOTIFY:
                NotificationSettings.setRalvotoNotificationEnabled (ctx, bSwitch);
                break;
            case LOCKER:
                LockerPrefs.setLockEnabled(ctx, bSwitch);
                break;
            case CONTROL:
                ControllerPrefs.setRalvotoController(ctx, bSwitch);
                break;
            case DIALER:
                SharedPreferences prefs = SettingsHelper.getInstance(ctx).getPreferences();
                String stringSwitchKey = "dialer_switch";
                prefs.edit().putBoolean(stringSwitchKey, bSwitch).commit();
                break;
            case CONTACT:
                SharedPreferences contactPrefs = SettingsHelper.getInstance(ctx).getPreferences();
                String contactSwitchKey = "contact_switch";
                contactPrefs.edit().putBoolean(contactSwitchKey, bSwitch).commit();
                break;
            default:
                break;
        }
    }
    /**
     * Dialer and contact count as enabled until their preference has been written, because the
     * default is true. Any other group reads its own settings class.
     */
    static public boolean isPluginEnabled (Context ctx, String targetTag) {
        boolean bEnabled = false;
        switch (PluginSettingActivity.getPluginType(targetTag)) {
            case NOTIFY:
                bEnabled = NotificationSettings.isRalvotoNotificationEnabled(ctx);
                break;
            case LOCKER:
                bEnabled = LockerPrefs.isLockEnabled(ctx);
                break;
            case CONTROL:
                bEnabled = ControllerPrefs.isRalvotoController(ctx);
                break;
            case DIALER:
                SharedPreferences prefs = SettingsHelper.getInstance(ctx).getPreferences();
                String stringSwitchKey = "dialer_switch";
                bEnabled = prefs.getBoolean(stringSwitchKey, true);
                break;
            case CONTACT:
                SharedPreferences contactPrefs = SettingsHelper.getInstance(ctx).getPreferences();
                String contactSwitchKey = "contact_switch";
                bEnabled = contactPrefs.getBoolean(contactSwitchKey, true);
                break;
            default:
                break;
        }
        return bEnabled;
    }


    @Override
    protected void initContent() {
        settingsHelper = new PluginSettingHandler(this);

        // Billing setup starts only while the static initialized flag is false, so later instances
        // of this activity reuse the same helper.
        if (!initialized) {
            initBilling(this);
        }
        setTitle(R.string.settings_item_Plugin_title);
        setHeaderColor(getResources().getColor(R.color.settings_header_color));
        ResourceMenuLoader resourceMenuLoader = ResourceMenuLoader.getInstance(this, R.array.settings_begin, R.array.settings_end);
        Iterator iterator = pluginEntries.entrySet().iterator();

        String purchased = getString(R.string.settings_purchased_note);
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            PluginEntry pluginEntry = (PluginEntry)entry.getValue();
            // The map key is copied onto the entry so findPurchaseKey can later turn it into a
            // product id.
            pluginEntry.setKey((String)entry.getKey());
            IosLikeListContainer listContainer = new IosLikeListContainer(this);
            listContainer.setItems(resourceMenuLoader.getItems(pluginEntry.getColumn()));
            if (pluginEntry.getRow() != 0) {
                List list = resourceMenuLoader.getItems(pluginEntry.getRow());
                Iterator iterator2 = list.iterator();
                while (iterator2.hasNext()) {
                    ListItem listItem2 = (ListItem)iterator2.next();
                    // Each settings row's title gets the purchased note once; the endsWith check
                    // stops the note being appended again to a title that already ends with it.
                    if (!listItem2.getTitle().endsWith(purchased)) {
                        listItem2.setTitle(listItem2.getTitle() + " " + purchased);
                    }
                }
                pluginEntry.setChildren(list);
                // A section is disabled only when its entry flag is set, the app-wide setting for
                // its product id is off, and the product is not in the purchase cache. For
                // notification the flag is false, so the check ends early and findPurchaseKey,
                // which would return null, is never called.
                if ( (pluginEntry.isEnabled()) && (!LauncherApplication.isSettingEnabled(getApplicationContext(), findPurchaseKey(pluginEntry.getKey())) && !hasPurchased(findPurchaseKey(pluginEntry.getKey())))
                ) {
                    listContainer.setItemIsEnable(false);
                    ((IosLikeListAdapter)listContainer.getListView().getAdapter()).setDisabledTouchListener(new PurchaseButtonTouchListener(this));
                }


            }
            pluginEntry.setListContainer(listContainer);
            addView(listContainer);
        }
        // A final section from the load-more array is added after all plugin sections.
        IosLikeListContainer listContainer = new IosLikeListContainer(this);
        listContainer.setItems(resourceMenuLoader.getItems(R.array.load_more_plugin));
        addView(listContainer);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Results are offered to the billing helper first, and only codes it does not handle reach
     * super. With no helper, super is not called at all.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        if (mHelper == null){
            return;
        }

        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Logger.debug(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    public static void setMessageHandler(Handler handler){
        mMessageHandler = handler;

    }
    /**
     * Setup completes asynchronously and reports to SetupFinishedListener. A second call returns
     * early only once initialized is true.
     */
    public static void initBilling(Context ctx) {
        if (initialized) {
            return;
        }
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
        mHelper = new BillingHelper(ctx, base64EncodedPublicKey);
        mHelper.startSetup(new SetupFinishedListener());
    }
    /**
     * Example: for a product id that was never set, the method returns false; after
     * setPurchased(id, true) it returns true.
     */
    public static boolean hasPurchased(String productKey) {
        if (!purchaseStates.containsKey(productKey)) {
            return false;
        }

        return ((Boolean)purchaseStates.get(productKey)).booleanValue();
    }
    static void setPurchased(String productKey, boolean purchased) {
        purchaseStates.put(productKey, Boolean.valueOf(purchased));
    }

    /**
     * The purchase result comes back under request 10101 through onActivityResult and the helper.
     * Any exception from starting the flow is caught and dropped, so the screen stays unchanged.
     */
    void purchasePlugin(Activity activity, String productKey) {
        try {

            mHelper.launchPurchaseFlow(activity, productKey, 10101, purchaseFlowListener);
        } catch (Exception e) {
        }
    }
    /**
     * setMessageHandler must be called first, because the handler is used without a null check.
     * Each product id gets one message, with the id as its object and a "has_purchased" boolean in
     * its data.
     */
    public static void notifyPurchaseStates(){
        Iterator iterator = purchaseKeyToPlugin.keySet().iterator();
        while (iterator.hasNext()) {
            String productKey = (String)iterator.next();
            Message msg = mMessageHandler.obtainMessage(12288, productKey);
            Bundle data = new Bundle();
            data.putBoolean("has_purchased", hasPurchased(productKey));
            msg.setData(data);
            mMessageHandler.sendMessage(msg);
        }
    }
    /**
     * Reverse lookup by value through a linear scan. It returns null when no product id maps to
     * the plugin key, as for notification, dialer and contact.
     */
    static String findPurchaseKey(String pluginType) {
        Iterator iterator = purchaseKeyToPlugin.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            if (((String)entry.getValue()).equals(pluginType)) {
                return (String)entry.getKey();
            }
        }
        return null;
    }

}

/*
 * Turns mobile data on or off and reads its state, choosing a path by the SDK level that
 * PackageHelper reports. Below 9, enabling or disabling only opens the phone settings screen. From
 * 9 up, it calls HiddenApiReflector on the ConnectivityManager fetched in the constructor. State
 * queries go through HiddenApiReflector at every level.
 */
package hk.com.dratero.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import hk.com.dratero.android.PackageHelper;
import hk.com.dratero.android.R;

public class MobileDataManager {

    Context context;
    ConnectivityManager connectivityManager;

    public MobileDataManager(Context c) {
        context = c;
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /*
     * Enable/Disable Mobile Data
     */
    private void setMobileDataOn() {
        HiddenApiReflector.setMobileDataEnabled(connectivityManager, true);
    }

    private void openPhoneSettings() {
        // Open the settings app
        Intent mobileSettings = new Intent(Intent.ACTION_MAIN);
        mobileSettings.addCategory(Intent.CATEGORY_LAUNCHER);
        // Targets the phone app's Settings activity by explicit component name. Any exception from
        // startActivity, such as a missing activity, is caught and reported with a short toast.
        mobileSettings.setClassName("com.android.phone",
                "com.android.phone.Settings");
        try {
            context.startActivity(mobileSettings);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, R.string.open_settings_failed,
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void openPhoneSettingsForEnable() {
        openPhoneSettings();
    }

    /*
     * Get Mobile Data State
     */
    private boolean isLegacyDataEnabled() {
        return queryMobileDataState();
    }

    private boolean queryMobileDataState() {
        return HiddenApiReflector.isMobileDataEnabled(connectivityManager);
    }

    private void setMobileDataOff() {
        HiddenApiReflector.setMobileDataEnabled(connectivityManager, false);
    }

    private void openPhoneSettingsForDisable() {
        openPhoneSettings();
    }

    /*
     * Turn On or Off Mobile Data Natively
     */
    public void enableMobileData() {
        // Below SDK 9 only the settings screen is opened and the change is left to the user, so
        // isMobileDataEnabled may still report the old state right after this returns.
        if (PackageHelper.getSdkVersion() < 9) {
            openPhoneSettingsForEnable();
        } else {
            setMobileDataOn();
        }
    }

    public void disableMobileData() {
        if (PackageHelper.getSdkVersion() < 9) {
            openPhoneSettingsForDisable();
        } else {
            setMobileDataOff();
        }
    }

    /*
     * Return current mobile data setting
     */
    public boolean isMobileDataEnabled() {
        // Both branches end in queryMobileDataState, so the result comes from the same call at
        // every SDK level.
        if (PackageHelper.getSdkVersion() < 9) {
            return isLegacyDataEnabled();
        } else {
            return queryMobileDataState();
        }
    }

}

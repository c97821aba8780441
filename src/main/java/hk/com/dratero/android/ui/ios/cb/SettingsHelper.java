/*
 * Lazily created, process-wide holder for the private "home_settings" SharedPreferences that every
 * preference-backed switch callback here reads and writes.
 */
package hk.com.dratero.android.ui.ios.cb;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

public class SettingsHelper {
    private Context appContext;
    private static SettingsHelper instance;
    private Resources resources;
    
    private SharedPreferences preferences;
    
    /**
     * Only the first caller's context builds the instance; later calls ignore their argument and
     * return the same object.
     */
    public static SettingsHelper getInstance(Context context){
        if(instance == null){
            instance = new SettingsHelper(context);
        }
        return instance;
    }
    
    private SettingsHelper(Context context){
        appContext = context.getApplicationContext();
        resources = appContext.getResources();
        if (null == preferences) {
            preferences = context.getSharedPreferences(
                    "home_settings", Context.MODE_PRIVATE);
        }
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
    
    
}

/*
 * Handles the launcher INSTALL_SHORTCUT broadcast by validating the name and target intent, then
 * having the running Launcher add the shortcut. A shortcut for Launcher.shortcutClassName arriving
 * within one second of Launcher.lastLaunchTime is added at once. Any other shortcut is filtered by
 * stored settings and a duplicate check before being added.
 */
package hk.com.dratero.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import hk.com.dratero.android.cache.ItemManager;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;
import hk.com.dratero.android.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class InstallShortcutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent data) {
        if ((data == null)
            || !"com.android.launcher.action.INSTALL_SHORTCUT".equals(data.getAction())) {
            return;   
        }
        String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Intent intent = (Intent) data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        boolean duplicate = false;
        
        // Shortcut not specified.
        if ((name == null) || (intent == null)) {
            return;   
        }
        if (intent.getAction() == null) {
            // A target intent without an action is given ACTION_VIEW.
            intent.setAction(Intent.ACTION_VIEW);
        }

        //editworkspace shortcut not allowed
        if(name.equals(context.getString(R.string.edit_workspace)))
        {
        	return;
        }
        
    
        LauncherApplication app = (LauncherApplication) context.getApplicationContext();
        Launcher launcher = app.getLauncher();
        // Without a running Launcher the broadcast is dropped.
        if (launcher == null)
            return;
        
    	if(System.currentTimeMillis() - Launcher.lastLaunchTime < 1000 && intent.getComponent() != null
    	        && Launcher.shortcutClassName.equals(intent.getComponent().getClassName())) {
	        // The third flag is true only when the launcher reports a negative current screen.
	        if(launcher.getCurrentScreen()>=0) {
	        	launcher.addItemFromIntent(data, null, false, true);
	        } else {
	        	launcher.addItemFromIntent(data, null, true, true);
	        }
    	} else {
    	    SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();

	        ItemManager itemManager = ItemManager.getInstance(null);
	        if (itemManager != null) {
	            ArrayList shortcuts = itemManager.getShortcuts();
	            if (shortcuts != null) {
	                for (Iterator iter = shortcuts.iterator(); iter.hasNext(); ) {
	                    ItemInfo shortcut = (ItemInfo) iter.next();
	                    // A duplicate is any existing shortcut whose intent AppUtils.intentsEqual
	                    // matches.
	                    if (AppUtils.intentsEqual(intent, shortcut.getIntent())) {
	                        duplicate = true;
	                        break;
	                    }
	                }
	            }
	        }
	        boolean noEnableRepeat = prefs.getBoolean("shortcut_enable_repeat", true);
	        // Both settings default to true. The shortcut is refused when shortcuts are off, or
	        // when shortcut_enable_repeat is false and it is a duplicate.
	        if (!prefs.getBoolean("shortcut_enable", true) || (!noEnableRepeat && duplicate)) {
	            return;
	        }
	        // With the defaults 0 and 1, the third argument is true; any other position, or layer
	        // mode 3, makes it false.
	        int shortcutPosition = prefs.getInt("shortcut_position", 0);
	        int mode = prefs.getInt("widget_layer_mode", 1);
	        launcher.addItemFromIntent(data,
	                null,
	                (shortcutPosition == 0) && (mode != 3), false);
    	}
    }
}

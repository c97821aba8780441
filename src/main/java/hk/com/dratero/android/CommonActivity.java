/*
 * Base activity that launches intents, optionally behind an app-lock check, and applies transition
 * animations. launchWithAppLock reduces the intent to a package/class pair with splitComponent and
 * looks that pair up in the app-lock provider. A locked app goes to themeHelper.launchVerify with
 * request code 4; anything else starts directly. When that request comes back with RESULT_OK,
 * onActivityResult starts the intent from its appIntent extra and sets pendingRestore. The next
 * onResume then resets Launcher.currentState.
 */
package hk.com.dratero.android;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

import java.util.List;

public class CommonActivity extends MultiLanguageBaseActivity
{
    /**
     * The most recently resumed instance, set in onResume.
     */
    public static CommonActivity current;
    
    public static final String[] ID_PROJECTION = new String[] { BaseColumns._ID };
    
    private boolean effectsEnabled = true;
    
    /**
     * Set after a verified launch, so the following resume resets Launcher.currentState to
     * stateNone.
     */
    private boolean pendingRestore = false;
    
    @Override
    protected void onResume() {
        super.onResume();

        if (this.pendingRestore) {
            this.pendingRestore = false;
            Launcher.currentState = Launcher.stateNone;
        }
        
        CommonActivity.current = this;
        
        loadEffectsSetting();
    }

    /**
     * Returns {package, class}, using empty strings for unknown parts. An intent with a component
     * gives its two names. An intent without a component whose URI contains both launchFlags and
     * sourceBounds gives that URI with those ;-parts dropped, e.g.
     * "a;launchFlags=1;sourceBounds=2;end" becomes "a;end". If the dropped part is last, a
     * trailing ";" remains. The browser shortcut type gives the type string, and anything else
     * gives the full URI; in all three of these cases the class is left empty.
     */
    public static String[] splitComponent(Intent intent) {
        String[] retStr = new String[] {"", ""};
        ComponentName component = intent.getComponent();

        if (component != null) {
            retStr[0] = component.getPackageName();
            retStr[1] = component.getClassName();
        } else if (intent.toUri(0).contains("launchFlags") 
                && intent.toUri(0).contains("sourceBounds")) {
            Intent cloneIntent = (Intent) intent.clone();
            String[] extracts = cloneIntent.toUri(0).split(";");
            StringBuilder clonedStr = new StringBuilder();
            if (extracts.length > 0) {
                for (int i = 0; i < extracts.length; ++i) {
                    if (!extracts[i].contains("launchFlags") 
                            && !extracts[i].contains("sourceBounds")) {
                        clonedStr.append(extracts[i]);
                        if (i < extracts.length - 1) {
                            clonedStr.append(";");
                        }
                    }
                }
            }
            retStr[0] = clonedStr.toString();
        } else if("shortcut.browser.ralvoto".equals(intent.getStringExtra("type"))) {
            retStr[0] = intent.getStringExtra("type");
        } else {
            retStr[0] = intent.toUri(0);
        }

        boolean isContact = false;
        // For the applications provider's launcher, the real target sits in the data URI. A path
        // of exactly applications/<package>/<class> yields that pair; any other shape yields two
        // empty strings.
        if (retStr[0].equals("com.android.providers.applications") 
                && retStr[1].equals("com.android.providers.applications.ApplicationLauncher")) {
            isContact = true;
        }

        if (isContact) {
            Uri uri = intent.getData();
            List<String> segments = uri.getPathSegments();

            if (segments.size() == 3 && segments.get(0).equals("applications")) {
                retStr[0] = segments.get(1);
                retStr[1] = segments.get(2);
            } else {
                retStr[0] = "";
                retStr[1] = "";
            }
        }

        return retStr;
        
    }
    

    /*
     * Starts the intent, asking for the app lock password first if the
     * target app is in the app lock table.
     */
    public void launchWithAppLock(Intent i) {
        SharedPreferences sp = this.getSharedPreferences("home_settings", MODE_PRIVATE);
        // The lock check is on by default when the preference has never been saved.
        if (sp.getBoolean("applock_switch", true)) {
            String[] splits = splitComponent(i);
            ContentResolver cr = this.getContentResolver();
            String[] projection = CommonActivity.ID_PROJECTION;
            String selection = "pkgName=? AND className=?";
            String[] selectionArgs = new String[] { splits[0], splits[1] };
            // Any row for the package/class pair marks the app as locked; a null cursor counts as
            // unlocked.
            Cursor cursor = cr.query(AppLockUris.contentUri, projection, selection, selectionArgs, null);
            boolean appIsLocked = false;
            if (cursor != null) {
                appIsLocked = (cursor.getCount() > 0);
                cursor.close();
            }
            if (appIsLocked) {
                // The waiting state is set before verification. If launchVerify returns false, the
                // app starts at once with the scale/fade transition instead.
                Launcher.currentState = Launcher.stateAwaitingResult;
                if (!Launcher.themeHelper.launchVerify(this, 4, i, null, null)) {
                    startActivity(i);
                    this.overridePendingTransition(R.anim.scale, R.anim.fade_out_slow);
                }
                return;
            }
        }
        startActivity(i);
    }
    
    /**
     * Called before the intent is passed to the framework's startActivity.
     * Subclasses can do anything here to the startup intent.
     *
     * @param intent The intent that is to start
     */
    protected void onBeforeLaunch(Intent intent) {
        // Default does nothing
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch made through this activity, including the one from onActivityResult, first
        // passes through onBeforeLaunch. The transition override must come right after
        // super.startActivity to apply to this launch.
        onBeforeLaunch(intent);
        super.startActivity(intent);
        if(this.isEffectsEnabled()) {
            overridePendingTransition(R.anim.app_fade_in_fast, R.anim.zoomout);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 4 matches launchWithAppLock. -1 is Activity.RESULT_OK, which launches the verified
        // intent from the appIntent extra; any other result clears pendingRestore.
        if (4 == requestCode) {
            // If the resultCode was not "okay", then don't continue.
            switch (resultCode) {
            case -1:
                Intent intent = (Intent) data.getParcelableExtra("appIntent");
                this.startActivity(intent);
                this.pendingRestore = true;
                return;
            default:
                this.pendingRestore = false;
                return;
            }
        }
    }
    
    /**
     * Read on every resume, so a changed preference takes effect on return; effects default to on.
     */
    private void loadEffectsSetting() {
        SharedPreferences sp = SettingsHelper.getInstance(this).getPreferences();
        this.effectsEnabled = sp.getBoolean("effects_ani_switch", true);        
    }
    
    public boolean isEffectsEnabled() {
        return this.effectsEnabled;
    }
}

/*
 * Starts the screens that set or check an app lock, choosing by the lock mode that
 * AppLockPatternUtils reports. Mode 0 means a drawn pattern, mode 1 a password, and any other mode
 * starts nothing. The constructor builds the lock manager from two file names and installs default
 * password-setting and password-verifying activity classes, which setActivities may replace.
 * launchVerify and startSetLock each store the activity passed in, so later starts go through the
 * most recently supplied activity. Results come back to that activity's onActivityResult under the
 * given request code.
 */
package hk.com.dratero.android.util;

import android.app.Activity;
import android.content.Intent;

import hk.com.dratero.android.ApplockVerifyBox;
import hk.com.dratero.android.SetLockPasswordActivity;
import hk.com.dratero.android.SetLockPatternActivity;
import hk.com.dratero.android.VerifyLockPatternActivity;

public class AppLockHelper {

    private AppLockPatternUtils lockManager;
    private Activity activity;
    /**
     * Activity started to set a password (mode 1). The pattern-setting screen is fixed and is not
     * taken from here.
     */
    private Class passwordActivity;
    /**
     * Activity started to check a password. Pattern checks always use VerifyLockPatternActivity.
     */
    private Class verifyActivity;

    public AppLockHelper(Activity activity, String lockPatternFilename, String lockPasswordFilename) {
        this.activity = activity;
        lockManager = new AppLockPatternUtils(activity.getApplicationContext(), lockPatternFilename, lockPasswordFilename);
        passwordActivity = SetLockPasswordActivity.class;
        verifyActivity = ApplockVerifyBox.class;
    }

    public AppLockPatternUtils getLockManager() {
        return lockManager;
    }

    /**
     * A lock counts as enabled only when a credential for the current mode is stored. For modes
     * other than 0 and 1 the result stays false.
     */
    public boolean isLockEnabled() {
        boolean isEnabled = false;
        switch (lockManager.getLockMode()) {
            case 0:
                isEnabled = lockManager.isPatternSet();
                break;
            case 1:
                isEnabled = lockManager.isPasswordSet();
                break;
        }
        return isEnabled;
    }

    public int getLockType() {
        return lockManager.getLockMode();
    }

    /**
     * Delegates to clearLock with the request code and returns its answer unchanged.
     */
    public boolean verifyLock(int requestCode) {
        return lockManager.clearLock(requestCode);
    }

    /**
     * A null argument keeps the class already in place, so either class can be changed alone.
     */
    public void setActivities(Class pwActivity, Class verifyActivity) {
        if (pwActivity != null) {
            this.passwordActivity = pwActivity;
        }
        if (verifyActivity != null) {
            this.verifyActivity = verifyActivity;
        }
    }

    /**
     * Returns true only when a verify screen was started. It returns false when the mode is
     * unknown or no credential of that mode is stored. A non-null appIntent must be an Intent,
     * since it is cast before being attached.
     */
    public boolean launchVerify(Activity context, int requestCode, Object appIntent, CharSequence header, CharSequence footer) {
        boolean isStart = false;
        this.activity = context;
        int lockType = lockManager.getLockMode();

        switch (lockType) {
            case 0:
                isStart = startPatternVerify(requestCode, appIntent, header, footer);
                break;

            case 1:
                isStart = startPasswordVerify(requestCode, appIntent);
                break;
            default:
                break;
        }
        return isStart;
    }

    /**
     * Unlike launchVerify, lockType is chosen by the caller rather than read from the manager. The
     * "lock_type" extra still carries the manager's current mode key.
     */
    public void startSetLock(Activity context,int code, int lockType) {
        Intent intent = new Intent();
        this.activity = context;

        switch (lockType) {
            case 0:
                intent.setClass(this.activity, SetLockPatternActivity.class);
                intent.putExtra("key_lock_method", "pattern");
                intent.putExtra("confirm_credentials", false);
                intent.putExtra("lock_type", lockManager.getLockModeKey());
                this.activity.startActivityForResult(intent, code);
                break;

            case 1:
                intent.setClass(this.activity, passwordActivity);
                intent.putExtra("lock_type", lockManager.getLockModeKey());
                this.activity.startActivityForResult(intent, code);
                break;
            default:
                break;
        }

    }


    private boolean startPatternVerify(int requestCode, Object appIntent, CharSequence header, CharSequence footer) {
        boolean isStart = true;
        // Without a stored pattern there is nothing to check, so no activity is started and false
        // is returned.
        if (!lockManager.isPatternSet())
            isStart = false;
        else {
            Intent intent = new Intent();

            if (appIntent != null) {
                intent.putExtra("appIntent", (Intent) appIntent);
            }
            // Header and footer are attached even when null.
            intent.putExtra("com.android.settings.ConfirmLockPattern.header", header);
            intent.putExtra("com.android.settings.ConfirmLockPattern.footer", footer);
            intent.putExtra("lock_type", lockManager.getLockModeKey());
            intent.setClass(this.activity, VerifyLockPatternActivity.class);
            this.activity.startActivityForResult(intent, requestCode);
        }
        return isStart;
    }

    private boolean startPasswordVerify(int requestCode, Object appIntent) {
        boolean isStart = true;
        // Same guard as the pattern path, checked against a stored password.
        if (!lockManager.isPasswordSet())
            isStart = false;
        else {
            Intent intent = new Intent();

            if (appIntent != null) {
                intent.putExtra("appIntent", (Intent) appIntent);
            }

            intent.putExtra("lock_type", lockManager.getLockModeKey());
            intent.setClass(this.activity, verifyActivity);
            this.activity.startActivityForResult(intent, requestCode);
        }
        return isStart;
    }
}

/*
 * Holds the device's API level, read once when the class initializes.
 */
package hk.com.dratero.android.controller7.widget.shortcuttool;

import android.os.Build;

public class AndroidVersion {
    public final static int sdkInt = Build.VERSION.SDK_INT;
}

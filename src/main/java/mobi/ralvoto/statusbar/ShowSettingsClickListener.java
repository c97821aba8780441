/*
 * Holds only the device's SDK level, read from Build once when the class initializes.
 */
package mobi.ralvoto.statusbar;

import android.os.Build;

public class ShowSettingsClickListener {
    public static final int SDK_INT = Build.VERSION.SDK_INT;
}

package hk.com.dratero.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Leaves out the tool shortcuts that nothing on this phone can open.
 */
public class ShortcutFilter {

    public static boolean isExcluded(Context context, Intent intent) {
        return intent == null
                || context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null;
    }
}

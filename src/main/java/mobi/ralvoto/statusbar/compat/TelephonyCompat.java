package mobi.ralvoto.statusbar.compat;

import android.content.ContentResolver;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SignalStrength;

/**
 * Calls that moved between platform versions.
 */
public class TelephonyCompat {

    /**
     * SignalStrength.getLevel exists from API 23 on.
     */
    public static boolean hasSignalLevelApi() {
        return Build.VERSION.SDK_INT >= 23;
    }

    public static int getLevel(SignalStrength signalStrength) {
        return signalStrength.getLevel();
    }

    /**
     * 1 when airplane mode is on, else 0.
     */
    public static int getAirplaneModeOn(ContentResolver cr) {
        return Settings.Global.getInt(cr, Settings.Global.AIRPLANE_MODE_ON, 0);
    }
}

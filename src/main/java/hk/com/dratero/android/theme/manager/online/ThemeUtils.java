package hk.com.dratero.android.theme.manager.online;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import hk.com.dratero.android.theme.manager.skins.ThemeSettings;

class ThemeUtils {

    /**
     * Saves the theme as the one to use; with a restart intent (given, or the one the host
     * passed in) the process is restarted through it so the launcher comes back with the theme.
     */
    static boolean launchTheme(Context context, String packageName, int maker, PendingIntent restart) {
        boolean saved = ThemeSettings.saveTheme(context, packageName, maker);
        if (restart == null)
            restart = ThemeHelper.pendingIntent;
        if (saved && restart != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restart);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return saved;
    }

    static Bitmap drawableToBitmap(Drawable d) {
        if (d == null)
            return null;
        if (d instanceof BitmapDrawable)
            return ((BitmapDrawable) d).getBitmap();
        int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 1;
        int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 1;
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        d.setBounds(0, 0, w, h);
        d.draw(c);
        return bmp;
    }
}

/*
 * Builds launcher icons that are redrawn from live data: a calendar icon showing today's day of
 * month and weekday name, and an analogue clock icon showing the current time. Two IconSource
 * providers, keyed 1 for calendar and 2 for clock, call back into the static draw methods here,
 * and getProvider and isProviderEnabled guard that key range. The load methods pick a base bitmap
 * for an item, scale it to IconLayout.iconSize, pass it through the theme mask, optionally cache
 * it in the ItemManager, and then let the item draw its final icon. The draw methods are
 * synchronized, and drawClockIcon reuses one static Time object.
 */
package hk.com.dratero.android;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.text.format.Time;

import cn.belrotor.lib.IconRule;
import cn.belrotor.lib.IconScaler;
import cn.belrotor.theme.ThemeManager;
import hk.com.dratero.android.cache.ItemManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public final class ClockIcons {
    /**
     * Raw map from provider key to IconSource, filled once in the static block.
     */
    private static final HashMap providers;
    
    static {
        providers = new HashMap();
        providers.put(1, new CalendarIconSource());
        providers.put(2, new ClockIconSource());
    }
    
    public static IconSource getProvider(int type) {
        // Returns null for any type outside 1..2, such as 0 or 3, without querying the map.
        return (type > 0 && type <= 2) ?
                ((IconSource)providers.get(type)) : null;
    }
    
    public static boolean isProviderEnabled(int type) {
        // Out-of-range types count as disabled, so no lookup of a missing provider is made.
        return (type > 0 && type <= 2) ?
                ((IconSource)providers.get(type)).isEnabled() : false;
    }
    
    public static boolean isAnyProviderEnabled() {
        // Returns true as soon as one provider reports enabled, and false when none does.
        for (Iterator iterator = providers.values().iterator(); iterator.hasNext();) {
            if (((IconSource)iterator.next()).isEnabled()) return true;
        }
        return false;
    }

    /**
     * Scales and theme-masks an already cached bitmap, then lets the item draw its icon on it; if
     * the mask yields null, the item's own icon is passed in instead. A disabled item gets the
     * input bitmap back unchanged.
     */
    public static Bitmap decorateIcon(LauncherApplication application, AtomItemInfo item, Bitmap cached) {
        Bitmap icon = cached;
        if (item.isEnabled()) {
            cached = IconScaler.scale(cached, IconLayout.iconSize, IconLayout.iconSize);

            // let the theme process the scaled icon
            ThemeManager themeManager = LauncherApplication.getThemeManager();
            cached = themeManager.applyThemeMask(cached);

            icon = item.drawIcon(application, cached == null ? item.getIcon(application) : cached);
        }

        return icon;
    }

    /**
     * Picks the base bitmap in the order package icon, item icon, intent icon, and scales and
     * masks every choice except the item icon. Returns null for a disabled item.
     */
    public static Bitmap loadIcon(LauncherApplication application,
            ItemManager itemManager, AtomItemInfo item,
            boolean refresh) {
        Bitmap icon = null;

        if (item.isEnabled()) {
            // only the item's own icon is used as it is
            boolean needsScaling = true;
            Bitmap cached = item.loadPackageIcon(application, itemManager);
            
            if (cached == null) {
                cached = item.getIcon(application);
                if (cached == null) {
                    cached = itemManager.getIntentIcon(item.getIntent());
                } else {
                    needsScaling = false;
                }
            }

            if (needsScaling) {
                cached = IconScaler.scale(cached, IconLayout.iconSize, IconLayout.iconSize);

                // let the theme process the scaled icon
                ThemeManager themeManager = LauncherApplication.getThemeManager();
                cached = themeManager.applyThemeMask(cached);
            }

            // Only a normal load stores the processed base bitmap, never a refresh and never a
            // null; the cache receives the base bitmap, not the drawn result.
            if (!refresh && cached != null) {
                itemManager.setItemIcon(item, cached);
            }
            
            icon = item.drawIcon(application, cached);
        }
        return icon;
    }
    
    /**
     * Uses the cached base bitmap unless refresh is set, in which case loadIcon rebuilds it.
     * Returns null for a disabled item, and also whenever the application reports no custom icons,
     * even though an icon was already built.
     */
    public static Bitmap loadDecoratedIcon(LauncherApplication application, ItemManager itemManager,
            AtomItemInfo item, boolean refresh) {
        if (item.isEnabled()) {
            Bitmap cached = refresh ? null : itemManager.getCachedIcon(item);
            Bitmap icon = cached == null ? loadIcon(application, itemManager, item, refresh) :
                item.drawIcon(application, cached);
            
            if (LauncherApplication.hasCustomIcons()) {
                // With icon settings, the rule is applied to the bitmap. Without them,
                // applyIconRule is called with a null rule and a null third argument, and the icon
                // is returned without rule processing.
                if (item.getIconSettings() != null) {
                    icon = item.applyIconRuleToBitmap(icon);
                } else {
                    item.applyIconRule(application, (IconRule) null, null);
                }
            } else {
                return null;   
            }

            return icon;
        }
        return null;
    }
    
    /**
     * Both theme branches first ask for icon id 9; only a non-default theme falls back to
     * component icon 2 when that lookup gives null.
     */
    public static synchronized Bitmap getCalendarIcon(LauncherApplication application) {
        Bitmap cached = null;
        if (LauncherApplication.defaultTheme) {
            cached = application.getIconById(9, null);
        } else {
            cached = application.getIconById(9, null);
            if (cached == null) {
                cached = application.getComponentIcon(2, null);
            }
        }
        return cached;
    }

    /**
     * Draws the day of month and the weekday name over a copy of the base bitmap, and returns null
     * when no base bitmap is found. Text sizes and baselines are theme values used as fractions of
     * the bitmap height.
     */
    public static synchronized Bitmap drawCalendarIcon(LauncherApplication application, Bitmap original) {
        Bitmap bitmap = null;
        
        if (original == null) {
            original = getCalendarIcon(application);
        }
        if (original != null) {
            final Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int week = calendar.get(Calendar.DAY_OF_WEEK);

            Config config = original.getConfig();
            // The copy must be mutable so a Canvas can draw into it; a null config, which
            // getConfig returns for some formats, falls back to ARGB_8888.
            bitmap = original.copy(config == null ? Config.ARGB_8888 : config, true);
            bitmap.eraseColor(Color.TRANSPARENT);
            // Height is the reference length for text size, x and y; for a 96-pixel-high icon, x
            // is 48.
            int width = original.getHeight();
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(original, 0, 0, null);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setTextAlign(Align.CENTER);
            Rect rect = new Rect();
            float x = width / 2.0f;
            String str = String.valueOf(day);
            
            ThemeManager themeManager = LauncherApplication.getThemeManager(); 
            paint.setTypeface(themeManager.getTypeface());
            paint.setColor(themeManager.getTextColor());
            // The theme's border width serves as the day text size fraction; if it were 0.4, a
            // 96-pixel icon would get 38.4-pixel text.
            paint.setTextSize(width * themeManager.getBorderWidth());
            paint.getTextBounds(str, 0, str.length(), rect);
            // The baseline is the corner-radius fraction of the height, less the bottom of the
            // measured text bounds.
            float y = width * themeManager.getCornerRadius() - rect.bottom;
            canvas.drawText(str, x, y, paint);

            paint.setTypeface(null);
            
            Launcher launcher = application.getLauncher();
            // The launcher's resources supply the weekday names when a launcher exists; otherwise
            // the application's resources do.
            String[] weeks = launcher != null ? 
                    launcher.getResources().getStringArray(R.array.week_name) :
                        application.getResources().getStringArray(R.array.week_name);
                    String weeky = "[week]";
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7, so week - 1 indexes the array; if the
                    // array is too short, the placeholder text is drawn instead.
                    if (1 <= week && week <= weeks.length) {
                        weeky = weeks[week - 1];
                    }

                    paint.setColor(themeManager.getShadowColor());
                    paint.setFakeBoldText(false);
                    // Weekday size and baseline come from the theme's scale factor and shadow
                    // radius, again as fractions of the height.
                    paint.setTextSize(width * themeManager.getScaleFactor());
                    paint.getTextBounds(weeky, 0, weeky.length(), rect);
                    y = width * themeManager.getShadowRadius();
                    canvas.drawText(weeky, x, y, paint);
        }
        
        return bitmap;
    }
    
    /**
     * drawClockIcon treats a null result here as no icon and returns null.
     */
    public static Bitmap getClockIcon(LauncherApplication application) {
        return application.getIconById(10, null);
    }
    
    /**
     * Shared by every drawClockIcon call; the method is synchronized, so setToNow and the field
     * reads do not interleave across threads.
     */
    private static Time clockTime = new Time();

    /**
     * Draws hour, minute and second hands around the center of a copy of the base bitmap, and
     * returns null if there is no base or the copy runs out of memory.
     */
    public static synchronized Bitmap drawClockIcon(LauncherApplication application, Bitmap original) {
        Bitmap icon = null;
        if (original == null) {
            original = getClockIcon(application);
        }
        if (original != null) {
            Config config = original.getConfig();
            try {
                icon = original.copy(config == null ? Config.ARGB_8888 : config, true);
            } catch (java.lang.OutOfMemoryError oome) {
                return icon;
            }
            icon.eraseColor(Color.TRANSPARENT);
            int width = original.getWidth();
            int height = original.getHeight();
            Canvas canvas = new Canvas(icon);
            canvas.drawBitmap(original, 0, 0, null);
            float x = width / 2.0f;
            float y = height / 2.0f;

            clockTime.setToNow();
            float second = clockTime.second;
            // Fractional values move the hands smoothly: at 3:30:30, minute is 30.5 and hour is 3
            // + 30.5/60 ≈ 3.508, just past halfway between 3 and 4.
            float minute = clockTime.minute + second / 60.0f;
            float hour = (float) clockTime.hour + minute / 60.0f;
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xff333333);
            // Dark center hub with a radius of 4% of the width; the hour and minute hands use a 2%
            // stroke.
            canvas.drawCircle(x, y, width * 0.04f, paint);
            paint.setStrokeWidth(width * 0.02f);
            // Each hand is a vertical line up from the center, drawn between save and restore so
            // one hand's rotation does not carry into the next.
            canvas.save();
            // Folding afternoon hours keeps the angle small: 15.5 becomes 3.5 and rotates 105
            // degrees. A value such as 12.5 is left as is, and its 375-degree rotation draws the
            // same as 15 degrees.
            if (hour > 12) {
                // 360 degrees / 12 hours = 30 degrees per hour
                hour -= 12;
            }
            canvas.rotate(hour * 30, x, y);
            // Hand lengths are fractions of the width: hour 11/50, minute 14/50, second 13/50,
            // which on a 100-pixel icon gives 22, 28 and 26 pixels.
            canvas.drawLine(x, y, x, y - (width  * (11.0f / 50)), paint);
            canvas.restore();
            canvas.save();
            // 360 degrees / 60 minutes = 6 degrees per minute
            canvas.rotate(minute * 6, x, y);
            canvas.drawLine(x, y, x, y - (width  * (14.0f / 50)), paint);
            canvas.restore();
            // The second hand and its smaller hub use their own color and half the stroke, and are
            // drawn last so they lie on top.
            paint.setColor(0xffde3d07);
            canvas.drawCircle(x, y, width * 0.02f, paint);
            paint.setStrokeWidth(width * 0.01f);
            canvas.save();
            canvas.rotate(second * 6, x, y);
            canvas.drawLine(x, y, x, y - (width  * (13.0f / 50)), paint);
            canvas.restore();
        }
        return icon;
    }
}

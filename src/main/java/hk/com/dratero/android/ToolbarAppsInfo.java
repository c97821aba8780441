package hk.com.dratero.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import cn.belrotor.theme.ThemeManager;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * The dock's default apps: LauncherConfig's default_toolbar lists intents (URIs) such as the
 * dialer or the browser; each resolves to the app that answers it on this phone.
 */
public class ToolbarAppsInfo {

    /** Theme icon slots that ThemeManager.getComponentName knows. */
    private static final int THEME_SLOTS = 32;

    private static Intent parse(String uri) {
        try {
            return Intent.parseUri(uri, 0);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * The app that answers the intent: its own component, else the activity the system resolves
     * it to; null when none does.
     */
    public static ComponentName findComponent(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /**
     * The components of the default dock apps found on this phone, in dock order.
     */
    public static ArrayList getComponentNames(Context context) {
        ArrayList result = new ArrayList();
        String[] toolbar = LauncherConfig.getInstance(context).defaultToolbar;
        if (toolbar == null) {
            return result;
        }
        for (String uri : toolbar) {
            ComponentName component = findComponent(context, parse(uri));
            if (component != null && !result.contains(component)) {
                result.add(component);
            }
        }
        return result;
    }

    /**
     * The theme's icon slot for the activity class, or -1 when the theme has none for it.
     */
    public static int getThemeTypeId(String className) {
        for (int i = 0; i < THEME_SLOTS; i++) {
            ComponentName component = ThemeManager.getComponentName(i);
            if (component != null && component.getClassName().equals(className)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The label of the app a dock item resolves to, or null.
     */
    public static String getShortcutLabel(LauncherApplication app, ItemInfo item) {
        ComponentName component = findComponent(app, item.getIntent());
        if (component == null) {
            return null;
        }
        try {
            PackageManager pm = app.getPackageManager();
            return pm.getActivityInfo(component, 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

/*
 * Looks up hidden or version-dependent framework fields and methods by reflection and caches them
 * in static fields. It then offers wrappers that read Wi-Fi AP state, mobile data and airplane
 * mode through those cached members. initReflection must run before the wrappers are used. Any
 * lookup that fails leaves its field null, and each wrapper then catches the resulting
 * NullPointerException or reflection error and either returns a default (false, or
 * WIFI_AP_STATE_ENABLING) or does nothing.
 */
package hk.com.dratero.android.controller7.widget.shortcuttool;

import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionHelper {

    /**
     * Fallback value for getWifiApState when the reflected field cannot be read.
     */
    public static final int WIFI_AP_STATE_ENABLING = 2;

    private static Field scrollXField;
    private static Field scrollYField;
    private static Field paddingTopField;
    private static Field paddingLeftField;
    private static Field paddingRightField;

    private static Field wifiApStateEnablingField;
    private static Field wifiApStateField;

    private static Method setMobileDataMethod;
    private static Method getMobileDataMethod;

    private static Method bindAppWidgetIdMethod;

    private static Method getGlobalSearchMethod = null;
    /** for get Settings.Global.AIRPLANE_MODE_ON */
    private static Method getSettingsIntMethod = null;
    private static Class settingsGlobalClass = null;

    /**
     * Scans only methods declared on cls itself, not inherited ones. It returns the first method
     * whose name matches and whose parameter types equal params exactly and in order, or null if
     * none does. Example: findMethod(ConnectivityManager.class, "getMobileDataEnabled") with no
     * params matches only a zero-argument method of that name.
     */
    private static final Method findMethod(Class cls, String name, Class... params) {
        Method[] methods = cls.getDeclaredMethods();
        if ((null != methods)) {
            int paramNum = params.length;
            for (Method method : methods) {
                if ((null != method) && method.getName().equals(name)) {
                    Class[] paramType = method.getParameterTypes();
                    if (0 == paramNum) {
                        if ((null == paramType) || (0 == paramType.length)) {
                            return method;
                        }
                    } else {
                        if (paramType.length == paramNum) {
                            boolean isTarget = true;
                            for (int i = 0; i < paramNum; i++) {
                                if (!paramType[i].equals(params[i])) {
                                    isTarget = false;
                                    break;
                                }
                            }
                            if (isTarget) {
                                return method;
                            }
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Each group of lookups sits in its own try, so one failed lookup does not stop the others;
     * caught exceptions are discarded and the affected fields stay null. Repeated calls redo the
     * lookups and overwrite the cached values, except getSettingsIntMethod, which is looked up
     * only while it is still null.
     */
    public static void initReflection() {
        try {
            // setAccessible lets later reads bypass Java access checks on these non-public View
            // fields.
            scrollXField = View.class.getDeclaredField("mScrollX");
            scrollXField.setAccessible(true);
            scrollYField = View.class.getDeclaredField("mScrollY");
            scrollYField.setAccessible(true);
            paddingTopField = View.class.getDeclaredField("mPaddingTop");
            paddingTopField.setAccessible(true);
            paddingRightField = View.class.getDeclaredField("mPaddingRight");
            paddingRightField.setAccessible(true);
            paddingLeftField = View.class.getDeclaredField("mPaddingLeft");
            paddingLeftField.setAccessible(true);
        } catch (Exception e) {
        }

        try {
            wifiApStateEnablingField = WifiManager.class.getDeclaredField("WIFI_AP_STATE_ENABLING");
            wifiApStateEnablingField.setAccessible(true);
            wifiApStateField = WifiManager.class.getDeclaredField("WIFI_AP_STATE_ENABLING");
            wifiApStateField.setAccessible(true);
        } catch (Exception e) {
        }

        // Above FROYO the exact getDeclaredMethod lookup is used; on FROYO and older the same
        // methods are found by scanning with findMethod.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            try {
                setMobileDataMethod = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled",
                        boolean.class);
            } catch (NoSuchMethodException e) {
            }
            try {
                getMobileDataMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            } catch (NoSuchMethodException e) {
            }
            try {
                bindAppWidgetIdMethod = AppWidgetManager.class.getDeclaredMethod("bindAppWidgetId", int.class,
                        ComponentName.class);
            } catch (NoSuchMethodException e) {
            }
            try {
                getGlobalSearchMethod = SearchManager.class.getDeclaredMethod("getGlobalSearchActivity");
            } catch (NoSuchMethodException e) {
            }
        } else {
            setMobileDataMethod = findMethod(ConnectivityManager.class, "setMobileDataEnabled", boolean.class);
            getMobileDataMethod = findMethod(ConnectivityManager.class, "getMobileDataEnabled");
            bindAppWidgetIdMethod = findMethod(AppWidgetManager.class, "bindAppWidgetId", int.class,
                    ComponentName.class);
            getGlobalSearchMethod = findMethod(SearchManager.class, "getGlobalSearchActivity");
        }
        // Settings.Global exists from API 17, so it is loaded by name and its static
        // getInt(ContentResolver, String, int) method is cached.
        if (Build.VERSION.SDK_INT >= 17) {
            if (getSettingsIntMethod == null) {
                try {
                    settingsGlobalClass = Class.forName("android.provider.Settings$Global");
                    getSettingsIntMethod = settingsGlobalClass.getDeclaredMethod("getInt", ContentResolver.class,
                            String.class, int.class);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Reads the static int in wifiApStateField; a null field or a failed read leaves the fallback
     * WIFI_AP_STATE_ENABLING.
     */
    public static final int getWifiApState() {
        int result = WIFI_AP_STATE_ENABLING;
        try {
            result = wifiApStateField.getInt(null);
        } catch (IllegalAccessException e) {
        } catch (NullPointerException e) {
        } catch (IllegalArgumentException e) {
        }
        return result;
    }

    /**
     * A missing method, a failed invoke or a null result (whose unboxing throws
     * NullPointerException) all yield false.
     */
    public static final boolean isMobileDataEnabled(ConnectivityManager manager) {
        boolean result = false;
        try {
            result = (Boolean) getMobileDataMethod.invoke(manager);
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (NullPointerException e) {
        } catch (IllegalArgumentException e) {
        }
        return result;
    }

    /**
     * Does nothing when the method was not found or the invoked call throws.
     */
    public static final void setMobileDataEnabled(ConnectivityManager manager, boolean enable) {
        try {
            setMobileDataMethod.invoke(manager, enable);
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (NullPointerException e) {
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Below API 17 this returns false without reading anything. Otherwise, because getInt is
     * static, the receiver passed to invoke is ignored. It reads AIRPLANE_MODE_ON with a default
     * of 0, and any error is logged and counted as off.
     */
    public static final boolean isAirplaneModeOn(ContentResolver contentResolver) {
        int isAirplaneModeOnInt = 0;
        if (Build.VERSION.SDK_INT >= 17) {
            try {
                isAirplaneModeOnInt = (Integer) getSettingsIntMethod.invoke(settingsGlobalClass,
                        contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0);
            } catch (Exception e) {
                Log.i("ReflectClass", "getAirPlaneMode " + e.toString());
                isAirplaneModeOnInt = 0;
            }
        }

        return isAirplaneModeOnInt != 0;
    }
}

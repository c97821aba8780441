/*
 * Reaches platform members that are not public API through reflection. These are View scroll and
 * padding fields, a WifiManager constant, mobile-data methods on ConnectivityManager, widget
 * binding on AppWidgetManager and the global search activity on SearchManager. initHiddenFields
 * must run first to fill the static Field and Method handles. Until then, or when a lookup failed,
 * every accessor swallows the resulting NullPointerException. Setters then do nothing, getters
 * return a default, and the padding getters fall back to the public View methods.
 */
package hk.com.dratero.android.util;

import android.app.SearchManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class HiddenApiReflector {
    /**
     * All handles are shared statics and stay null until initHiddenFields finds them.
     */
    private static Field scrollXField;
    private static Field scrollYField;
    private static Field paddingTopField;
    private static Field paddingRightField;
    private static Field paddingLeftField;
    private static Field wifiApStateEnablingField;
    private static Field wifiApStateField;
    private static Method setMobileDataEnabledMethod;
    private static Method getMobileDataEnabledMethod;
    private static Method bindAppWidgetIdMethod;
    private static Method getGlobalSearchActivityMethod = null;

    // Matches by name, parameter count and the type of the first parameter only.
    private static Method findDeclaredMethod(Class clazz, String name, Class... paramTypes) {
        // Scans every declared method, private ones included, and keeps the first one that passes.
        // For example, asking for bindAppWidgetId with (int, ComponentName) accepts any
        // two-argument overload whose first parameter is int.
        Method m = null;
        Method[] methods = clazz.getDeclaredMethods();
	if (methods == null) return null;
	int length = paramTypes.length;
        for (Method candidate : methods) {
	    if (candidate != null) {
	        if (candidate.getName().equals(name)) {
		    Class[] types = candidate.getParameterTypes();
		    boolean countMatches = false;
		    boolean typeMatches = false;
		    // With no parameter types requested, only a method taking no parameters counts.
		    if (length == 0) {
		    	if (types == null || types.length == 0) { 
			    countMatches = typeMatches = true;
			    LogUtils.logDebug("ReflectClass","In "+clazz+", found method(null parameter) "+name);
			} 
		    } else if (types.length == length) {
			countMatches = true;
			if (types[0].equals(paramTypes[0])) {
			    typeMatches = true;
			    LogUtils.logDebug("ReflectClass","In "+clazz+", found method "+name);
			}
		    }

		    if (countMatches && typeMatches) {
			m = candidate;
			break;
		    }
		}
	    }
        }
	return m;
    }
    
    public static void initHiddenFields() {
        try {
            // The five View fields share one try block, so the first missing name leaves that
            // field and every later one in the block null.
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
            // Both Wifi handles are looked up and made accessible. A failure leaves them null,
            // which getWifiApState handles.
            wifiApStateEnablingField = WifiManager.class.getDeclaredField("WIFI_AP_STATE_ENABLING");
            wifiApStateEnablingField.setAccessible(true);
            wifiApStateField = WifiManager.class.getDeclaredField("WIFI_AP_STATE_ENABLING");
            wifiApStateField.setAccessible(true);
        } catch (Exception e) {
        }
        
        // Above API level 8, each method is fetched by exact signature in its own try, so one
        // missing method does not stop the others. Otherwise the looser scan in findDeclaredMethod
        // is used.
        if (Build.VERSION.SDK_INT > 8) {
            try {
                setMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            } catch (NoSuchMethodException e) {
            }
    
            try {
                getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            } catch (NoSuchMethodException e) {
            }

            try {
                bindAppWidgetIdMethod = AppWidgetManager.class.getDeclaredMethod("bindAppWidgetId", Integer.TYPE, ComponentName.class);
            } catch (NoSuchMethodException e) {
            }
            try {
                getGlobalSearchActivityMethod = SearchManager.class.getDeclaredMethod("getGlobalSearchActivity");
            } catch (NoSuchMethodException e) {
            }
        } else {
            setMobileDataEnabledMethod = findDeclaredMethod(ConnectivityManager.class, "setMobileDataEnabled", Boolean.TYPE);
            getMobileDataEnabledMethod = findDeclaredMethod(ConnectivityManager.class, "getMobileDataEnabled");
            bindAppWidgetIdMethod = findDeclaredMethod(AppWidgetManager.class, "bindAppWidgetId", Integer.TYPE, ComponentName.class);
            getGlobalSearchActivityMethod = findDeclaredMethod(SearchManager.class, "getGlobalSearchActivity");
        }
    }
    
    public static int getWifiApState() {
    	// Returned when the handle is missing or cannot be read.
    	int value = 2;
        try {
           // The field is static, so no target object is needed and null is passed.
           value =  wifiApStateField.getInt(null);
        } catch (IllegalAccessException e) {
        } catch (NullPointerException e){
        } catch  (IllegalArgumentException e) {
        }
	return value;
    }
    
    public static void setScrollX(View view, int value) {
        try {
            // A view of the wrong type raises IllegalArgumentException, which is swallowed like
            // the other failures.
            scrollXField.setInt(view, value);
        } catch (IllegalAccessException e) {
        } catch (NullPointerException e){
        } catch  (IllegalArgumentException e) {
        }
    }

    public static void setScrollY(View view, int value) {
        try {
            scrollYField.setInt(view, value);
        } catch (IllegalAccessException e) {
        } catch (NullPointerException e){
        } catch  (IllegalArgumentException e) {
        }
    }

    public static void setPaddingTop(View view, int value) {
       try {
            paddingTopField.setInt(view, value);
        } catch (IllegalAccessException e) {
        } catch (NullPointerException e){
        } catch  (IllegalArgumentException e) {
        }
   }

    /**
     * Reads the raw field. Any failure, including a missing handle, falls back to the public
     * getPaddingLeft.
     */
    public static int getPaddingLeft(View view) {
	int value = 0;
        try {
            value = paddingLeftField.getInt(view);
        } catch (IllegalAccessException e) {
	    value = view.getPaddingLeft();
        } catch (NullPointerException e){
	    value = view.getPaddingLeft();
        } catch  (IllegalArgumentException e) {
	    value = view.getPaddingLeft();
        }
	return value;
    }

    /**
     * Same fallback as getPaddingLeft, using the public getPaddingRight.
     */
    public static int getPaddingRight(View view) {
	int value = 0;
        try {
            value = paddingRightField.getInt(view);
        } catch (IllegalAccessException e) {
	    value = view.getPaddingRight();
        } catch (NullPointerException e){
	    value = view.getPaddingRight();
        } catch  (IllegalArgumentException e) {
	    value = view.getPaddingRight();
        }
	return value;
    }

    /**
     * Returns false when the method handle is missing, when the call cannot be made, or when the
     * target throws.
     */
    public static boolean isMobileDataEnabled(ConnectivityManager manager) {
    	boolean isEnabled = false;
        try {
            // A null result fails unboxing with NullPointerException, which is caught and leaves
            // false.
            isEnabled = (Boolean) getMobileDataEnabledMethod.invoke(manager);
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e){
        } catch (NullPointerException e){
        } catch  (IllegalArgumentException e) {
        }
        return isEnabled;
    }
    
    /**
     * The flag is boxed because invoke takes Objects. Failures are ignored, so callers cannot tell
     * whether the change took effect.
     */
    public static void setMobileDataEnabled(ConnectivityManager manager, boolean enabled) {
        try {
            setMobileDataEnabledMethod.invoke(manager, Boolean.valueOf(enabled));
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e){
        } catch (NullPointerException e){
        } catch  (IllegalArgumentException e) {
        } 
    }
    
    /**
     * Same silent-failure contract as setMobileDataEnabled: nothing reports whether the binding
     * happened.
     */
    public static void bindAppWidget(AppWidgetManager manager, int appWidgetId, ComponentName componentName) {
        try {
        	bindAppWidgetIdMethod.invoke(manager, Integer.valueOf(appWidgetId), componentName);
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (NullPointerException e){
        } catch  (IllegalArgumentException e) {
        } 
    }
    
    /**
     * Returns null both when the method was never found and when the call fails, so null does not
     * say which case occurred.
     */
    public static ComponentName getGlobalSearchActivity(SearchManager manager) {
        if (getGlobalSearchActivityMethod != null) {
            try {
                return (ComponentName) getGlobalSearchActivityMethod.invoke(manager);
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            } catch (NullPointerException e){
            } catch  (IllegalArgumentException e) {
            }
        }
        return null;
    }
}

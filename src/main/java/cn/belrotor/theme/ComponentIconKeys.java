package cn.belrotor.theme;

import android.content.ComponentName;

import java.util.HashMap;

/**
 * The theme icon name last loaded for each component; use under the map's lock.
 */
public class ComponentIconKeys {
    public static final HashMap<ComponentName, String> keys = new HashMap<ComponentName, String>();

    public static String fromComponent(ComponentName cn) {
        if (cn == null)
            return null;
        synchronized (keys) {
            return keys.get(cn);
        }
    }
}

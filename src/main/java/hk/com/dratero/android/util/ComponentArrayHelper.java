/*
 * Looks up entries in the launcher config's default icon map by value and returns their keys,
 * either as strings or parsed into component names. One instance is kept for the process, bound to
 * the application context of the first caller.
 */
package hk.com.dratero.android.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.TypedArray;

import hk.com.dratero.android.LauncherConfig;

import java.util.ArrayList;
import java.util.Iterator;

public class ComponentArrayHelper {
    private Context context;
    private static ComponentArrayHelper instance = null;

    private ComponentArrayHelper(Context context) {
        this.context = context;
    }

    public static ComponentArrayHelper getInstance(Context context) {
        // Once the instance exists, later calls ignore their context argument.
        if (instance == null) {
            instance = new ComponentArrayHelper(AppUtils.getAppContext(context));
        }
        return instance;
    }

    // The array holds key/value pairs: even entries are keys, odd entries their values.
    public final ArrayList getKeysByValue(String value) {
        ArrayList arrayList = new ArrayList();
        TypedArray iconMap = LauncherConfig.getInstance(this.context).defaultIconMap;
        int length = iconMap.length();
        // Steps two at a time over key/value pairs: for [a, x, b, y, c, x] and value x, keys a and
        // c are collected in array order.
        for (int i = 0;; i += 2) {
            if (i >= length) {
                break;
            }
            if (iconMap.getString(i + 1).equals(value)) {
                arrayList.add(iconMap.getString(i));
            }
        }
        return arrayList;
    }

    public ArrayList getComponentsByValue(String value) {
        ArrayList list = getKeysByValue(value);
        ArrayList arrayList = new ArrayList();
        for (Iterator it = list.iterator(); it.hasNext();) {
            // Each key is read as a flattened "package/class" name; a key without a slash gives a
            // null entry in the list.
            arrayList.add(ComponentName.unflattenFromString((String) it.next()));
        }
        return arrayList;
    }
}

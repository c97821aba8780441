/*
 * Calls View methods that may be missing on older platforms. Each Method is looked up once at
 * class load with getMethod, which sees public methods only. A missing method is stored as null,
 * and the call is then skipped. setLayerTypeEnabled passes the shared layerPaint, with dithering,
 * anti-aliasing and bitmap filtering, to setLayerType.
 */
package hk.com.dratero.android.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.reflect.Method;

public class ViewCompatHelper {
    private static Method setLayerTypeMethod =
            findMethod(View.class, "setLayerType", int.class, Paint.class);

    private static Method isHardwareAcceleratedMethod =
            findMethod(Canvas.class, "isHardwareAccelerated");

    private static Method setOverScrollModeMethod =
            findMethod(View.class, "setOverScrollMode", int.class);


    private static final Paint layerPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private static Method findMethod(Class clazz, String name, Class... parameterTypes) {
        Method m = null;
        try {
            m = clazz.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException e) {
            m = null;
        }
        return m;
    }

    public static void setLayerTypeEnabled(View view, boolean enabled) {
        try {
            if (setLayerTypeMethod != null) {
                setLayerTypeMethod.invoke(view, enabled ? View.LAYER_TYPE_NONE : View.LAYER_TYPE_SOFTWARE, layerPaint);
            }
        } catch (Exception e) {
            // Failures from invoke are printed here and not passed on to the caller.
            e.printStackTrace();
        }
    }
}

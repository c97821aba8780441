package cn.belrotor.ioslikeui;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
	/**
	 * Shows message as a toast, long when longDuration is true.
	 */
	public static void show(Context context, String message, boolean longDuration) {
		Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}

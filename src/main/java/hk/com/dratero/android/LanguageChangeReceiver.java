/*
 * Handles any broadcast it receives by clearing the saved hot_words preference, releasing
 * ResourceMenuLoader and then exiting the app through AppUtils.exitApp; the intent's contents are
 * not examined.
 */
package hk.com.dratero.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.belrotor.ioslikeui.ResourceMenuLoader;
import hk.com.dratero.android.util.AppUtils;

public class LanguageChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences share = context.getSharedPreferences("hot_words_file", Context.MODE_PRIVATE);
		share.edit().putString("hot_words", null).commit();
		
		ResourceMenuLoader.release();
		AppUtils.exitApp();
	}
}

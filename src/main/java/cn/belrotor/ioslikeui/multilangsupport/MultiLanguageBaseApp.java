/*
 * Application subclass whose onCreate and getResources overrides only call through to Application,
 * adding no behavior.
 */
package cn.belrotor.ioslikeui.multilangsupport;

import android.app.Application;
import android.content.res.Resources;

public class MultiLanguageBaseApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public Resources getResources() {
			return super.getResources();
	}
}

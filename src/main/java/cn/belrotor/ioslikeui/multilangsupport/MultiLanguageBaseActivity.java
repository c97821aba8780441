/*
 * Activity base built on NewStatusBarActivity whose onCreate and getResources overrides only call
 * the superclass, so it behaves exactly like its parent.
 */
package cn.belrotor.ioslikeui.multilangsupport;

import android.content.res.Resources;
import android.os.Bundle;

import cn.belrotor.ioslikeui.NewStatusBarActivity;

public class MultiLanguageBaseActivity extends NewStatusBarActivity {
	public MultiLanguageBaseActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Resources getResources() {
        return super.getResources();
	}
}

/*
 * Re-applies the current theme each time the screen resumes. applyTheme reads current_theme from
 * the "settings" preferences, or ThemeScanner's base theme id when none is saved. It then sets the
 * static iconSizeChanged flag and launches the theme through ThemeUtils with version code 0.
 * onCreate sets up icon sizes and configures ThemeHelper from the same launch extras that
 * AppListActivity reads.
 */
package hk.com.dratero.android.theme.manager.online;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Window;

import cn.belrotor.lib.IconSizes;
import cn.belrotor.theme.ThemeScanner;
import hk.com.dratero.android.theme.manager.Layouts;

public class ChangedIconSizeActivity extends Activity{

	/**
	 * Set to true on every applyTheme call; it is public and static so other classes can read it.
	 */
	public static boolean iconSizeChanged = false;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layouts.iconSizeChange);
        IconSizes.init(this);
        ImageLoadTask.resume();
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
    		String pkg = extras.getString("pkg");
    		String cls = extras.getString("cls");
    		String defaultTheme = extras.getString("default_theme");
    		PendingIntent pendingIntent = null;
    		try {
    		    Parcelable parcel = extras.getParcelable("pending_intent");
    		    pendingIntent = (PendingIntent) parcel;
    		} catch (Exception e) {
    		    e.printStackTrace();
    		}
            ThemeHelper.configure(pkg, cls, defaultTheme, pendingIntent);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyTheme();
	}

	public void applyTheme() {
    	SharedPreferences perferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
    	String curTheme = perferences.getString("current_theme", "");
    	if (curTheme == null || curTheme.equals("")) {
    	    curTheme = ThemeScanner.getBaseThemeId(this);
    	}
		iconSizeChanged = true;
		saveTheme(this, curTheme, 0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Unlike AppListActivity.saveAndFinish, this only sets RESULT_OK and does not finish the
	 * activity.
	 */
	public void saveTheme(Context context, String packageName, int versionCode) {
    		ThemeUtils.launchTheme(context, packageName, versionCode, null);
		setResult(Activity.RESULT_OK);
	}
}

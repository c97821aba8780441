/*
 * Shows a grid of icon backgrounds whose adapter and pick listener both receive this activity; the
 * result is preset to RESULT_CANCELED with the incoming intent.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Intent;
import android.view.LayoutInflater;
import android.widget.GridView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.theme.ThemeManager;

import hk.com.dratero.android.R;

public class IosLikeIconBackgroundActivity extends AbsSettingsActivity {


	Intent intent;
	ThemeManager themeManager;

	@Override
	public void initContent() {		
		setTitle(R.string.icon_background);
		intent = getIntent();
		themeManager = ThemeManager.getInstance(this);
		GridView gridView = (GridView) LayoutInflater.from(this).inflate(R.layout.bg_selection_grid, null);
		
		gridView.setAdapter(new IosLikeIconBackgroundAdapter(this, this));
		
		gridView.setOnItemClickListener(new IosLikeIconBackgroundPickListener(this));
		
		addLinearView(gridView);	
		
		setResult(RESULT_CANCELED, intent);
	}
	
	/**
	 * When the theme layout type is negative, positions shift down by one, so position 3 becomes
	 * 2; otherwise the position is returned unchanged.
	 */
	final int adjustPosition(int pos){	
		return themeManager.getLayoutType()<0?pos+(-1):pos;
	}

}

/*
 * Shows four font-size choices as a checked list and returns the tapped one's scale factor to the
 * caller. initContent reads the current rate from the launching intent and checks the matching
 * row. onItemClick moves the check mark, then saveRateAndFinish sends the rate back under
 * "font_size_rate" and closes the screen.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.R;

import java.util.ArrayList;
import java.util.List;

public class FontSizeSettings  extends AbsSettingsActivity implements OnItemClickListener {
	private IosLikeListContainer listContainer;
	/**
	 * Row labels are index-aligned with fontSizeRates: row i shows sizeLabelIds[i] and returns
	 * fontSizeRates[i].
	 */
	public final static int[] sizeLabelIds = {
		R.string.font_size_big,
		R.string.font_size_large,
		R.string.font_size_medium
		,R.string.font_size_small
		};
	public final static float[] fontSizeRates = {1.2f,1f,0.8f,0.6f};
	private List items;
	private int selectedIndex;
	private float currentRate;
	private Intent intent;
	@Override
	protected void initContent() {
		intent = getIntent();
		// The float comparison below is exact, so a row is checked only when the incoming rate
		// equals one of the fontSizeRates values; otherwise selectedIndex stays 0 and no row is
		// checked.
		currentRate = intent.getFloatExtra("font_size_rate", Launcher.fontSizeRate);
		setTitle(R.string.font_size_title);		
		listContainer = new IosLikeListContainer(this);
		items = new ArrayList();		
		 for(int i = 0; i < sizeLabelIds.length; i++){
			MenuItem2 item = new MenuItem2("font_size_"+i, 4, null, getString(sizeLabelIds[i]), "false",null);
			if(currentRate == fontSizeRates[i]){		
				selectedIndex = i;
				item.value = "true";			
			}
			items.add(item);
		}
		listContainer.setItems(items);
		ListView v = listContainer.getListView();
		v.setOnItemClickListener(this);	
		this.addView(listContainer);	
	}	

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Tapping the row that is already checked skips the redraw but still returns its rate;
		// tapping row 2, for example, returns 0.8f.
		if(selectedIndex != position){	
			MenuItem2 selected = (MenuItem2) items.get(selectedIndex);
			MenuItem2 cur = (MenuItem2) items.get(position);
			selected.value = "false";
			cur.value = "true";
			listContainer.refresh();
			selectedIndex = position;
		}
		saveRateAndFinish(position);
	}
	private void saveRateAndFinish(int position) {
		Intent data = new Intent();
		data.putExtra("font_size_rate", fontSizeRates[position]);
		setResult(RESULT_OK, data);
		finish();
	}

}

/*
 * Lists how many icon rows to show per screen and returns the chosen count under "icon_row". For
 * size mode 3 the choices depend only on screen height. For other modes they form a window around
 * FontAndIconSettings.defaultGridHeight, and that window is narrowed when the layout metrics
 * stored by IconSizeSettings would not fit the usable screen height.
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

import hk.com.dratero.android.IconLayout;
import hk.com.dratero.android.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IconRowSettings extends AbsSettingsActivity implements OnItemClickListener{


	public final static int[] rowOptions = {2,3,4,5,6};
	
	private List rows;
	private int selectedIndex;
	private int currentRow, sizeMode;
	private Intent intent;
	

	@Override
	protected void initContent() {		
		intent = getIntent();
		sizeMode = intent.getIntExtra("icon_size_mode", IconLayout.iconSizeMode);
		currentRow = intent.getIntExtra("icon_row", IconLayout.defaultGridCount);
		setTitle(R.string.icon_for_each_column);
		rows = new ArrayList(rowOptions.length);
		for(int r:rowOptions){
			rows.add(r);
		}		
		// Mode 3 drops 2 and keeps [3, 4, 5, 6], or [3, 4, 5] when the screen height is at most
		// 320.
		if(sizeMode == 3){
			rows.remove(0);
			if(IconLayout.screenHeight <= 320)rows.remove(rows.size() -1);
		}else{
			List remove = new ArrayList();	
			// The window runs from defaultGridHeight-1 to defaultGridHeight+1; for a
			// defaultGridHeight of 4 it keeps [3, 4, 5].
			int minRows = FontAndIconSettings.defaultGridHeight - 1;
			int maxRows = minRows + 2;
			// height needed for one row more than the largest offered count
			int desireHeight = (FontAndIconSettings.defaultScreenMode + FontAndIconSettings.defaultGridWidth + FontAndIconSettings.defaultIconPadding) * (maxRows + 1);
			// IconSizeSettings stores icon width, horizontal gap, icon height and vertical gap in
			// these fields, so the total is the per-row sum times maxRows+1, plus one gap and one
			// icon height.
			desireHeight += FontAndIconSettings.defaultIconGap + FontAndIconSettings.defaultIconPadding;
			// If that total exceeds the height left after reservedHeight, the largest count is
			// dropped; for example, [3, 4, 5] becomes [3, 4].
			if(desireHeight > IconLayout.screenHeight - IconLayout.reservedHeight) maxRows --;
			for(int j = 0;j < rows.size();j++){
				int row = (Integer) rows.get(j);
				// Values are collected first and removed with removeAll, which matches them by
				// value and leaves the loop's indices undisturbed.
				if(row < minRows || row > maxRows) remove.add(row);
			}			
			rows.removeAll(remove);	
		}		
		listContainer = new IosLikeListContainer(this);
		items = new ArrayList();		
		 for(int i = 0; i < rows.size(); i++){
			MenuItem2 item = new MenuItem2("icon_row_"+i, 4, null, String.valueOf(rows.get(i)), "false",null);
			// If currentRow matches no remaining count, no row is checked and selectedIndex stays
			// 0.
			if(currentRow == (Integer) rows.get(i)){		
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
	
	private IosLikeListContainer listContainer;
	private List items;
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if(selectedIndex != position){	
			MenuItem2 selected = (MenuItem2) items.get(selectedIndex);
			MenuItem2 cur = (MenuItem2) items.get(position);
			selected.value = "false";
			cur.value = "true";
			listContainer.refresh();
			selectedIndex = position;
		}
		finishWithRow(position);
	}
	
	private void finishWithRow(int position){
		Intent data = new Intent();		
		data.putExtra("icon_row", (Serializable) rows.get(position));
		setResult(RESULT_OK, data);
		finish();
	}	

}

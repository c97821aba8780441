/*
 * Lets the user pick an icon size mode, then works out a matching grid and returns the mode, row
 * count and column count in the result intent. Modes 0 to 2 run IconGridCalculator. They also
 * store its metrics and two option flags in static FontAndIconSettings fields, which
 * IconRowSettings and IconColumnSettings later read to limit their choices. Mode 3 keeps the
 * current grid, with a minimum of 3 rows and 3 columns.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.IconGridCalculator;
import hk.com.dratero.android.IconLayout;
import hk.com.dratero.android.R;

import java.util.ArrayList;
import java.util.List;

public class IconSizeSettings extends AbsSettingsActivity implements
		OnItemClickListener {
	private IosLikeListContainer listContainer;
	public final static int[] sizeLabelIds = { R.string.font_size_big,
			R.string.font_size_large, R.string.font_size_medium, R.string.icon_small };

	/**
	 * List row i normally stands for sizeModes[i]; when the first mode is hidden, each list
	 * position is one lower than its mode number.
	 */
	public final static int[] sizeModes = { 0, 1, 2, 3 };
	private List items;
	private int selectedIndex;
	private Context context;
	@Override
	protected void initContent() {
		context = this;
		selectedIndex = 0;
		int sizeMode = getIntent().getIntExtra("icon_size_mode",
				IconLayout.iconSizeMode);
		setTitle(R.string.icon_size);
		
		listContainer = new IosLikeListContainer(this);
		items = new ArrayList();
		// create icon size options
		for (int i = 0; i < sizeLabelIds.length; i++) {
			MenuItem2 item = new MenuItem2("icon_size_mode_" + i,
					4, null,
					getString(sizeLabelIds[i]), "false", null);
			if (sizeMode == sizeModes[i]) {
				selectedIndex = i;
				item.value = "true";
			}
			// the first mode is left out on screens wider than 960 unless it is the current one
			if (IconLayout.screenWidth > 960 && sizeModes[i]==0 && sizeMode != sizeModes[i]) {
				firstOptionHidden = true;
				continue;
			} 
			items.add(item);			
		}
		// This shifts the mode index to a list index. For example, on a screen 1080 wide in mode 2
		// the list holds modes 1 to 3 and row 1 is checked.
		if(firstOptionHidden){
			selectedIndex -= 1;
		}
		listContainer.setDescription(getResources().getString(R.string.icon_size_desc));
		
		listContainer.setItems(items);
		ListView v = listContainer.getListView();
		v.setOnItemClickListener(this);
		this.addView(listContainer);
	}

	boolean firstOptionHidden=false;
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Tapping the row that is already checked does nothing and leaves the screen open.
		if (selectedIndex != position) {
			MenuItem2 selected = (MenuItem2) items.get(selectedIndex);
			MenuItem2 cur = firstOptionHidden ? (MenuItem2) items.get(position) : (MenuItem2) items.get(position);
			// This turns the list position back into a mode number, so tapping row 0 while the
			// first mode is hidden returns mode 1.
			if(firstOptionHidden) position += 1;
			selected.value = "false";
			cur.value = "true";
			listContainer.refresh();
			selectedIndex = position;
			finishWithMode(position);
		}
	}

	private void finishWithMode(int position) {
			Intent data = new Intent();
			switch (position) {
			case 0:
			case 1:
			case 2:
				applyLayoutForMode(position, data);
				break;
			case 3:				
				data.putExtra("icon_size_mode", 3);
				// The current grid is kept but never falls below 3, so a layout with 2 rows
				// returns 3 rows.
				int suitableRow = Math.max(IconLayout.rowCount,3);
				int suitableColumn = Math.max(IconLayout.columnCount,3);			
				data.putExtra("icon_row", suitableRow);
				data.putExtra("icon_column", suitableColumn);				
				break;
			}
			setResult(RESULT_OK, data);
			finish();
	}

	private void applyLayoutForMode(int position, Intent data) {	

		int row = IconLayout.rowCount;
		int column = IconLayout.columnCount;		
		
		IconGridCalculator cal = new IconGridCalculator(context, position, row, column); 
		
		// Mode 0 takes the calculator's row, while the other modes take its suitableRow.
		int suitableRow = (position == 0)?(cal.row):(cal.suitableRow);
		int suitableColumn = cal.column;
		data.putExtra("icon_size_mode", position);
		data.putExtra("icon_row", suitableRow);
		data.putExtra("icon_column", suitableColumn);
	
		
		FontAndIconSettings.defaultScreenMode = cal.iconWidth;
		FontAndIconSettings.defaultGridWidth = cal.gapX;
		FontAndIconSettings.defaultGridHeight = cal.suitableRow;
		FontAndIconSettings.suitableColumn = cal.column;
		FontAndIconSettings.defaultIconGap = cal.gapY;
		FontAndIconSettings.defaultIconPadding = cal.iconHeight;
		
		// hasIconSizeOption is recomputed only when a row of 4 fits; otherwise it keeps its
		// earlier value.
		FontAndIconSettings.hasFontSizeOption = IconLayout.fitsRow(4, cal.iconWidth);
		if(FontAndIconSettings.hasFontSizeOption){
			FontAndIconSettings.hasIconSizeOption = IconLayout.fitsRow(5, cal.iconWidth);			
		}

	}
}

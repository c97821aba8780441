/*
 * Lists how many icons fit in each row and returns the chosen count under "icon_column". The
 * counts offered start from columnOptions. They are then trimmed according to the current icon
 * size mode and the hasFontSizeOption and hasIconSizeOption flags that IconSizeSettings stores in
 * FontAndIconSettings.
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

public class IconColumnSettings extends AbsSettingsActivity implements OnItemClickListener{


	public final static int[] columnOptions = {3,4,5,6};
	
	private List columns;
	private int selectedIndex;
	private int currentColumn, sizeMode;
	private Intent intent;
	
	@Override
	protected void initContent() {
		intent = getIntent();
		sizeMode = intent.getIntExtra("icon_size_mode", IconLayout.iconSizeMode);
		currentColumn = intent.getIntExtra("icon_column", IconLayout.defaultGridCount);
		setTitle(R.string.icon_for_each_row);
		columns = new ArrayList(columnOptions.length);
		for(int r:columnOptions){
			columns.add(r);
		}
		
		// Size mode 3 keeps all four counts. Other modes remove entries by index from the end, so
		// earlier indices stay valid: with no font size option the list is [3], with no icon size
		// option it is [3, 4], and otherwise it is [3, 4, 5].
		if(sizeMode != 3){
			
			if(!FontAndIconSettings.hasFontSizeOption && columns.size() > 3){
				// remove(int) drops entries by position here, not by value.
				columns.remove(3);
				columns.remove(2);
				columns.remove(1);
			}else if(!FontAndIconSettings.hasIconSizeOption && columns.size() > 3){
				columns.remove(3);
				columns.remove(2);
			}else		
			columns.remove(3);
		}
		
		listContainer = new IosLikeListContainer(this);
		items = new ArrayList();		
		 for(int i = 0; i < columns.size(); i++){
			MenuItem2 item = new MenuItem2("icon_column_"+i, 4, null, String.valueOf(columns.get(i)), "false",null);
			// If currentColumn matches none of the remaining counts, no row is checked and
			// selectedIndex stays 0.
			if(currentColumn == (Integer) columns.get(i)){		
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
		// The count is returned even when the row that is already checked is tapped again.
		finishWithColumn(position);
	}

	private void finishWithColumn(int position){
		Intent data = new Intent();
		// The Integer is passed through the Serializable overload of putExtra.
		data.putExtra("icon_column", (Serializable)columns.get(position));
		setResult(RESULT_OK, data);
		finish();
	}	
}

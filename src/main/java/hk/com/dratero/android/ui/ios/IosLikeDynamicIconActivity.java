/*
 * Lists dynamic icon choices from a menu resource and returns the chosen item's title and numeric
 * key in the launching intent. Items are linked to keys by comparing their titles with the strings
 * in iconResIds. The same lookup hides items whose clock provider is disabled and maps a tapped
 * title back to its key.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.MenuItem2;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import hk.com.dratero.android.ClockIcons;
import hk.com.dratero.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class IosLikeDynamicIconActivity extends AbsSettingsActivity implements
		OnItemClickListener {

	/**
	 * Maps keys 0 to 2 to string resources whose text must equal the menu item titles.
	 */
	private static final HashMap iconResIds;
	static{
		iconResIds  = new HashMap();
		iconResIds.put(0, R.string.what_s_new);
		iconResIds.put(1, R.string.moon_phase);
		iconResIds.put(2, R.string.hk_clock);
		
	}
	/**
	 * k must be a mapped key; for any other key get returns null, and unboxing it throws
	 * NullPointerException.
	 */
	public static int getIconResId(int k){
		return (Integer) iconResIds.get(k);
	}
	Intent intent;
	@Override
	protected void initContent() {
		setTitle(R.string.dynamic_icon_pref_summary);
		intent = getIntent();
		ResourceMenuLoader loader = ResourceMenuLoader.getInstance(this,
				R.array.settings_begin, R.array.settings_end);
		IosLikeListContainer listContainer = new IosLikeListContainer(this);		
		listContainer.setDescription(getString(R.string.dynamic_icon_desc));
		List items = loader.getItems(R.array.icon_design_dynamic_icon_list);
		List hiddenItems = new ArrayList();		
		for(Iterator itemIterator = items.iterator();itemIterator.hasNext();){
			ListItem listItem = (ListItem) itemIterator.next();
			String title = listItem.getTitle();
			for(Iterator itr = iconResIds.keySet().iterator();itr.hasNext();){
				int key = (Integer)itr.next();
				String label = getString( (Integer) iconResIds.get(key));
				if(label.equals(title))
				{
					// Key 0 is always kept, while keys 1 and 2 are hidden when
					// ClockIcons.isProviderEnabled returns false. Items whose titles match no
					// label are kept.
					if(key == 0) break;					
					if(!ClockIcons.isProviderEnabled(key)){
						hiddenItems.add(listItem);		
						break;
					}		
				}
				
			}
			
		}
		items.removeAll(hiddenItems);
		int selected = intent.getIntExtra("dynamic_icon_value_key", 0);
		markSelected(items,selected);
		listContainer.setItems(items);
		this.addView(listContainer);
		ListView v = listContainer.getListView();
		
		v.setOnItemClickListener(this);		
		// Leaving without a tap returns RESULT_CANCELED with the unchanged incoming intent.
		setResult(RESULT_CANCELED,intent);
	}
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		String title = ((ListItem) parent.getItemAtPosition(position)).getTitle();
		
		intent.putExtra("dynamic_icon_key", title);	
		// A title that matches no label is returned with key 0.
		int key = 0;
		for(Iterator itr = iconResIds.keySet().iterator();itr.hasNext();){
			int k = (Integer)itr.next();		
			String label = getString( (Integer) iconResIds.get(k));
			if(label.equals(title))
			{				
				key = k;
				break;
			}
			
		}
		intent.putExtra("dynamic_icon_value_key", key);
		setResult(RESULT_OK,intent);
		finish();

	}
	/**
	 * Every MenuItem2 is set, so only items whose title equals the selected label end up checked
	 * and all others are cleared.
	 */
	private void markSelected(List items,int key){
		int count = items.size();
		String selectedTitle = getString(getIconResId(key));
		for(int i = 0; i < count; i++ ){
			ListItem item = (ListItem) items.get(i);
			if(item instanceof MenuItem2)
			((MenuItem2)item).value = selectedTitle.equals(item.getTitle()) ? "true" :"false";
		}		
	}
	
}

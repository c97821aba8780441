/*
 * Builds the controller's settings screen as four grouped list sections: app settings, lock
 * screen, shortcuts and widgets. Each section is filled from an XML menu through one shared
 * ResourceMenuLoader. initContent creates the containers in the order they appear on screen and
 * makes this activity the click listener of every section's list. onItemClick receives clicks from
 * all four sections alike and tells them apart only by the clicked item's title.
 */
package hk.com.dratero.android.controller7;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.ResourceMenuLoader;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;

import hk.com.dratero.android.controller7.settings.WallPapersSettings;

import java.util.List;

public class Controller7Activity extends AbsSettingsActivity implements AdapterView.OnItemClickListener {  
    
	/**
	 * Each section's container and its item list are kept as fields after initContent fills them,
	 * while onItemClick reads the items through the clicked AdapterView instead.
	 */
	private IosLikeListContainer appsContainer = null;
	private List  appItems = null;
	private IosLikeListContainer lockScreenContainer = null;
	private List  lockScreenItems = null;
	private IosLikeListContainer shortcutContainer = null;
	private List  shortcutItems = null;
	private IosLikeListContainer widgetContainer = null;
	private List  widgetItems = null;
   	
    @Override
    protected void initContent() {
        
        setTitle(StringResIds.controllerName);
        enableReturnButton(true);
        
        // One loader serves all four getItems calls below, and each section passes its own XML id
        // to pick its items.
        ResourceMenuLoader iconLoader = ResourceMenuLoader.getInstance(this, XmlResIds.appSettings, XmlResIds.settingsEnd);
        
        appsContainer = new IosLikeListContainer(this);
        appItems = iconLoader.getItems(XmlResIds.appSettings);
        appsContainer.setItems(appItems);
        appsContainer.getListView().setOnItemClickListener(this);
        appsContainer.setDescription(getApplicationContext().getResources().getString(StringResIds.controllerDescription));
        // The addView order sets the section order on screen: apps, lock screen, shortcuts, then
        // widgets.
        addView(appsContainer);
        
        lockScreenContainer = new IosLikeListContainer(this);
        lockScreenItems = iconLoader.getItems(XmlResIds.lockScreenItems);
        lockScreenContainer.setItems(lockScreenItems);
        lockScreenContainer.getListView().setOnItemClickListener(this);
        lockScreenContainer.setDescription(getApplicationContext().getResources().getString(StringResIds.lockScreenDescription));
        addView(lockScreenContainer);
        
        shortcutContainer = new IosLikeListContainer(this);
        shortcutItems = iconLoader.getItems(XmlResIds.shortcutItems);
        shortcutContainer.setItems(shortcutItems);
        shortcutContainer.getListView().setOnItemClickListener(this);
        shortcutContainer.setDescription(getApplicationContext().getResources().getString(StringResIds.shortcutDescription));
        addView(shortcutContainer);
 
        widgetContainer = new IosLikeListContainer(this);
        widgetItems = iconLoader.getItems(XmlResIds.widgetItems);
        widgetContainer.setItems(widgetItems);  
        widgetContainer.setDescription(getString(StringResIds.indicatorDescription));
        widgetContainer.getListView().setOnItemClickListener(this);
        addView(widgetContainer);
    }
    
    /**
     * Opens the wallpaper settings when the wallpaper item is clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	ListItem item = (ListItem)parent.getItemAtPosition(position);
    	String command = item.getTitle();
    	// Items are matched by their displayed title text, so an entry opens the wallpaper screen
    	// only when its title resolves to the same string as StringResIds.wallpaperTitle in the
    	// current language; clicks on any other item do nothing here.
    	if(getResources().getString(StringResIds.wallpaperTitle).equals(command)){
    		Intent intent = new Intent(this, WallPapersSettings.class);
            startActivity(intent);
    	}
    } 
    
    
}

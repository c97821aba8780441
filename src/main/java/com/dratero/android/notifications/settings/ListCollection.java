/*
 * Holds the parallel name, drawable and package lists, the group header keys and an app map, which
 * a DragListAdapter takes over by reference.
 */
package com.dratero.android.notifications.settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListCollection {
	
	public List groupKey = new ArrayList();
	public HashMap appMap  = new HashMap();
	public List appNameList = new ArrayList();
	public  List drawableList = new ArrayList();
	public List packgeList = new ArrayList();
	
	/**
	 * Nulls every field after emptying it, so any later call on this object throws.
	 */
	public void clear(){
		if(appNameList!=null){
		appNameList.clear();
		appNameList = null;
		}
		if(drawableList!=null){
		drawableList.clear();
		drawableList = null;
		}
		if(packgeList!=null){
		packgeList.clear();
		packgeList = null;
		}
		if(groupKey!=null){
		groupKey.clear();
		groupKey = null;
		}
		if(appMap!=null){
		appMap.clear();
		appMap = null;
		}
	}
	/**
	 * The four lists are replaced with copies of the arguments, but appMap is merged with putAll,
	 * so earlier entries stay.
	 */
	public void addList(List appNameList,List drawableList,List packgeList,List groupKey,HashMap appMap){
		this.appNameList.clear();
		this.appNameList.addAll(appNameList);
		this.drawableList.clear();
		this.drawableList.addAll(drawableList);
		this.packgeList.clear();
		this.packgeList.addAll(packgeList);
		this.groupKey.clear();
		this.groupKey.addAll(groupKey);
		this.appMap.putAll(appMap);
		
		
	}

}

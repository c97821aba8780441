/*
 * Backs a two-group, drag-reorderable app list with three parallel lists of names, package names
 * and icon drawables, shared by reference with a ListCollection; the name list is also the
 * ArrayAdapter's data. Index 0 is the first group header, indices 1..firstGroupCount are
 * first-group rows, the next index is the second header, and the rest are second-group rows; an
 * empty group holds one placeholder row with null package and icon. update and updateList move
 * rows, then refreshAdapter recounts groups by header name, fixes placeholders, recomputes the row
 * markers getView styles by, and reports the dragged row's group.
 */
package com.dratero.android.notifications.settings;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.LayoutMetrics;
import cn.belrotor.ioslikeui.graphics.DisplayUtils;
import cn.belrotor.ioslikeui.graphics.ShapeDrawables;

import com.dratero.android.notifications.DimenIds;
import com.dratero.android.notifications.DrawableResIds;
import com.dratero.android.notifications.LayoutIds;
import com.dratero.android.notifications.StringIds;
import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.config.App;

import java.util.ArrayList;
import java.util.List;

public class DragListAdapter extends ArrayAdapter  {
	
	/**
	 * While false, getView makes the row matching draggedName and draggedPackage invisible,
	 * leaving an empty slot during a drag.
	 */
	public boolean isHidden = true;
	
	private final String placeholderName;

	/**
	 * Names that mark header rows; a row whose name is in this list is disabled and drawn with the
	 * header layout.
	 */
	public List groupKey;
	private List appNameList;
	private List packageList = new ArrayList();
    private List drawableList;

    /**
     * Rows per group, headers excluded and a placeholder counted as one row.
     */
    int firstGroupCount;
	int secondGroupCount;

	private String firstGroupText;
	private String secondGroupText;
	private String firstGroupEndText;
	private String lastItemText;

    /**
     * The header view from the most recent header call; a recycled view equal to it is never
     * reused as an app row.
     */
    private View groupHeaderView;

    private final BitmapDrawable backgroundDrawable;

    public Context mContext;
	private boolean editMode = false;
	
	boolean hasItemView = false;
	boolean inFirstGroup = false;
	boolean inSecondGroup = false;
    /**
     * Scratch state shared with createView, which sets both fields; getView reads them right after
     * calling it.
     */
    private ItemViewHolder itemHolder;
    private View currentView;

    private int iconPadding = 0;
    private int iconMargin =0;

    private int groupTextSize=0;
    private int nameTextSize=0;
    private int groupTopMargin=0;
    private int groupBottomMargin=0;

    /**
     * Row markers set by culaterStartAndEndTextPosition; for [H1, A, B, H2, C] they are 1, 2, 4
     * and 4.
     */
    int firstGroupStart;
	int secondGroupStart;
	int secondGroupFirstItem;
	int lastItemPosition;

	private final int itemLeftMargin;

	/**
	 * Name and package of the row being moved; empty until update sets them.
	 */
	String draggedName = "";
	String draggedPackage = "";
	
	private AppCallback callBackListener;
	 
	/**
	 * Counts from the last refreshAdapter, restored by update when either drag position is 0.
	 */
	int savedFirstGroupCount = 0;
	private final  Typeface typeface;
	
	int savedSecondGroupCount = 0;
	 /**
	  * Sizes come from fixed values converted by DisplayUtils.toPixels; the lists are the
	  * collection's own objects, so every change made here also shows in the ListCollection.
	  */
	 public DragListAdapter(Context context,ListCollection collection, int firstGroupCount, int secondGroupCount) {
		super(context, 0, collection.appNameList);
		mContext = context;
		appNameList = collection.appNameList;
		groupKey =  collection.groupKey;
		drawableList =  collection.drawableList;
		packageList =  collection.packgeList;
		this.firstGroupCount = firstGroupCount;
		this.secondGroupCount = secondGroupCount;
		placeholderName = mContext.getString(StringIds.emptyGroupPlaceholder);
		itemLeftMargin =  DisplayUtils.toPixels(mContext,30);

        groupTextSize =DisplayUtils.toPixels(context, 28);
        nameTextSize = DisplayUtils.toPixels(mContext,32);

        groupTopMargin = DisplayUtils.toPixels(context,70);
        groupBottomMargin = DisplayUtils.toPixels(context,15);
		backgroundDrawable = ShapeDrawables.createDefaultArrowDrawable(mContext);

        iconPadding = mContext.getResources().getDimensionPixelSize(DimenIds.iconPadding);
        iconMargin= mContext.getResources().getDimensionPixelSize(DimenIds.iconMargin);
		typeface = DisplayUtils.getLightTypeface(mContext);
	}
	 
	
	/**
	 * A zero argument means that group is empty, so a placeholder is inserted (at index 1 for the
	 * first group, appended for the second) and the count is set to 1; any other argument is taken
	 * as the count. Example: [H1, H2, C] with arguments 0 and 1 becomes [H1, P, H2, C] with counts
	 * 1 and 1.
	 */
	public void initDate(int secondListStartPosition, int thirdListStartPosition) {
		if (secondListStartPosition == 0) {
			
			addListPosition(1, placeholderName, null,null);
			firstGroupCount = 1;
		} else {
			firstGroupCount = secondListStartPosition;
		}

		if (thirdListStartPosition == 0) {
			
			addListPosition(appNameList.size(), drawableList.size(),
					packageList.size(), placeholderName, null,null);
			secondGroupCount = 1;
		} else {
			secondGroupCount = thirdListStartPosition;
		}
		// Runs after both counts are final, since the markers index packageList by them.
		culaterStartAndEndTextPosition(firstGroupCount);
	}
	
	 public List getAppNameList(){
		 return appNameList;
		 
	 }
	 
	@Override
	public boolean isEnabled(int position) {
		// Header rows cannot be clicked or selected.
		if (groupKey.contains(getItem(position))) {
			return false;
		}
		return super.isEnabled(position);
	}
	
	 @Override
		public View getView(int position, View convertView, ViewGroup parent) {
	       itemHolder =null;
			currentView = convertView;
			if (groupKey.contains(getItem(position))) {
				// Headers are inflated fresh on every call and never recycled; the row at position
				// 0 adds LayoutMetrics.topOffset to its top margin.
				groupHeaderView=LayoutInflater.from(getContext()).inflate(LayoutIds.groupHeaderItem,null);
				currentView = groupHeaderView;
				TextView groupHeaderText = (TextView) currentView.findViewById(ViewIds.nameText);
				groupHeaderText.setText((String)appNameList.get(position));
				groupHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, groupTextSize);

				LinearLayout.LayoutParams layoutParam =(LinearLayout.LayoutParams) groupHeaderText.getLayoutParams();
				if(position ==0){
					layoutParam.setMargins(itemLeftMargin, groupTopMargin+LayoutMetrics.topOffset,0, groupBottomMargin); 
				}else{
					layoutParam.setMargins(itemLeftMargin, groupTopMargin, 0,groupBottomMargin); 
				}
				hasItemView =false;
			} else {
				// A convertView is reused only when it is not the last header view and carries an
				// ItemViewHolder tag; otherwise createView builds a new row.
				if(groupHeaderView == currentView){
					createView();
				}else if(currentView ==null){
					 createView();
				}else{
					 itemHolder = (ItemViewHolder) currentView.getTag();
					if(itemHolder ==null){
						 createView();
					}
				}
				hasItemView =true;
			}
			String itemName = (String) appNameList.get(position);
			String itemPakage = (String) packageList.get(position);

			// Group flags come from the count: with firstGroupCount 2, positions 1-2 are
			// first-group rows and positions from 4 on are second-group rows. Header positions
			// keep the flags from the previous call, which are only read for item rows.
			if (position >= 1 && firstGroupCount >= position) {
				inFirstGroup = true;
				inSecondGroup = false;
			} else if (position >= (firstGroupCount + 2)
					&& position <= (appNameList.size() - 1)) {
				inFirstGroup = false;
				inSecondGroup = true;
			}

			if (!isHidden && this.draggedName.equals(itemName)
					&& this.draggedPackage.equals(itemPakage)) {
				currentView.setVisibility(View.INVISIBLE);
			} else {
				currentView.setVisibility(View.VISIBLE);
			}

			if(hasItemView){
				
			itemHolder.nameView.setText(itemName);
			itemHolder.subtitleView.setText(itemPakage);
			// Placeholder rows have a null drawable, so the image is set only for real apps.
			if (!itemName.equals(placeholderName)) {
				itemHolder.dragHandleView.setVisibility(View.VISIBLE);
				itemHolder.dragHandleView.setImageDrawable((Drawable)drawableList.get(position));
			} else { 
				itemHolder.dragHandleView.setVisibility(View.INVISIBLE);
			}

			// INVISIBLE keeps the icon's space in the row while GONE removes it, so a placeholder
			// keeps the same layout as an app row.
			if (editMode) {
				itemHolder.chevronView.setVisibility(View.GONE);
				itemHolder.iconView.setVisibility(View.VISIBLE);
				if (itemName.equals(placeholderName)) {
					itemHolder.iconView.setVisibility(View.INVISIBLE);
				} else {
					itemHolder.iconView.setVisibility(View.VISIBLE);
				}
			} else {
				if (itemName.equals(placeholderName)) {
					itemHolder.chevronView.setVisibility(View.GONE);
					itemHolder.iconView.setVisibility(View.INVISIBLE);
				} else {
					itemHolder.chevronView.setVisibility(View.VISIBLE);
					itemHolder.iconView.setVisibility(View.GONE);
				}
			}
				// All three extra text views start hidden; the style methods below show the ones
				// that fit the row's place in its group.
				itemHolder.timeView.setVisibility(View.GONE);
				itemHolder.statusView.setVisibility(View.GONE);
				itemHolder.detailView.setVisibility(View.GONE);
				// A group with two or more rows styles its first, last and middle rows
				// differently; a one-row group uses styleSingleItemRow.
				if (inFirstGroup) {
					if (firstGroupCount >=2) {
						currentView = styleGroupRow(currentView, itemPakage,
								firstGroupText, firstGroupEndText, firstGroupStart,
								secondGroupStart, position,itemHolder);
					} else {
						currentView = styleSingleItemRow(currentView, 0,itemHolder);
					}
				}
				if (inSecondGroup) {
					if (secondGroupCount >=2) {
						currentView = styleGroupRow(currentView, itemPakage,
								secondGroupText, lastItemText, secondGroupFirstItem,
								lastItemPosition, position,itemHolder);
					} else {
						currentView = styleSingleItemRow(currentView, 0,itemHolder);
					}
				}
				return currentView;
			}else{
				return groupHeaderView;
			}
	 }

     /**
      * Every caller shown passes position 0, so the row always gets the item background with the
      * detail and time views shown.
      */
     public View styleSingleItemRow(View view, int position, ItemViewHolder holder) {
		if (position == 0) {
			view.setBackgroundResource(DrawableResIds.itemBackground);

			  holder.detailView.setVisibility(View.VISIBLE);
			  holder.timeView.setVisibility(View.VISIBLE);
		}
		return view;
	}


    /**
     * Checks the package and the index together, so a duplicate package elsewhere in the group is
     * not taken as the first or last row. The first row shows detail and status, the last row
     * shows time, and any other row shows status.
     */
    public View styleGroupRow(View view, String packageName, String startText, String endText, int start, int end, int position,ItemViewHolder holder) {
       if ( packageName.equals(startText) && start == position) {
        view.setBackgroundResource(DrawableResIds.itemBackground);

		   holder.detailView.setVisibility(View.VISIBLE);
		   holder.statusView.setVisibility(View.VISIBLE);
	} else if (packageName.equals(endText) && end == position) {
		view.setBackgroundResource(DrawableResIds.itemBackground);
		 holder.timeView.setVisibility(View.VISIBLE);
	} else {
        view.setBackgroundResource(DrawableResIds.itemBackground);
		  holder.statusView.setVisibility(View.VISIBLE);
	}
		return view;
	}


    /**
     * Drag positions sit one above list indices: moving from 3 to 5 moves the row at index 2 to
     * index 4. A position of 0 instead restores the counts saved by the last refreshAdapter.
     */
    public void update(int fromPosition, int toPosition){
    	
		if(toPosition!=0 && fromPosition!=0){
			int temFromPosition = fromPosition-1;
			int temToPosition = toPosition-1;
			
			draggedName = (String) appNameList.get(temFromPosition);
			String temName = mContext.getString(StringIds.secondGroupHeader);
			// If the second header was picked up, the row above it is moved instead when there is
			// no placeholder; with a placeholder, the row after the header is moved.
			if(draggedName.equals(temName)){
				
				if(!appNameList.contains(placeholderName)){
					temFromPosition--;
					temToPosition--;
				}else{
					temFromPosition++;
				}
				draggedName = (String) appNameList.get(temFromPosition);
			}
			
			// The move is skipped when the target index is 0 (the first header), the last index or
			// the list size.
			if(temToPosition!=0 && temToPosition!=appNameList.size()-1 && temToPosition!= appNameList.size()){
			
				Drawable bitDrawable = (Drawable) drawableList.get(temFromPosition);
				draggedPackage = (String) packageList.get(temFromPosition);
				
				removeListPosition(temFromPosition);
				addListPosition(temToPosition, draggedName, draggedPackage,bitDrawable);
					 // Clears the drawable's callback so the moved icon no longer references the
					 // view it was drawn in.
					 bitDrawable.setCallback(null);
				refreshAdapter();	 
			}
		}else{
			
			firstGroupCount = savedFirstGroupCount;
			secondGroupCount = savedSecondGroupCount;
		}
	 }
    
 
	 public void setisEdit(boolean isEdit){
		 this.editMode = isEdit;
	 }
	 
     public void setCallBackListener(AppCallback callBackListener) {
		this.callBackListener = callBackListener;
	 }
     
     public void culaterStartAndEndTextPosition(int firstGroupEnd) {

			firstGroupText = (String) packageList.get(1);
			firstGroupEndText = (String) packageList.get(firstGroupEnd);

			secondGroupText = (String) packageList.get(firstGroupEnd + 2);
			lastItemText = (String) packageList.get(appNameList.size() - 1);


			firstGroupStart = 1;
			 secondGroupStart = firstGroupEnd;
			 secondGroupFirstItem = firstGroupEnd + 2;
			 lastItemPosition = appNameList.size() - 1;
	 }
		
     /**
      * Rebuilds the counts by walking the list between the two header names; placeholder rows
      * count as group rows here.
      */
     public void refreshAdapter() {
    	 firstGroupCount =0;
         secondGroupCount =0;
    	 boolean inFirstGroup = false;
    	 boolean inSecondGroup = false;
    	 int appNameListSize = appNameList.size();
		for (int j = 0; j < appNameListSize; j++) {
			String itemName = (String) appNameList.get(j);
			String itemPackage = (String) packageList.get(j);
			if (itemName.equals(mContext.getString(StringIds.firstGroupHeader))) {
				inFirstGroup = true;
				inSecondGroup = false;
			} else if (itemName
					.equals(mContext.getString(StringIds.secondGroupHeader))) {
				inSecondGroup = true;
				inFirstGroup = false;
			} else {

				// callBackListener must be set before a refresh that meets the dragged row, or
				// this call throws a NullPointerException.
				if (draggedName.equals(itemName)
						&& itemPackage.equals(draggedPackage)) {
					callBackListener.onCallBack(inFirstGroup,inSecondGroup, itemName,
							draggedPackage);
				}
				if (inFirstGroup) {
					firstGroupCount++;
				}
				if (inSecondGroup) {
					secondGroupCount++;
				}
			}
		}
		
		 // Example: dragging the only first-group app away leaves [H1, H2, C], so the count is 0
		 // and a placeholder goes in at 1. A placeholder at index 1 or 2 is dropped once a real
		 // row joins it, because the count then includes both rows.
		 if (firstGroupCount == 0) {
			    addListPosition(1,placeholderName, null, null);
			    firstGroupCount ++;
			    
		}else {
			if (((String) getItem(1)).equals(placeholderName)&& firstGroupCount>1) {
				removeListPosition(1);
				firstGroupCount--;
		    }else if (((String) getItem(2)).equals(placeholderName)&& firstGroupCount>1) {
				removeListPosition(2);
				firstGroupCount--;
		}
		}
		 
		// The second-group placeholder is appended only when no placeholder exists anywhere in the
		// list.
		if (secondGroupCount == 0 && !appNameList.contains(placeholderName)) {
			addListPosition(appNameList.size(), drawableList.size(),
					packageList.size(), placeholderName, null,null);
			secondGroupCount ++;
		} else {
			if (((String) getItem(appNameList.size() - 1))
					.equals(placeholderName)&& secondGroupCount>1) {
				removeListPosition(appNameList.size() - 1);
				secondGroupCount--;
			}
		}
		
        // Markers and saved counts are refreshed before notifyDataSetChanged, so the redraw uses
        // the new layout.
        culaterStartAndEndTextPosition(firstGroupCount);
		this.savedFirstGroupCount = firstGroupCount;
		this.savedSecondGroupCount = secondGroupCount;
		notifyDataSetChanged();
		System.gc();
	}
     
	  /**
	   * Moves the row for packageName by the app's state: enabled apps go to index
	   * firstGroupCount+1, others go before the second group's first row, or before the last row
	   * when secondGroupText is null. Both targets come from values read before the removal.
	   * packageName must be in the list; otherwise indexOf gives -1 and the drawable lookup
	   * throws.
	   */
	  public void updateList(String appName, String packageName, App app) {

			int index = this.packageList.indexOf(packageName);
			int secondGroupIndex = this.packageList
					.indexOf(this.secondGroupText);
			Drawable bitmap = (Drawable) drawableList.get(index);
			removeListPosition(index);
			if (app.isEnabled()) {
				addListPosition(firstGroupCount + 1, appName,packageName, bitmap);
			} else {
				if (this.secondGroupText == null) {
					addListPosition(this.packageList.size() - 1, appName,
							packageName, bitmap);
				} else {
					addListPosition(secondGroupIndex - 1, appName, packageName,
							bitmap);
				}
			}
            bitmap.setCallback(null);
			refreshAdapter();
	    }

   /**
    * Inflates a new app row, caches its child views in an ItemViewHolder and stores that as the
    * row's tag for reuse. badgeView and chevronView are looked up by the same id, so both hold the
    * same ImageView.
    */
   public void createView(){
	  itemHolder = new ItemViewHolder(this);
       currentView = LayoutInflater.from(getContext()).inflate(LayoutIds.appListItem,null);
       itemHolder.subtitleView = (TextView) currentView.findViewById(ViewIds.subtitleText);
	   itemHolder.nameView = (TextView) currentView.findViewById(ViewIds.nameText);
	  itemHolder.nameView.setTypeface(typeface);
	   itemHolder.iconView = (ImageView) currentView.findViewById(ViewIds.iconImage);
	   itemHolder.chevronView = (ImageView) currentView.findViewById(ViewIds.chevronImage);
	   itemHolder.dragHandleView = (ImageView) currentView.findViewById(ViewIds.dragHandleImage);
	   itemHolder.detailView = (TextView) currentView.findViewById(ViewIds.detailText);
	   itemHolder.statusView = (TextView) currentView.findViewById(ViewIds.statusText);
	   itemHolder.timeView = (TextView) currentView.findViewById(ViewIds.timeText);
	   itemHolder.badgeView = (ImageView) currentView.findViewById(ViewIds.chevronImage);
       itemHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
	   itemHolder.badgeView.setBackgroundDrawable(backgroundDrawable);
	  ((RelativeLayout.LayoutParams) itemHolder.dragHandleView.getLayoutParams()).leftMargin=itemLeftMargin;
	   ((LinearLayout.LayoutParams) itemHolder.statusView.getLayoutParams()).leftMargin=itemLeftMargin+iconPadding+iconMargin;
	   ((RelativeLayout.LayoutParams) itemHolder.iconView.getLayoutParams()).rightMargin=itemLeftMargin;
	   ((RelativeLayout.LayoutParams) itemHolder.badgeView.getLayoutParams()).rightMargin=itemLeftMargin;
       currentView.setTag(itemHolder);
   }


	/**
	 * Empties and drops all four lists. Since they are shared, this also empties the
	 * ListCollection's lists and the adapter's data, and any later call that touches them throws.
	 */
	public void clearDrawable() {

		 drawableList.clear();
		 drawableList =null;
		 appNameList.clear();
		 appNameList =null;
		 packageList.clear();
		 packageList = null;
		  groupKey.clear();
		  groupKey =null;


	}
    /**
     * Removes at the same index from all three parallel lists to keep them aligned; groupKey is
     * not touched.
     */
    public void removeListPosition(int index){
    	
    	 drawableList.remove(index);
    	 appNameList.remove(index);
    	 packageList.remove(index);
 	}
   
    /**
     * Exceptions are printed and swallowed, so callers get no signal, and an insert that fails
     * part way can leave the lists with different lengths.
     */
    public void addListPosition(int index,String appName, String packageName, Drawable bitmap){

        try{
            appNameList.add(index,appName);
            drawableList.add(index,bitmap);
            packageList.add(index,packageName);
        }catch(Exception e){
            e.printStackTrace();
        }
 	}
    /**
     * Separate indices let each list be appended at its own current size.
     */
    public void addListPosition(int nameAndPackageIndex, int drawableIndex,int keyIndex, String appName, String packageName, Drawable bitmap){
        try{
            appNameList.add(nameAndPackageIndex,appName);
            drawableList.add(drawableIndex,bitmap);
            packageList.add(keyIndex,packageName);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setLineVisable(ItemViewHolder holder) {

    }

}

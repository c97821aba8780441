/*
 * Shows a pop-up menu window that holds a list with a cancel button below it. Each constructor
 * passes a placement to the MenuWindow parent, records one item source (a list, an id array, a
 * string-array resource, or a resource id with a ListMenuWindowListener), then calls initList.
 * initList inflates the content by resource name and binds a ListMenuAdapter built from this
 * window. It also wires the cancel button and sizes the list through adjustListHeight, which
 * refresh and setCanSroll run again later.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListMenuWindow extends MenuWindow {
    String[] items;
    final Resources resources;
    ArrayList itemList;
    /**
     * Static, so it is shared by every ListMenuWindow; getItemTextView copies it into
     * lastItemTextView each time it is read.
     */
    static TextView itemTextView;
    static TextView lastItemTextView;
    private ListView listView;
    private Button cancelButton;
    private View.OnClickListener cancelListener;
    /**
     * False by default, so the list starts sized to its content rather than filling its parent.
     */
    private boolean canScroll;
    private ListMenuAdapter adapter;
    /**
     * Stays 0 unless one of the two constructors that take a ListMenuWindowListener sets it.
     */
    int itemsResId = 0;
    int[] itemIds;
	ListMenuWindowListener menuListener;
	
	public ListMenuWindow(Context context, View parentAnchor, ArrayList itemList,
			AdapterView.OnItemClickListener onItemClickListener) {
		super(context, parentAnchor);
		resources = context.getResources();
		this.itemList = itemList;
		initList(onItemClickListener);
	}

	public ListMenuWindow(Context context, int layoutResID, ArrayList itemList,
			AdapterView.OnItemClickListener onItemClickListener) {
		super(context, layoutResID);
		resources = context.getResources();
		this.itemList = itemList;
		initList(onItemClickListener);
	}

	public ListMenuWindow(Context context, int layoutResID, ArrayList itemList,
			AdapterView.OnItemClickListener onItemClickListener, View.OnClickListener cancelListener) {
		super(context, layoutResID);
		resources = context.getResources();
		this.itemList = itemList;
		// Only this constructor sets cancelListener. With every other constructor the cancel
		// button closes the window.
		this.cancelListener = cancelListener;
		initList(onItemClickListener);
	}
	
	/**
	 * Stores the array resource id and the listener without loading any strings, unlike the
	 * constructors that take only itemsResId and a click listener.
	 */
	public ListMenuWindow(Context context, View parentAnchor, int itemsResId, ListMenuWindowListener menuListener,
			AdapterView.OnItemClickListener onItemClickListener) {
		super(context, parentAnchor);
		resources = context.getResources();
		this.itemsResId = itemsResId;
		this.menuListener = menuListener;
		initList(onItemClickListener);
	}

	public ListMenuWindow(Context context, int layoutResID, int itemsResId, ListMenuWindowListener menuListener,
			AdapterView.OnItemClickListener onItemClickListener) {
		super(context, layoutResID);
		resources = context.getResources();
		this.itemsResId = itemsResId;
		this.menuListener = menuListener;
		initList(onItemClickListener);
	}
    
    public ListMenuWindow(Context context, View parentAnchor, int[] items,
            AdapterView.OnItemClickListener onItemClickListener) {
        super(context, parentAnchor);
        resources = context.getResources();
        itemIds = items;
        initList(onItemClickListener);
    }
    
    public ListMenuWindow(Context context, int layoutResID, int[] items,
            AdapterView.OnItemClickListener onItemClickListener) {
        super(context, layoutResID);
        resources = context.getResources();
        itemIds = items;
        initList(onItemClickListener);
    }
    /**
     * Loads the string array right away, so an unknown itemsResId throws from the constructor.
     */
    public ListMenuWindow(Context context, View parentAnchor, int itemsResId,
            AdapterView.OnItemClickListener onItemClickListener) {
        super(context, parentAnchor);
        resources = context.getResources();
        items = context.getResources().getStringArray(itemsResId);  
        initList(onItemClickListener);
    }

    public ListMenuWindow(Context context, int layoutResID, int itemsResId,
            AdapterView.OnItemClickListener onItemClickListener) {
        super(context, layoutResID);
        resources = context.getResources();  
        items = context.getResources().getStringArray(itemsResId);  
        initList(onItemClickListener);
    }

    private void initList(AdapterView.OnItemClickListener onItemClickListener) {
    	// Layouts and ids are looked up by name in the app's package at run time; getIdentifier
    	// returns 0 when a name is missing.
    	LinearLayout linearLayout = (LinearLayout) inflater.inflate(resources
				.getIdentifier("fmlib_list_menu_window","layout" , context.getPackageName()),
				null);
		listView = (ListView) linearLayout.findViewById(resources
				.getIdentifier("listView","id", context.getPackageName()));
		FmPreferenceUtils.setListViewStyle(context, listView, false);
		cancelButton = (Button) linearLayout.findViewById(resources
				.getIdentifier("menu_btn_cancel","id", context.getPackageName()));
		// When no cancel listener was given, the cancel button just closes the window.
		cancelButton.setOnClickListener(cancelListener != null ? cancelListener : new View.OnClickListener() {
			public void onClick(View v) {
				close();
			}
		});
		setContentView(linearLayout);
		// Built only after the constructor has stored its item source, since the adapter is handed
		// this whole window.
		adapter = new ListMenuAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);

		// set the listview height
		if (adapter.getCount() > 0) {
			// The returned view is discarded, so only the side effects of getView count here.
			adapter.getView(0, null, null);
		}
		adjustListHeight(listView);
	}
    
    public void setAlertListBg(int bgId ) {
    	listView.setBackgroundResource(bgId);
    }
    
    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
    	listView.setOnItemClickListener(clickListener);
    }
    
	/**
	 * Measures each row unconstrained, then adds top padding once per row and one divider between
	 * each pair of rows. Example: three rows of 48 with padding top 2 and divider 1 give 144 + 6 +
	 * 2 = 152.
	 */
	private void adjustListHeight(ListView listView) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// When scrolling is allowed, the list simply fills its parent and no row is measured.
		if (canScroll) {
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			int totalItemHeight = 0;
			int itemHeight = 0;
			View listItem = null;
			int countListViewItems = adapter.getCount();
			for (int i = 0; i < countListViewItems; i++) {
				listItem = adapter.getView(i, null,
						listView);
				listItem.measure(View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
						0, View.MeasureSpec.UNSPECIFIED));
				itemHeight = listItem.getMeasuredHeight();
				totalItemHeight += itemHeight;
			}
			params.height = (totalItemHeight
					+ listView.getPaddingTop()
					* adapter.getCount() + listView.getDividerHeight()
					* (adapter.getCount() - 1));
		}

		listView.setLayoutParams(params);
	}
	
	/**
	 * Also saves the returned view in the static lastItemTextView.
	 */
	public TextView getItemTextView() {
		lastItemTextView = itemTextView;
		return itemTextView;
	}
	
	public void refresh() {
		adjustListHeight(listView);
	}
	
    /**
     * Takes effect at once, because the list is resized immediately.
     */
    public void setCanSroll(boolean canScroll) {
    	this.canScroll = canScroll;
    	adjustListHeight(listView);
    }
    
    /**
     * Edits the current params in place, so the change shows on the next layout pass; a later
     * refresh or setCanSroll replaces this height.
     */
    public void setListViewHeight(int height) {
    	ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
    	layoutParams.height = height;
    }

	/**
	 * Row-view callback shaped like an adapter's getView; the constructors that take an itemsResId
	 * along with it hold it as menuListener.
	 */
	public interface ListMenuWindowListener {
		public View getView(int position, View convertView, ViewGroup parent);
	}
}

/*
 * Builds a bottom or top sheet of full-width text buttons inside a MenuWindow it creates and
 * keeps. It leaves onClick to subclasses, since every item button reports its clicks to this
 * object. Each constructor picks one of four setups from its arguments: plain strings, string
 * resource ids used as tags, resource ids used as view ids, or two titled sections. Each setup
 * inflates a container layout by name, adds one wrapped button per item in order and records it in
 * buttons, then sets the window's position, content and background. After construction, titles can
 * be set, and show, close and isShowing pass straight through to the window.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class MenuListWindow implements View.OnClickListener{

	/**
	 * The setups fill these in: titleView2 and buttonLayout2 only in the two-section setup,
	 * marginView and cancelButton only in the single-section ones.
	 */
	private View rootView;
	private LinearLayout buttonLayout1;
	private LinearLayout buttonLayout2;
	private View marginView;
	private TextView titleView1;
	private TextView  titleView2;
	final MenuWindow menuWindow;
	private Button cancelButton;
	private Typeface typeface;
	/**
	 * Item buttons in the order they were added, across both sections; getButtonById indexes into
	 * this list.
	 */
	private final ArrayList buttons = new ArrayList();
	/**
	 * Gives the first-button layout to the first item only. It is not reset between sections, so
	 * the second section's first button gets the ordinary layout.
	 */
	private boolean isFirstButton = true;
	private final Context context;
	private final Resources resources;
	/**
	 * Treats items as string resource ids: each button's text and tag are the resolved strings,
	 * and its view id is left unchanged.
	 */
	public MenuListWindow(Context context, int  resId, int[] items) {
		this.context = context;
		resources = context.getResources();
		menuWindow = new MenuWindow(context, resId);
		menuWindow.setOnKeyListener(null);
		initStringResItems(context, items);
	}
	

	/**
	 * Unlike the three-argument int constructor, a null items2 leads to initIdItems, where the ids
	 * become view ids; any other items2 leads to two sections.
	 */
	public MenuListWindow(Context context, int resId, int[] items1, int[] items2) {
		this.context = context;
		resources = context.getResources();
		menuWindow = new MenuWindow(context, resId);
		menuWindow.setOnKeyListener(null);
		if (items2 == null) {
			initIdItems(context, items1);
		} else {
			initTwoSections(context, items1, items2);
		}
	}

	public MenuListWindow(Context context, int  resId, String[] items) {
		this.context = context;
		resources = context.getResources();
		menuWindow = new MenuWindow(context, resId);
		menuWindow.setOnKeyListener(null);
		initStringItems(context, items);
	}

	/**
	 * Makes the same choice as the resId form, but the window is placed relative to the given
	 * parent view.
	 */
	public MenuListWindow(Context context, View parent, int[] items1, int[] items2) {
		this.context = context;
		resources = context.getResources();
		menuWindow = new MenuWindow(context, parent);
		menuWindow.setOnKeyListener(null);
		if (items2 == null) {
			initIdItems(context, items1);
		} else {
			initTwoSections(context, items1, items2);
		}
	}

	private void initStringItems(Context context, String[] items) {
		typeface = BaseUtil.getBoldTypeface(context);
		// More than three items switch to the scrolling container; three or fewer use the plain
		// one.
		if (items.length > 3) {
			rootView = LayoutInflater.from(context).inflate(
					resources
					.getIdentifier("fmlib_menu_list_scroll_style", "layout", 
							this.context.getPackageName()),
							null);
		} else {
			rootView = LayoutInflater.from(context).inflate(
					resources
					.getIdentifier("fmlib_menu_list_style1", "layout", 
							this.context.getPackageName()),
					null);
		}


		buttonLayout1 = (LinearLayout) rootView.findViewById(resources.getIdentifier("menu_list_layout", "id", this.context.getPackageName()));
		marginView = rootView.findViewById(resources.getIdentifier("menu_list_margin", "id", this.context.getPackageName()));
		titleView1 = (TextView) rootView.findViewById(resources.getIdentifier("menu_list_text", "id", this.context.getPackageName()));
		cancelButton = (Button) rootView.findViewById(resources.getIdentifier("menu_list_btn_cancel", "id", this.context.getPackageName()));
		titleView1.setTypeface(typeface);
		cancelButton.setTypeface(typeface);
		cancelButton.setOnClickListener(new StringMenuCancelListener(this));
		// Button text and tag are the item string itself, so a subclass can tell clicks apart by
		// tag.
		for(String str : items) {
			LinearLayout btnLayout;
			Button button;
			// The button is always the wrapper's first child, and the wrapper is what gets added
			// to the container.
			if (isFirstButton) {
				btnLayout = (LinearLayout) View.inflate(
						context,
						resources.getIdentifier("fmlib_menu_list_btn_first", "layout", 
								this.context.getPackageName()),
						null);
				button = (Button) btnLayout.getChildAt(0);
				isFirstButton = false;
			} else {
				btnLayout = (LinearLayout) View.inflate(context, resources
						.getIdentifier("fmlib_menu_list_btn_others", "layout",  this.context.getPackageName()), null);
				button = (Button) btnLayout.getChildAt(0);
			}
			button.setTypeface(typeface);
			button.setTag(str);
			button.setText(str);
			button.setOnClickListener(this);
			buttons.add(button);
			buttonLayout1.addView(btnLayout);
		}
		// Single-section menus sit at the bottom with the bottom background; callers may move the
		// menu after construction.
		setLacationInParent(MenuWindow.Location.SHOW_IN_BOTTOM);
		menuWindow.setContentView(rootView);
		menuWindow.setBackgroundResource(resources.getIdentifier("fmlib_bg_menu_list_bottom",  "drawable",this.context.getPackageName()));
	}

	private void initStringResItems(Context context, int[] items) {
		typeface = BaseUtil.getBoldTypeface(context);
		// Uses the same three-item threshold as the string form.
		if(items.length > 3) {
			rootView = LayoutInflater.from(context).inflate(
					resources
					.getIdentifier("fmlib_menu_list_scroll_style", "layout", 
							this.context.getPackageName()),
							null);
		} else {
			rootView = LayoutInflater.from(context).inflate(
					resources
					.getIdentifier("fmlib_menu_list_style1", "layout", 
							this.context.getPackageName()),
					null);
		}


		buttonLayout1 = (LinearLayout) rootView.findViewById(resources.getIdentifier("menu_list_layout", "id", this.context.getPackageName()));
		marginView = rootView.findViewById(resources.getIdentifier("menu_list_margin", "id", this.context.getPackageName()));
		titleView1 = (TextView) rootView.findViewById(resources.getIdentifier("menu_list_text", "id", this.context.getPackageName()));
		cancelButton = (Button) rootView.findViewById(resources.getIdentifier("menu_list_btn_cancel", "id", this.context.getPackageName()));
		titleView1.setTypeface(typeface);
		cancelButton.setTypeface(typeface);
		cancelButton.setOnClickListener(new ResIdMenuCancelListener(this));
		for(int strId : items) {
			LinearLayout btnLayout;
			Button button;
			if(isFirstButton) {
				btnLayout = (LinearLayout) View.inflate(
						context,
						resources.getIdentifier("fmlib_menu_list_btn_first", "layout", 
								this.context.getPackageName()),
						null);
				button = (Button)btnLayout.getChildAt(0);
				isFirstButton = false;
			} else {
				btnLayout = (LinearLayout) View.inflate(context, resources
						.getIdentifier("fmlib_menu_list_btn_others", "layout",  this.context.getPackageName()), null);
				button = (Button) btnLayout.getChildAt(0);
			}
			button.setTypeface(typeface);
			// The tag holds the resolved text, not the resource id.
			button.setTag(context.getString(strId));
			button.setText(context.getString(strId));
			button.setOnClickListener(this);
			buttons.add(button);
			buttonLayout1.addView(btnLayout);
		}
		setLacationInParent(MenuWindow.Location.SHOW_IN_BOTTOM);
		menuWindow.setContentView(rootView);
		menuWindow.setBackgroundResource(resources.getIdentifier("fmlib_bg_menu_list_bottom",  "drawable",this.context.getPackageName()));
	}


	private void initIdItems(Context context, int[] items) {
		this.typeface = BaseUtil.getBoldTypeface(context);
		// Allows up to five items before switching to a scrolling container of its own.
		if(items.length > 5) {
			rootView = LayoutInflater.from(context).inflate(
					 resources
					.getIdentifier("fmlib_menu_list_scroll_style1", "layout", this.context.getPackageName()),
					null);
		} else {
			rootView = LayoutInflater.from(context).inflate(
					resources
					.getIdentifier("fmlib_menu_list_style1", "layout", this.context.getPackageName()),
					null);
		}


		buttonLayout1 = (LinearLayout) rootView.findViewById(resources.getIdentifier("menu_list_layout", "id", this.context.getPackageName()));
		marginView = rootView.findViewById(resources.getIdentifier("menu_list_margin", "id", this.context.getPackageName()));
		titleView1 = (TextView) rootView.findViewById(resources.getIdentifier("menu_list_text", "id", this.context.getPackageName()));
		cancelButton = (Button) rootView.findViewById(resources.getIdentifier("menu_list_btn_cancel", "id", this.context.getPackageName()));
		titleView1.setTypeface(typeface);
		cancelButton.setTypeface(typeface);
		cancelButton.setOnClickListener(new ScrollResIdMenuCancelListener(this));
		for(int strId : items) {
			LinearLayout btnLayout;
			Button button;
			if(isFirstButton) {
				btnLayout = (LinearLayout) View.inflate(
						context,
						resources.getIdentifier("fmlib_menu_list_btn_first", "layout", this.context.getPackageName()),
						null);
				button = (Button) btnLayout.getChildAt(0);
				isFirstButton = false;
			} else {
				btnLayout = (LinearLayout) View.inflate(context, resources
						.getIdentifier("fmlib_menu_list_btn_others", "layout", this.context.getPackageName()), null);
				button = (Button) btnLayout.getChildAt(0);
			}
			button.setTypeface(typeface);
			// The string resource id also serves as the view id, so a subclass can tell clicks
			// apart by getId().
			button.setId(strId);
			button.setText(strId);
			button.setOnClickListener(this);
			buttons.add(button);
			buttonLayout1.addView(btnLayout);
		}
		setLacationInParent(MenuWindow.Location.SHOW_IN_BOTTOM);
		menuWindow.setContentView(rootView);
		menuWindow.setBackgroundResource(resources.getIdentifier("fmlib_bg_menu_list_bottom",  "drawable",this.context.getPackageName()));
	}

	private void initTwoSections(Context context, int[] items1, int[] items2) {
		
		this.typeface = BaseUtil.getBoldTypeface(context);
		// A single container with two titled sections; this setup has no scrolling variant and
		// looks up no cancel button or margin view.
		rootView = LayoutInflater.from(context)
				.inflate(resources
						.getIdentifier("fmlib_menu_list_style2", "layout", this.context.getPackageName()),
						null);
		buttonLayout1 = (LinearLayout) rootView.findViewById(resources.getIdentifier("menu_list_layout1", "id", this.context.getPackageName()));
		titleView1 = (TextView) rootView.findViewById(resources.getIdentifier("menu_list_text1",  "id",this.context.getPackageName()));
		titleView1.setTypeface(typeface);
		
		for (int item : items1) {
			LinearLayout buttonParentLayout;
			Button button;
			if (isFirstButton) {
				buttonParentLayout = (LinearLayout) View.inflate(context,
						resources.getIdentifier("fmlib_menu_list_btn_first", "layout", this.context.getPackageName()),
						null);
				button = (Button) buttonParentLayout.getChildAt(0);
				isFirstButton = false;
			} else {
				buttonParentLayout = (LinearLayout) View.inflate(context, resources
						.getIdentifier("fmlib_menu_list_btn_others", "layout", this.context.getPackageName()),
								null);
				button = (Button) buttonParentLayout.getChildAt(0);
			}
			button.setTypeface(typeface);
			button.setId(item);
			button.setText(item);
			button.setOnClickListener(this);
			buttons.add(button);
			buttonLayout1.addView(buttonParentLayout);
		}

		buttonLayout2 = (LinearLayout) rootView.findViewById(resources.getIdentifier("menu_list_layout2",  "id", this.context.getPackageName()));
		titleView2 = (TextView) rootView.findViewById(resources.getIdentifier("menu_list_text2",  "id", this.context.getPackageName()));
		titleView2.setTypeface(typeface);
		// The second section keeps adding to buttons after the first, so its positions continue
		// from items1.length.
		for (int item : items2) {
			LinearLayout buttonParentLayout;
			Button button;
			if (isFirstButton) {
				buttonParentLayout = (LinearLayout) View.inflate(context,
						resources.getIdentifier("fmlib_menu_list_btn_first", "layout", this.context.getPackageName()),
						null);
				button = (Button) buttonParentLayout.getChildAt(0);
				isFirstButton = false;
			} else {
				buttonParentLayout = (LinearLayout) View.inflate(context, resources
						.getIdentifier("fmlib_menu_list_btn_others", "layout", this.context.getPackageName()),
								null);
				button = (Button) buttonParentLayout.getChildAt(0);
			}
			button.setTypeface(typeface);
			button.setId(item);
			button.setText(item);
			button.setOnClickListener(this);
			buttons.add(button);
			buttonLayout2.addView(buttonParentLayout);
		}
		// Two-section menus open at the top with the matching top background.
		setLacationInParent(MenuWindow.Location.SHOW_IN_TOP);
		menuWindow.setContentView(rootView);
		menuWindow.setBackgroundResource(resources.getIdentifier("fmlib_bg_menu_list_top",  "drawable",this.context.getPackageName()));
	}

	
	/**
	 * Unlike the int overload, this also hides marginView, which only the single-section setups
	 * assign.
	 */
	public void setTitle1(String title) {
		titleView1.setText(title);
		titleView1.setVisibility(View.VISIBLE);
		marginView.setVisibility(View.GONE);
	}

	/**
	 * titleView2 exists only after the two-section setup has run.
	 */
	public void setTitle2(String title) {
		titleView2.setText(title);
		titleView2.setVisibility(View.VISIBLE);
	}
	
	public void setTitle1(int resId) {
		titleView1.setText(resId);
		titleView1.setVisibility(View.VISIBLE);
	}
	
	public void setTitle2(int resId) {
		titleView2.setText(resId);
		titleView2.setVisibility(View.VISIBLE);
	}

	public MenuWindow getMenuWindow() {
		return menuWindow;
	}

	/**
	 * Delegates to the window. Each setup calls this with a default position, so a call after
	 * construction overrides it.
	 */
	public void setLacationInParent(MenuWindow.Location in) {
		menuWindow.setLacationInParent(in);
	}

	public void show() {
		menuWindow.show();
	}
	public void close() {
		menuWindow.close();;
	}

	/**
	 * Returns the first section's container whenever it was found, otherwise the second's.
	 */
	public LinearLayout getLayout() {
		return buttonLayout1!= null? buttonLayout1 : buttonLayout2;
	}

	/**
	 * Looks up by position in buttons, not by view id. With {a, b} in section one and {c} in
	 * section two, 2 returns c's button, and an index outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public Button getButtonById(int id) {
		return (Button) buttons.get(id);
	}
	
	public boolean isShowing() {
		return menuWindow.isShowing();
	}
	
	/**
	 * The inflated container that was set as the window's content.
	 */
	public View getLayoutView() {
		return rootView;
	}
}

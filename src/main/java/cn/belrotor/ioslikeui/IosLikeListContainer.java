/*
 * Builds one vertical settings group out of three children: a title frame, a list of rows and a
 * description text. The title and description stay hidden until they are given non-empty content.
 * The rows live in the adapter's items list. setItems, addItems and removeItems change that list
 * and then call refresh, which notifies the adapter and asks for a new layout. itemsEnabled is
 * remembered so that rows added later get the state last set by setItemIsEnable. A row click goes
 * through RowClickListener to the adapter's performRowClick.
 */
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrotor.ioslikeui.graphics.DisplayUtils;

import java.util.List;

/**
 * One group of a settings screen: an optional title above, the rows, an optional description
 * below. It keeps its own copy of the rows, so adding or removing rows leaves the caller's list
 * alone.
 */
public class IosLikeListContainer extends LinearLayout {
	private final IosLikeListView listView;
	private final IosLikeListAdapter adapter;
	private final FrameLayout titleContent;
	private final TextView titleView;
	private final TextView descriptionView;
	private boolean itemsEnabled = true;

	public IosLikeListContainer(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// Only half of UiDimens.groupSpacing sits above the title; on a 640 px wide screen the 70
		// design px stay 70, so this is 35 px.
		setPadding(0, UiDimens.groupSpacing / 2, 0, 0);
		// This is 30 design px on the short side; on a 480 px screen it is Math.round(22.5) = 23,
		// with 23 / 3 = 7 px between the text and the rows.
		int margin = DisplayUtils.toPixels(context, 30);

		titleContent = new FrameLayout(context);
		titleContent.setId(IdRes.headerContent);
		titleView = new TextView(context);
		titleView.setId(IdRes.headerText);
		titleView.setTextColor(Color.rgb(109, 109, 114));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.titleTextSize);
		titleView.setPadding(margin, 0, margin, margin / 3);
		titleContent.addView(titleView);
		// The frame stays hidden until setTitle or setTitleContent gives it something to show.
		titleContent.setVisibility(GONE);
		addView(titleContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		listView = new IosLikeListView(context);
		listView.setId(IdRes.listView);
		listView.setDivider(new ColorDrawable(Color.rgb(200, 199, 204)));
		listView.setDividerHeight(1);
		listView.setScrollContainer(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setBackgroundColor(Color.WHITE);
		adapter = new IosLikeListAdapter(context);
		listView.setAdapter(adapter);
		// The listener holds only the adapter, which works out what the clicked row does.
		listView.setOnItemClickListener(new RowClickListener(adapter));
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		descriptionView = new TextView(context);
		descriptionView.setId(IdRes.description);
		descriptionView.setTextColor(Color.rgb(109, 109, 114));
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.titleTextSize);
		descriptionView.setPadding(margin, margin / 3, margin, 0);
		descriptionView.setVisibility(GONE);
		addView(descriptionView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public ListView getListView() {
		return listView;
	}

	/**
	 * Shows these rows in place of the current ones.
	 */
	public void setItems(List items) {
		// Clearing and then going through addItems gives the new rows the current enabled state
		// and makes a single refresh.
		adapter.items.clear();
		addItems(items);
	}

	public void addItems(List items) {
		// A null list adds nothing but still refreshes.
		if (items != null) {
			// Every element must be a ListItem, or the cast throws ClassCastException.
			for (Object item : items) {
				((ListItem) item).setEnabled(itemsEnabled);
				adapter.items.add(item);
			}
		}
		refresh();
	}

	public void removeItems(List items) {
		if (items != null) {
			// removeAll matches by equals and drops every occurrence of each given item.
			adapter.items.removeAll(items);
		}
		refresh();
	}

	/**
	 * Redraws the rows with their current values.
	 */
	public void refresh() {
		adapter.notifyDataSetChanged();
		// IosLikeListView measures itself as tall as all its rows, so a changed row count needs a
		// new layout and not just a redraw.
		listView.requestLayout();
	}

	/**
	 * Enables or disables every row; a disabled row's switch does not move.
	 */
	public void setItemIsEnable(boolean enabled) {
		// Stored so that rows added later by addItems get the same state.
		itemsEnabled = enabled;
		for (Object item : adapter.items) {
			((ListItem) item).setEnabled(enabled);
		}
		refresh();
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		adapter.setOnCheckedChangeListener(listener);
	}

	public void setTitle(int resId) {
		setTitle(getContext().getString(resId));
	}

	public void setTitle(String title) {
		titleView.setText(title);
		// A null or empty title hides the whole frame.
		titleContent.setVisibility(title != null && title.length() > 0 ? VISIBLE : GONE);
	}

	/**
	 * Puts a view of the screen's own above the rows, in place of the title.
	 */
	public void setTitleContent(View content) {
		// This also takes out titleView; after that, setTitle only switches the frame's
		// visibility.
		titleContent.removeAllViews();
		if (content != null) {
			titleContent.addView(content);
		}
		titleContent.setVisibility(content != null ? VISIBLE : GONE);
	}

	public void setDescription(String description) {
		descriptionView.setText(description);
		descriptionView.setVisibility(description != null && description.length() > 0 ? VISIBLE : GONE);
	}

	/**
	 * Static, so it keeps no reference to the container.
	 */
	static final class RowClickListener implements AdapterView.OnItemClickListener {
		private final IosLikeListAdapter adapter;

		RowClickListener(IosLikeListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			adapter.performRowClick(view, position);
		}
	}
}

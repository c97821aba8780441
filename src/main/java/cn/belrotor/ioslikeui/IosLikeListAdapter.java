package cn.belrotor.ioslikeui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.belrotor.ioslikeui.graphics.DisplayUtils;
import cn.belrotor.ioslikeui.graphics.ShapeDrawables;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an IosLikeListContainer, drawn by ListItem type: 0 a switch; 1, 2 and 13 a value and a
 * disclosure arrow; 4 a check mark when the value is "true"; 5 a slider for a value from 0 to 100;
 * any other type its value text. A switch carries its ListItem as tag and hands each change to the
 * item, then to the listener; a slider hands each move of the user's to the item.
 */
public class IosLikeListAdapter extends BaseAdapter implements OnCheckedChangeListener {
	private final Context context;
	final List items = new ArrayList();
	private OnCheckedChangeListener checkedListener;
	private OnTouchDisableListener disabledTouchListener;
	private final BitmapDrawable arrowDrawable;

	public IosLikeListAdapter(Context context) {
		this.context = context;
		arrowDrawable = ShapeDrawables.createDefaultArrowDrawable(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Type 10 is a row that is a layout of the screen's own, named by the item's value; it never
	 * takes the recycled view of another row.
	 */
	@Override
	public int getItemViewType(int position) {
		return ((ListItem) items.get(position)).getType() == 10 ? 1 : 0;
	}

	@Override
	public boolean isEnabled(int position) {
		return ((ListItem) items.get(position)).isEnabled();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		checkedListener = listener;
	}

	/**
	 * Receives touches on the switches of disabled rows.
	 */
	public void setDisabledTouchListener(OnTouchDisableListener listener) {
		disabledTouchListener = listener;
		notifyDataSetChanged();
	}

	static final class RowViews {
		ImageView icon;
		TextView title;
		TextView value;
		TextView checkMark;
		ImageView arrow;
		IosLikeToggleButton toggle;
		SeekBar slider;
	}

	private View createRow() {
		LinearLayout row = new LinearLayout(context);
		row.setId(IdRes.rowLayout);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setMinimumHeight(UiDimens.rowHeight);
		int padding = DisplayUtils.toPixels(context, 30);
		row.setPadding(padding, 0, padding, 0);
		row.setBackgroundColor(Color.WHITE);
		row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));

		RowViews views = new RowViews();
		views.icon = new ImageView(context);
		views.icon.setId(IdRes.icon);
		int iconSize = DisplayUtils.toPixels(context, 58);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
		iconParams.rightMargin = DisplayUtils.toPixels(context, 24);
		row.addView(views.icon, iconParams);

		views.title = new TextView(context);
		views.title.setId(IdRes.rowTitle);
		views.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiDimens.textSize);
		views.title.setSingleLine(true);
		row.addView(views.title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		views.value = new TextView(context);
		views.value.setId(IdRes.summary);
		views.value.setTextColor(Color.rgb(142, 142, 147));
		views.value.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiDimens.textSize);
		views.value.setSingleLine(true);
		row.addView(views.value, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		views.checkMark = new TextView(context);
		views.checkMark.setId(IdRes.checkMark);
		views.checkMark.setText("\u2713");
		views.checkMark.setTextColor(Color.rgb(0, 122, 255));
		views.checkMark.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiDimens.textSize);
		row.addView(views.checkMark, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		views.arrow = new ImageView(context);
		views.arrow.setId(IdRes.arrow);
		views.arrow.setImageDrawable(arrowDrawable);
		LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		arrowParams.leftMargin = DisplayUtils.toPixels(context, 16);
		row.addView(views.arrow, arrowParams);

		views.toggle = new IosLikeToggleButton(context);
		views.toggle.setId(IdRes.toggleButton);
		// A button inside a row would otherwise take the row's clicks.
		views.toggle.setFocusable(false);
		row.addView(views.toggle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		views.slider = new SeekBar(context);
		views.slider.setMax(100);
		row.addView(views.slider, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		row.setTag(views);
		return row;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 1) {
			return LayoutInflater.from(context).inflate(context.getResources().getIdentifier(
					(String) ((ListItem) items.get(position)).resolveValue(context), "layout", context.getPackageName()), parent, false);
		}
		View row = convertView != null ? convertView : createRow();
		RowViews views = (RowViews) row.getTag();
		ListItem item = (ListItem) items.get(position);
		int type = item.getType();

		Drawable icon = item.getStateIcons()[0] != null ? item.getStateIcons()[0] : item.getIcon();
		views.icon.setImageDrawable(icon);
		views.icon.setVisibility(item.isIconVisible() ? View.VISIBLE : View.GONE);

		String text = item.getDetail();
		views.title.setText(text != null && text.length() > 0 ? text : item.getTitle());
		// A disabled row shows its title in grey.
		views.title.setTextColor(item.isEnabled() ? Color.BLACK : Color.rgb(142, 142, 147));

		Object value = item.resolveValue(context);
		String valueText = item.getTag();
		if (valueText == null && value instanceof String) {
			valueText = (String) value;
		}

		views.value.setVisibility(View.GONE);
		views.checkMark.setVisibility(View.GONE);
		views.arrow.setVisibility(View.GONE);
		views.toggle.setVisibility(View.GONE);
		views.slider.setVisibility(View.GONE);
		switch (type) {
			case 0: {
				boolean checked;
				if (value instanceof Boolean) {
					checked = ((Boolean) value).booleanValue();
				} else if (value != null) {
					checked = Boolean.parseBoolean(value.toString());
				} else {
					checked = item.isSelected();
				}
				views.toggle.setVisibility(View.VISIBLE);
				// The listener is set after the state, so binding a row reports no change.
				views.toggle.setOnCheckedChangeListener(null);
				views.toggle.setTag(item);
				views.toggle.setChecked(checked);
				views.toggle.setEnabled(item.isEnabled());
				views.toggle.setOnTouchDisableToggleListener(disabledTouchListener);
				views.toggle.setOnCheckedChangeListener(this);
				break;
			}
			case 5: {
				final ListItem slid = item;
				views.slider.setVisibility(View.VISIBLE);
				views.slider.setProgress(value instanceof Integer ? ((Integer) value).intValue() : 0);
				views.slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
						if (fromUser) {
							slid.performClick(context, Integer.valueOf(progress));
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar bar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar bar) {
					}
				});
				break;
			}
			case 4:
				views.checkMark.setVisibility(View.VISIBLE);
				CheckMarkHelper.setChecked(views.checkMark, "true".equals(value));
				break;
			case 1:
			case 2:
			case 13:
				views.arrow.setVisibility(View.VISIBLE);
				// fall through: a disclosure row also shows its value
			default:
				if (valueText != null && valueText.length() > 0) {
					views.value.setVisibility(View.VISIBLE);
					views.value.setText(valueText);
				}
				break;
		}
		return row;
	}

	@Override
	public void onCheckedChanged(IosLikeToggleButton buttonView, boolean isChecked) {
		ListItem item = (ListItem) buttonView.getTag();
		if (item != null) {
			item.performClick(context, Boolean.valueOf(isChecked));
		}
		if (checkedListener != null) {
			checkedListener.onCheckedChanged(buttonView, isChecked);
		}
	}

	/**
	 * What a tap on a row does when the screen sets no click listener of its own: a switch row
	 * flips its switch; any other row runs its item's action and then shows the new values.
	 */
	public void performRowClick(View row, int position) {
		ListItem item = (ListItem) items.get(position);
		RowViews views = row != null ? (RowViews) row.getTag() : null;
		if (item.getType() == 0 && views != null) {
			views.toggle.performClick();
		} else {
			item.performClick(context, item.resolveValue(context));
			notifyDataSetChanged();
		}
	}
}

/*
 * Supplies rows for an action sheet list, from either string resource ids or plain strings. Each
 * constructor drops a leading no-title marker, or else keeps the first entry as a header. It then
 * sets selectedIndex to the position of the first separator entry, or to the count when there is
 * none. getView inflates a fresh row each time and draws the separator as a short blank spacer. It
 * picks top, middle, bottom or single backgrounds so each side of the separator reads as one
 * grouped block, and its first call also fixes the list's width.
 */
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.belrotor.ioslikeui.graphics.DisplayUtils;

class OptionAdapter extends BaseAdapter {
	
	final ActionSheet parentActivity;
	
	private LayoutInflater inflater = null;
	/**
	 * Used when useIds is true; labels is used otherwise.
	 */
	private long[] labelIds = null;
	private String[] labels = null;
	private boolean useIds = true;
	private boolean widthApplied = false;
	/**
	 * Holds the separator's position. Rows before it get the light typeface and textColor.
	 */
	private int selectedIndex = 0;
	private boolean firstIsHeader = false;
	private int textColor = 0;
	private final Context context;
	
	public OptionAdapter(ActionSheet activity, Context context, long[] labels) {
		super();
		parentActivity = activity;
		this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // labels must have at least one entry. {no_title, A, B, separator, Cancel} becomes {A, B,
        // separator, Cancel} with selectedIndex 2; without the marker, all entries are kept and
        // the first becomes a header.
        if (labels[0] == StringRes.option_no_title) {
        	this.labelIds = new long[labels.length-1];
        } else {
        	firstIsHeader = true;
        	this.labelIds = new long[labels.length];
        }

        System.arraycopy(labels, (firstIsHeader ? 0 : 1), this.labelIds, 0, this.labelIds.length);
        selectedIndex = 0;
        while (selectedIndex < this.labelIds.length && this.labelIds[selectedIndex] != StringRes.option_separator) {
        	selectedIndex++;
        }
    }
	
	public OptionAdapter(ActionSheet activity, Context context, long[] labels, int selectedTextColor) {
		super();
		parentActivity = activity;
		this.context = context;
		
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        if (labels[0] == StringRes.option_no_title) {
        	this.labelIds = new long[labels.length-1];
        } else {
        	firstIsHeader = true;
        	this.labelIds = new long[labels.length];
        }

        System.arraycopy(labels, (firstIsHeader ? 0 : 1), this.labelIds, 0, this.labelIds.length);
        selectedIndex = 0;
        while (selectedIndex < this.labelIds.length && this.labelIds[selectedIndex] != StringRes.option_separator) {
        	selectedIndex++;
        }
        textColor = selectedTextColor;
    }
	
	public OptionAdapter(ActionSheet activity, Context context, String[] labels) {
		super();
		parentActivity = activity;
		useIds = false;
		this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Same rule as the id constructors, but the markers are compared as resource strings.
        if (this.context.getResources().getString(StringRes.option_no_title).equals(labels[0])) {
        	this.labels = new String[labels.length-1];
        } else {
        	firstIsHeader = true;
        	this.labels = new String[labels.length];
        }

        System.arraycopy(labels, (firstIsHeader ? 0 : 1), this.labels, 0, this.labels.length);
        selectedIndex = 0;
        while (selectedIndex < this.labels.length
        		&& !this.context.getResources().getString(StringRes.option_separator).equals(this.labels[selectedIndex])) {
        	selectedIndex++;
        }
    }
	
	@Override
	public int getCount() {
		return useIds ? labelIds.length : labels.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed as items; getItemId identifies them.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// In id mode this is the string resource id of the row's label; in string mode it is the
		// position.
		return useIds ? labelIds[position] : position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int itemWidth = DisplayUtils.toPixels(context, 608);

        LinearLayout layout = (LinearLayout) inflater.inflate(LayoutRes.option_item, null);
        if (parentActivity.title != null) {
            layout.setTag(parentActivity.title);
        }
        
        // Runs once per adapter. The list's parent loses its side padding and background, and the
        // list gets a fixed width and centered gravity.
        if (!widthApplied) {
            LinearLayout linearLayout = (LinearLayout) parent.getParent();
            linearLayout.setPadding(0, linearLayout.getPaddingTop(), 0, linearLayout.getPaddingBottom());
            linearLayout.setBackgroundColor(Color.TRANSPARENT);
            
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.gravity = Gravity.CENTER;
            widthApplied = true;
        }

        TextView textView = (TextView) layout.findViewById(IdRes.option_text);
        LinearLayout content = (LinearLayout) layout.findViewById(IdRes.option_content);
        ImageView indicator = (ImageView) layout.findViewById(IdRes.option_indicator);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) content.getLayoutParams();

        // The separator becomes a 16-unit blank spacer with no text, no indicator and no click
        // listener.
        if (selectedIndex == position)
        {
    		layoutParams.height = DisplayUtils.toPixels(context, 16);
            textView.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            layout.setOnClickListener(null);
        } else {
            layoutParams.height = DisplayUtils.toPixels(context, 88);

            // For a title such as tel:12345, the first row shows its label, a space, then 12345.
            if ((parentActivity.title != null) && parentActivity.title.startsWith("tel:") && (position == 0)) {
            	CharSequence text = useIds ? context.getResources().getString((int) labelIds[position]) + " " + parentActivity.title.substring("tel:".length()) :
            		labels[position] + " " + parentActivity.title.substring("tel:".length());
            	textView.setText(text);
            } else {
            	CharSequence text = useIds ? context.getResources().getString((int) labelIds[position]) : labels[position];
                textView.setText(text);
            }
            
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.toPixels(context, 40));
            if (position < selectedIndex) {
                textView.setTypeface(DisplayUtils.getLightTypeface(context));
            } else {
                textView.setTypeface(DisplayUtils.getRegularTypeface(context));
            }

            // A single background marks a group of one row: row 0 when the separator is at 1, or
            // the last row when exactly one row follows the separator. In {A, B, separator,
            // Cancel}, Cancel is single because 4 - 2 = 2, A is top and B is bottom.
            if (((selectedIndex == 1) && (position == 0)) || ((getCount() - this.selectedIndex == 2) && (position == getCount() - 1))) {
                content.setBackgroundResource(DrawableRes.option_bg_single);
                indicator.setVisibility(View.GONE);
                // A header row is disabled so it cannot be chosen.
                if ((position == 0) && this.firstIsHeader) {
                    layout.setEnabled(false);
                    layout.setOnClickListener(null);
                } else {
                    layout.setOnTouchListener(null);
                }
            } else if ((position == 0) || (position == selectedIndex + 1)) {
                content.setBackgroundResource(DrawableRes.option_bg_top);

                if ((position == 0) && this.firstIsHeader) {
                    layout.setEnabled(false);
                    layout.setOnClickListener(null);
                } else {
                    layout.setOnTouchListener(null);
                }
            } else if ((position == selectedIndex - 1) || (position == getCount() - 1)) {
                content.setBackgroundResource(DrawableRes.option_bg_bottom);
                layout.setOnTouchListener(null);
                indicator.setVisibility(View.GONE);
            } else {
                content.setBackgroundResource(DrawableRes.option_bg_middle);
                layout.setOnTouchListener(null);
            }
        }
        // textColor tints only rows before the separator, and only when a nonzero color was
        // passed.
        if ((textColor != 0) && (position < selectedIndex)) {
        	textView.setTextColor(textColor);
        }

        // For a header, a nonzero selectedIndex on the sheet is applied as the text color, and the
        // text is made smaller.
        if ((position == 0) && firstIsHeader && (parentActivity.selectedIndex != 0)) {
        	textView.setTextColor(parentActivity.selectedIndex);
        	textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.toPixels(context, 30));
        }

        return layout;
	}

}

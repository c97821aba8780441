/*
 * Grid adapter that shows SimpleAdapter's data rows first and then a fixed number of extra
 * icon-only items after them. Positions below the data count go to SimpleAdapter; positions at or
 * past it inflate their own item layout and set the icon from the extra resource id array. Views
 * for extra items carry a private tag object, so a recycled view is only reused for the same kind
 * of item.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

class IconGridAdapter extends SimpleAdapter {
    private LayoutInflater mInflater;
    private Object mLock = new Object(); // tag marking views inflated for the extra icon items
    private int mExtraCount;
    private int[] mExtraIconResIds;
    private int mItemLayoutId;
    final HiddenAppSetting setting;

    public IconGridAdapter(HiddenAppSetting setting, Context context,
            List<? extends Map<String, ?>> data, int resource, String[] from,
            int[] to, int[] extraIconResIds, int itemLayoutId) {
        super(context, data, resource, from, to);
        this.setting = setting;
        mExtraCount = extraIconResIds.length;
        mExtraIconResIds = extraIconResIds;
        mItemLayoutId = itemLayoutId;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Example: 5 data rows and 2 extra icons give a count of 7.
        return super.getCount() + mExtraCount;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int count = super.getCount();
        if (position >= count) {
            // A recycled view without the marker tag came from SimpleAdapter and cannot be reused
            // for an extra item, so a fresh one is inflated.
            if (convertView == null || convertView.getTag() != mLock) {
                convertView = mInflater.inflate(mItemLayoutId, parent, false);
                convertView.setTag(mLock);
            }
            final ImageView icon = (ImageView) convertView.findViewById(R.id.hidden_app_icon);
            if (icon != null) {
                // Example: with 5 data rows, position 6 maps to iconPosition 1 and shows
                // mExtraIconResIds[1].
                final int iconPosition = position - count;
                icon.setImageResource(mExtraIconResIds[iconPosition]);
            }
        } else {
            // An extra-item view is dropped here so SimpleAdapter builds its own view rather than
            // binding data into a layout it did not inflate.
            if (convertView != null && convertView.getTag() == mLock) {
                convertView = null;
            }
            convertView = super.getView(position, convertView, parent);
        }
        return convertView;
    }
}

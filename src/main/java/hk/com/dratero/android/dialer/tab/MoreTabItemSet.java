/*
 * LinearLayout that finds its title, icon and arrow children once inflated and gives the title a
 * light typeface at 32 units converted with DisplayUtils.toPixels. setTitle and setIcon are
 * ignored until onFinishInflate has run, while setTextColor needs the title view to be present.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.graphics.DisplayUtils;

import hk.com.dratero.android.dialer.R;

public class MoreTabItemSet extends LinearLayout {
    private TextView titleView = null;

	private ImageView iconView = null;

	private ImageView arrowView = null;

	private final Context context;
	
	public MoreTabItemSet(Context context) {
		super(context);
		this.context = context;
	}

	public MoreTabItemSet(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.app_title);
		titleView.setTypeface(DisplayUtils.getLightTypeface(context));
		// COMPLEX_UNIT_PX because the size is already in pixels and must not be scaled again.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DisplayUtils.toPixels(context, 32));
		iconView = (ImageView) findViewById(R.id.app_icon);
		arrowView = (ImageView) findViewById(R.id.arrow_left);
	}

	public void setTitle(String title) {
		if (titleView != null)
			titleView.setText(title);
	}

	public void setIcon(int iconId) {
		if (iconView != null) {
			iconView.setImageResource(iconId);
		}
	}
	
	public void setTextColor(int color) {
		titleView.setTextColor(color);
	}
}

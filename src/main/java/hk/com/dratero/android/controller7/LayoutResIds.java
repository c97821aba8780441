/*
 * Gives the widget layouts names by role (push view, switch bar and tools view), each mapped to a
 * generated R.layout id.
 */
package hk.com.dratero.android.controller7;

import hk.com.dratero.android.R;

public final class LayoutResIds {
    
    //widget
    public static final int pushViewLayout = R.layout.four_x_one_layout_a;
    public static final int switchBarLayout = R.layout.four_x_one_layout_b;
    public static final int toolsViewLayout = R.layout.three_x_one_layout_a;
}

/*
 * Holds a row's icon and label views, plus a selected flag that starts true.
 */
package hk.com.dratero.android.dialer.widget;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {

    ImageView icon;

    TextView label;

    boolean selected = true;
}

package cn.belrotor.ioslikeui;

import android.view.View;
import android.widget.TextView;

/**
 * Shows or hides the check mark label of a selectable row.
 */
public class CheckMarkHelper {
	public static void setChecked(TextView label, boolean checked) {
		if (label != null) {
			label.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
		}
	}
}

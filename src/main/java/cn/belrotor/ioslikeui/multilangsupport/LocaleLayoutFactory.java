package cn.belrotor.ioslikeui.multilangsupport;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Inflates views so that a text or hint a layout gives by resource id comes from the loaded
 * language package. Without a package, or for a view it cannot make, it leaves the view to the
 * inflater.
 */
public class LocaleLayoutFactory implements LayoutInflater.Factory {
	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
	private static final String[] PREFIXES = { "android.widget.", "android.view.", "android.webkit." };

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		Resources resources = LocaleResourceManager.getInstance().getCurrentResources();
		if (resources == null) {
			return null;
		}
		View view = createView(name, context, attrs);
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			int textId = attrs.getAttributeResourceValue(ANDROID_NS, "text", 0);
			if (textId != 0) {
				textView.setText(resources.getText(textId));
			}
			int hintId = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
			if (hintId != 0) {
				textView.setHint(resources.getText(hintId));
			}
		}
		return view;
	}

	private View createView(String name, Context context, AttributeSet attrs) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if (name.indexOf('.') >= 0) {
			try {
				return inflater.createView(name, null, attrs);
			} catch (Exception e) {
				return null;
			}
		}
		for (String prefix : PREFIXES) {
			try {
				return inflater.createView(name, prefix, attrs);
			} catch (Exception e) {
				// not in this package, try the next
			}
		}
		return null;
	}
}

/*
 * A plain LinearLayout subclass with only the XML inflation constructor; it adds no behaviour of
 * its own.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TaskSwitchLayout extends LinearLayout
{
	public TaskSwitchLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}

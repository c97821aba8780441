/*
 * A TextView that sets its text colour to the theme's foreground colour just before each draw, so
 * the text picks up theme changes on its next redraw; each of the three constructors obtains the
 * theme helper first.
 */
package mobi.ralvoto.statusbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import org.ralvoto.uihelper.ThemeHelper;

public class Ios7TextView extends TextView {

	private ThemeHelper theme;


	public Ios7TextView(Context context) {
		super(context);
		this.theme = ThemeHelper.getInstance(context);

	}

	public Ios7TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.theme = ThemeHelper.getInstance(context);
	}

	public Ios7TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.theme = ThemeHelper.getInstance(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		this.setTextColor(this.theme.getForegroundColor());

		super.onDraw(canvas);
	}

}

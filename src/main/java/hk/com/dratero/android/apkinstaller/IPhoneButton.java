/*
 * A button that every constructor styles the same way: a black one-pixel text shadow and a fully
 * opaque background (alpha 255). AppListAdapter uses it as each row's action button.
 */
package hk.com.dratero.android.apkinstaller;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.Button;

@Deprecated
public class IPhoneButton extends Button {

    public IPhoneButton(Context context) {
        super(context);
        initStyle();
    }

    private void initStyle() {
        setShadowLayer(1, 1, 1, Color.BLACK);
        getBackground().setAlpha(255);
    }

    public IPhoneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public IPhoneButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStyle();
    }

}

package mobi.ralvoto.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import cn.belrotor.ioslikeui.IosLikeDialog;

/**
 * The dialog that DialogBuilder configures: the iOS-style four-button dialog under the builder's
 * names. Positive, negative, neutral and extra are its first, second, third and fourth buttons
 * (the order of the builder's First..Fourth dismiss listeners). A button whose text resource is 0
 * is hidden; a text string, when given, replaces the resource text.
 */
public class ShowSettingsClickListener extends IosLikeDialog {

    private final String[] buttonTexts = new String[2];
    private final int[] buttonTextRes = new int[2];
    private boolean showTitle = true;
    private DialogInterface.OnDismissListener dismissListener;

    public ShowSettingsClickListener(Context context, int theme) {
        super(context, theme, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Strings given in place of resources: swap them onto the buttons showing that resource.
        for (int i = 0; i < buttonTexts.length; i++) {
            if (buttonTexts[i] != null && buttonTextRes[i] != 0) {
                replaceButtonText(getWindow().getDecorView(), getContext().getString(buttonTextRes[i]), buttonTexts[i]);
            }
        }
    }

    private static void replaceButtonText(View view, String from, String to) {
        if (view instanceof Button && from.contentEquals(((Button) view).getText())) {
            ((Button) view).setText(to);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                replaceButtonText(group.getChildAt(i), from, to);
            }
        }
    }

    private int color(int colorRes) {
        return getContext().getResources().getColor(colorRes);
    }

    public void setPositiveButtonText(String text, View.OnClickListener listener) {
        buttonTexts[0] = text;
    }

    public void setPositiveButtonTextRes(int textRes, View.OnClickListener listener) {
        buttonTextRes[0] = textRes;
        setFirstButton(textRes, listener);
    }

    public void setPositiveButtonTextColor(int colorRes) {
        setFirstButtonTextColor(color(colorRes));
    }

    public void setPositiveButtonColor(int color) {
        setFirstButtonTextColor(color);
    }

    public void setShowPositiveButton(boolean show) {
        setFirstButtonVisible(show);
    }

    public void setNegativeButtonText(String text, View.OnClickListener listener) {
        buttonTexts[1] = text;
    }

    public void setNegativeButtonTextRes(int textRes, View.OnClickListener listener) {
        buttonTextRes[1] = textRes;
        setSecondButton(textRes, listener);
        setSecondButtonVisible(textRes != 0);
    }

    public void setNegativeButtonTextColor(int colorRes) {
        setSecondButtonTextColor(color(colorRes));
    }

    public void setNegativeButtonColor(int color) {
        setSecondButtonTextColor(color);
    }

    public void setNeutralButtonTextRes(int textRes, View.OnClickListener listener) {
        setThirdButton(textRes, listener);
        setThirdButtonVisible(textRes != 0);
    }

    public void setNeutralButtonTextColor(int colorRes) {
        setThirdButtonTextColor(color(colorRes));
    }

    public void setNeutralButtonColor(int color) {
        setThirdButtonTextColor(color);
    }

    public void setExtraButtonTextRes(int textRes, View.OnClickListener listener) {
        setFourthButton(textRes, listener);
        setFourthButtonVisible(textRes != 0);
    }

    public void setExtraButtonTextColor(int colorRes) {
        setFourthButtonTextColor(color(colorRes));
    }

    public void setExtraButtonColor(int color) {
        setFourthButtonTextColor(color);
    }

    public void setDismissOnTouchOutside(boolean dismiss) {
        setCanceledOnTouchOutside(dismiss);
    }

    public void setShowTitle(boolean show) {
        showTitle = show;
    }

    /** Without a title shown, the title is left empty so the dialog hides it. */
    @Override
    public void setTitle(int titleId) {
        super.setTitle(showTitle ? titleId : 0);
    }

    @Override
    public void setTitleText(String title) {
        super.setTitleText(showTitle ? title : "");
    }

    public void setDimBackground(boolean dim) {
        if (dim) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    public void setMessageRes(int messageRes) {
        setMessageResId(messageRes);
    }

    /** Buttons side by side when there are at most this many, else stacked in one column. */
    public void setButtonLayout(int maxInRow) {
        setCompactLayout(maxInRow <= 2);
    }

    /**
     * The iOS dialog fixes its row or column arrangement when it is made (and by setButtonLayout),
     * so an orientation given afterwards has nothing to change.
     */
    public void setButtonOrientation(int orientation) {
    }

    public void setShowCloseButton(boolean show) {
        setDismissBlocked(!show);
    }

    public void setCustomViewHeight(int height) {
        setCustomHeight(height);
    }

    /** The iOS dialog sets its message in its own typeface and size; the size is not applied. */
    public void setMessageTextSize(float size) {
    }

    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }
}

/*
 * Offers seven font colors as a radio list, each row with a color icon, and returns the chosen
 * color value to the caller as the RESULT_OK extra "font_color". The current color comes from the
 * launching intent, falling back to Launcher.fontColor. Besides returning the color, a pick
 * immediately stores whether dark-wallpaper auto adjustment is on: on for the first entry, off for
 * the rest. FontAndIconSettings reuses the static tables and loadColorIcon to label its summary
 * row.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.MenuItem2;
import cn.belrotor.lib.DrawableUtils;

import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.R;
import hk.com.dratero.android.Settings;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class FontColorSettings extends AbsSettingsActivity implements
        OnItemClickListener {

    /**
     * fontColorValues, fontColorLabels and fontColorIcons are parallel arrays: one index selects a
     * row's value, label and icon, so all three must keep the same length and order.
     */
    public static final int[] fontColorValues = {0xFFFFFFFF, 0xFF000000, 0xFFFF2D55, 0xFFFFCC00,
            0xFF4CD964, 0xFF007AFF, 0xFFFF9500};

    public static final int[] fontColorLabels = {R.string.font_color_white, R.string.font_color_black,
            R.string.font_color_pink, R.string.font_color_yellow, R.string.font_color_green,
            R.string.font_color_blue, R.string.font_color_croci};

    public static final int[] fontColorIcons = {R.drawable.ic_fontcolor_white, R.drawable.ic_fontcolor_black,
            R.drawable.ic_fontcolor_pink, R.drawable.ic_fontcolor_yellow, R.drawable.ic_fontcolor_green,
            R.drawable.ic_fontcolor_blue, R.drawable.ic_fontcolor_orange};

    private List colorItems;
    private int selectedIndex;
    private SharedPreferences prefs;
    private IosLikeListContainer colorContainer;
    private Intent intent;
    private int initialColor;

    @Override
    protected void initContent() {
        prefs = SettingsHelper.getInstance(this).getPreferences();
        intent = getIntent();
        initialColor = intent.getIntExtra("font_color", Launcher.fontColor);

        this.setTitle(R.string.font_color);

        colorContainer = new IosLikeListContainer(this);
        colorItems = new ArrayList();

        for (int i = 0; i < fontColorLabels.length; i++) {
            MenuItem2 item = new MenuItem2("font_color_" + i,
                    13, null, getString(fontColorLabels[i]),
                    "false",
                    null);
            Drawable icon = loadColorIcon(getResources(), i);
            item.setDrawables(icon, null, null, null);

            // If no value equals the incoming color, no row is checked and selectedIndex stays 0.
            if (initialColor == fontColorValues[i]) {
                selectedIndex = i;
                item.value = "true";                
            }
            colorItems.add(item);
        }

        colorContainer.setItems(colorItems);
        colorContainer.getListView().setOnItemClickListener(this);

        this.addView(colorContainer);
    }

    /**
     * Decodes a new bitmap on every call; position must be a valid index into fontColorIcons.
     */
    public static Drawable loadColorIcon(Resources res, int position) {
        Bitmap bitmap = BitmapFactory.decodeResource(res, fontColorIcons[position]);
        return DrawableUtils.fromBitmap(bitmap);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Even a tap on the already checked row returns its color and closes the screen.
        if (selectedIndex != position) {
            MenuItem2 oldItem = (MenuItem2) colorItems
                    .get(selectedIndex);
            MenuItem2 newItem = (MenuItem2) colorItems.get(position);
            oldItem.value = "false";
            newItem.value = "true";
            colorContainer.refresh();
            selectedIndex = position;
        }
        finishWithColor(position);
    }

    private void finishWithColor(int position) {
        Intent intent = new Intent();
        // Position 0 is the entry labelled white in fontColorLabels; choosing it turns auto
        // adjustment on, and any other color turns it off.
        if (position == 0) {
            prefs.edit().putBoolean(Settings.AUTO_ADJUST_FOR_DARK_WALLPAPER, true).commit();
        } else {
            prefs.edit().putBoolean(Settings.AUTO_ADJUST_FOR_DARK_WALLPAPER, false).commit();
        }
        intent.putExtra("font_color", fontColorValues[position]);
        setResult(RESULT_OK, intent);
        finish();
    }
}

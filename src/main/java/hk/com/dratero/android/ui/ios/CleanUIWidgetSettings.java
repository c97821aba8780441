/*
 * Lets the user pick one of four widget layer modes from a radio list. On API 14 and later, a
 * second section picks a widget effect and is shown only while mode 1 is selected. The chosen mode
 * lives in currentMode until saveLayerMode stores it in "widget_layer_mode", shows a toast, blocks
 * for two seconds and restarts the launcher; an unchanged mode writes nothing. The effect row
 * shows a title from WidgetEffectSettings.effectTitles, and a result carrying
 * "widget_effect_position" updates that row and stores the position at once.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.PackageHelper;
import hk.com.dratero.android.R;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;
import hk.com.dratero.android.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CleanUIWidgetSettings extends AbsSettingsActivity implements
        OnItemClickListener {

    Context context;

    private SharedPreferences prefs;

    private List modeItems;
    private List effectItems;
    private IosLikeListContainer modeContainer;
    private IosLikeListContainer effectContainer;

    private MenuItem2 effectItem;
    int effectPosition;

    private int savedMode;
    private int currentMode;
    private int selectedIndex;

    private boolean effectSupported = false;
    /**
     * modeValues, modeLabels and the mode rows share indexes; because each value equals its index,
     * a row position maps straight to its mode.
     */
    private int[] modeValues = {0, 1, 2, 3};

    private int[] modeLabels = {R.string.widget, R.string.widget_layer_all, R.string.widget_layer_drawer, R.string.none};

    @Override
    protected void initContent() {
        context = this;
        prefs = SettingsHelper.getInstance(this).getPreferences();
        
        this.setTitle(R.string.apply_layer_title);

        Button sure = this.getRightButton();
        // The Done button's listener receives this activity.
        sure.setOnClickListener(new SaveAndFinishListener(this));
        setRightButtonText(getString(R.string.button_done_text));
        sure.setVisibility(View.VISIBLE);
        addModeSection();
        if (PackageHelper.getSdkVersion() >= 14) {
        	effectSupported = true;
        	addEffectSection();
        }
        // Applies the stored mode's visibility on open. Below API 14, effectContainer is null and
        // the call returns at once.
        updateEffectVisibility(savedMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK && intent != null) {
            effectPosition = intent.getIntExtra("widget_effect_position",
                    9);
            effectItem.setTag(getString(WidgetEffectSettings.effectTitles[effectPosition]));
            effectContainer.refresh();

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("widget_effect_position", effectPosition);
            editor.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Re-tapping the checked row does nothing, since its mode equals currentMode.
        int mode = modeValues[position];
        if (currentMode != mode) {
            selectMode(position);
        }
    }

    private void selectMode(int position) {
        // Unchecks the previously selected row and checks the new one, then updates the effect
        // section for the new mode without saving anything.
        MenuItem2 oldItem = (MenuItem2) modeItems.get(selectedIndex);
        MenuItem2 newItem = (MenuItem2) modeItems.get(position);

        oldItem.value = "false";
        newItem.value = "true";

        currentMode = modeValues[position];
        selectedIndex = position;

        modeContainer.refresh();
        updateEffectVisibility(currentMode);
    }

    private void updateEffectVisibility(int mode) {
        if (effectContainer == null) {
            return;
        }

        // The effect section is visible only for mode 1 on a supported SDK; every other mode hides
        // it with GONE, so it takes no space.
        if (mode == 1 && effectSupported) {
            effectContainer.setVisibility(View.VISIBLE);
        } else {
            effectContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    final void saveLayerMode() {
        // Nothing is written or restarted when the selection matches the mode read at startup.
        if (currentMode != savedMode) {
            prefs.edit().putInt("widget_layer_mode", currentMode).commit();

            String toastText = getString(R.string.apply_layer_toast_text);
            int toastDuration = 2000;
            showToastAndRestart(context, toastText, toastDuration);
        }
    }

    /**
     * The toast runs on its own thread while this thread sleeps for toastDuration ms. An interrupt
     * prints a stack trace, and the restart still follows.
     */
    public void showToastAndRestart(Context context, String text, int toastDuration) {
        showToast(context, text);

        try {
            Thread.sleep(toastDuration);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        AppUtils.restartLauncher(context);
    }

    private void showToast(Context context, String text) {
        Thread thread = new ContextToastThread(this, "toast", context, text);
        thread.start();
    }

    private void addModeSection() {
        modeContainer = new IosLikeListContainer(this);
        modeItems = new ArrayList();

        String key = "widget_layer_mode";
        if (prefs.contains(key)) {
        }
        // A missing key defaults to mode 1. If the stored value is not 0 to 3, no row is checked
        // and selectedIndex stays 0.
        savedMode = prefs.getInt(key, 1);
        currentMode = savedMode;

        for (int i = 0; i < modeValues.length; i++) {
            if (modeValues[i] == savedMode) {
                modeItems.add(new MenuItem2("mode_" + i,
                        4,
                        null,
                        context.getString(modeLabels[i]),
                        "true",
                        null));
                selectedIndex = i;
            } else {
                modeItems.add(new MenuItem2("mode_" + i,
                        4,
                        null,
                        context.getString(modeLabels[i]),
                        "false",
                        null));
            }
        }

        modeContainer.setItems(modeItems);
        modeContainer.getListView().setOnItemClickListener(this);
        modeContainer.setDescription(getString(R.string.apply_layer_description));
        addView(modeContainer);
    }

    private void addEffectSection() {
        effectPosition = prefs.getInt("widget_effect_position",
                0);

        effectContainer = new IosLikeListContainer(this);
        effectItems = new ArrayList();

        effectItem = new MenuItem2("widget_effect_settings",
                1,
                null,
                getString(R.string.widget_effect_settings),
                null,
                null);
        // The stored position indexes effectTitles directly, so a value outside that array's range
        // throws ArrayIndexOutOfBoundsException here.
        effectItem.setTag(getString(WidgetEffectSettings.effectTitles[effectPosition]));

        effectItems.add(effectItem);
        effectContainer.setItems(effectItems);
        // Effect-row clicks go to a separate listener that is given this activity.
        effectContainer.getListView().setOnItemClickListener(new WidgetEffectItemClickListener(this));
        addView(effectContainer);
    }
}

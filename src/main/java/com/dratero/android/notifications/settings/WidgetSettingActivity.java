/*
 * Lets the user pick an app widget for each of three slots (weather, stock and data) and sends the
 * chosen widget's view to the notification status bar. Tapping a slot allocates a widget id and
 * opens the system picker. The result flows through onActivityResult and createWidgetView, through
 * the widget's configure activity if it has one, to getWidgetView. getWidgetView saves the id for
 * the slot and hands the status bar a host view. pendingSlot tells getWidgetView which slot an id
 * belongs to, so every caller sets it first. Toggles save each slot's visibility, and the skip
 * flags stop onResume from reloading saved widgets right after a pick.
 */
package com.dratero.android.notifications.settings;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeToggleButton;
import cn.belrotor.ioslikeui.LayoutMetrics;
import cn.belrotor.ioslikeui.OnCheckedChangeListener;
import cn.belrotor.ioslikeui.graphics.DisplayUtils;
import cn.belrotor.ioslikeui.graphics.ShapeDrawables;

import com.dratero.android.notifications.DimenIds;
import com.dratero.android.notifications.DrawableResIds;
import com.dratero.android.notifications.LayoutIds;
import com.dratero.android.notifications.NotificationController;
import com.dratero.android.notifications.StringIds;
import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.settings2.NotificationSettings;
import com.dratero.android.notifications.statusbar.NotificationStatusBar;

public class WidgetSettingActivity extends AbsSettingsActivity implements View.OnClickListener, View.OnTouchListener, OnCheckedChangeListener {
    public static final String WIDGET_ID = "widget_id";
    /**
     * View id of the slot button that the next widget id is bound to; getWidgetView routes by it,
     * so it must be set before each call.
     */
    private int pendingSlot;
    private LinearLayout weatherSection;
    private LinearLayout stockSection;
    private LinearLayout dataSection;
    private RelativeLayout weatherButton;
    private RelativeLayout stockButton;
    private RelativeLayout dataButton;
    private ImageView weatherIcon;
    private ImageView stockIcon;
    private ImageView dataIcon;
    private TextView weatherLabel;
    private TextView stockLabel;
    private TextView dataLabel;
    private TextView weatherHint;
    private TextView stockHint;
    private TextView dataHint;
    private TextView titleLabel;
    private Button doneButton;
    private IosLikeToggleButton weatherToggle;
    private IosLikeToggleButton stockToggle;
    private IosLikeToggleButton dataToggle;
    private Typeface typeface;
    private View weatherContainer;
    private View stockContainer;
    private View dataContainer;
    /**
     * The single host that allocates, deletes and creates views for the widget ids of all three
     * slots.
     */
    private AppWidgetHost widgetHost = null;
    private AppWidgetManager widgetManager = null;
    /**
     * Set by onActivityResult so the resume after a pick skips reloading once; onResume clears a
     * flag whenever it does not reload that slot.
     */
    private boolean weatherSkip = false;
    private boolean stockSkip = false;
    private boolean dataSkip = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.widgetSettings);

        enableReturnButton(true);
        setTitle(getResources().getString(StringIds.widgetSettingsTitle));

        typeface = DisplayUtils.getLightTypeface(this);

        weatherSection = (LinearLayout) findViewById(ViewIds.weatherSection);
        weatherButton = (RelativeLayout) findViewById(ViewIds.weatherButton);
        stockButton = (RelativeLayout) findViewById(ViewIds.stockButton);
        dataButton = (RelativeLayout) findViewById(ViewIds.dataButton);
        stockSection = (LinearLayout) findViewById(ViewIds.stockSection);
        dataSection = (LinearLayout) findViewById(ViewIds.dataSection);
        doneButton = (Button) findViewById(ViewIds.doneButton);
        weatherToggle = (IosLikeToggleButton) findViewById(ViewIds.weatherToggle);
        stockToggle = (IosLikeToggleButton) findViewById(ViewIds.stockToggle);
        dataToggle = (IosLikeToggleButton) findViewById(ViewIds.dataToggle);

        weatherIcon = (ImageView) findViewById(ViewIds.weatherIcon);
        stockIcon = (ImageView) findViewById(ViewIds.stockIcon);
        dataIcon = (ImageView) findViewById(ViewIds.dataIcon);
        // One circle drawable is shared as the first background of all three icons; touches later
        // replace it per icon.
        BitmapDrawable drawable = ShapeDrawables.createCircleDrawable(this);
        weatherIcon.setBackgroundDrawable(drawable);
        stockIcon.setBackgroundDrawable(drawable);
        dataIcon.setBackgroundDrawable(drawable);

        weatherContainer = findViewById(ViewIds.weatherContainer);
        stockContainer = findViewById(ViewIds.stockContainer);
        dataContainer = findViewById(ViewIds.dataContainer);

        weatherLabel = (TextView) findViewById(ViewIds.weatherLabel);
        stockLabel = (TextView) findViewById(ViewIds.stockLabel);
        dataLabel = (TextView) findViewById(ViewIds.dataLabel);
        weatherHint = (TextView) findViewById(ViewIds.weatherHint);
        stockHint = (TextView) findViewById(ViewIds.stockHint);
        dataHint = (TextView) findViewById(ViewIds.dataHint);

        // 动态设置字体大小及字体
        weatherLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.itemTextSize);
        stockLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.itemTextSize);
        dataLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.itemTextSize);
        weatherHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.itemTextSize);
        stockHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.itemTextSize);
        dataHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.itemTextSize);
        weatherLabel.setTypeface(typeface);
        stockLabel.setTypeface(typeface);
        dataLabel.setTypeface(typeface);
        weatherHint.setTypeface(typeface);
        stockHint.setTypeface(typeface);
        dataHint.setTypeface(typeface);

        titleLabel = (TextView) findViewById(ViewIds.titleLabel);
        titleLabel.setText(getResources().getString(StringIds.widgetSettingsHint));
        titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.titleTextSize);

        //动态设置margin
        ((LinearLayout.LayoutParams) weatherSection.getLayoutParams()).setMargins(0, LayoutMetrics.sectionTopMargin + LayoutMetrics.topInset, 0, 0);
        ((LinearLayout.LayoutParams) stockSection.getLayoutParams()).setMargins(0, LayoutMetrics.sectionTopMargin, 0, 0);
        ((LinearLayout.LayoutParams) dataSection.getLayoutParams()).setMargins(0, LayoutMetrics.sectionTopMargin, 0, 0);
        ((LinearLayout.LayoutParams) titleLabel.getLayoutParams()).setMargins(LayoutMetrics.horizontalMargin, LayoutMetrics.titleTopMargin, LayoutMetrics.horizontalMargin, 0);

        // Each slot button gets both listeners. onTouch only changes the icon background and
        // returns false, so the click still fires.
        weatherButton.setOnClickListener(this);
        weatherButton.setOnTouchListener(this);
        stockButton.setOnClickListener(this);
        stockButton.setOnTouchListener(this);
        dataButton.setOnClickListener(this);
        dataButton.setOnTouchListener(this);
        doneButton.setOnClickListener(this);
        weatherToggle.setOnCheckedChangeListener(this);
        stockToggle.setOnCheckedChangeListener(this);
        dataToggle.setOnCheckedChangeListener(this);

        // The host and manager must exist before any click, resume or result handler reaches
        // switchWidgetIntent or getWidgetView.
        widgetHost = new AppWidgetHost(this, 1024);
        widgetManager = AppWidgetManager.getInstance(this);



    }

    @Override
    protected void onResume() {
        super.onResume();
        // The toggles mirror the saved settings each time the screen comes back.
        boolean isWeatherEnable = NotificationSettings.isShowWeather(this);
        boolean isStockEnable = NotificationSettings.isShowStock(this);
        boolean isDataEnable = NotificationSettings.isShowData(this);

        weatherToggle.setChecked(isWeatherEnable);
        stockToggle.setChecked(isStockEnable);
        dataToggle.setChecked(isDataEnable);

        // Reloads the saved weather widget unless a pick just finished. pendingSlot is set before
        // getWidgetView because that method routes the id by it. Example: after a pick,
        // weatherSkip is true, so this resume only resets it to false and the next resume reloads.
        if(isWeatherEnable&&!weatherSkip) {

            try {
                int id = NotificationSettings.getWeatherWidgetId(this);
                pendingSlot = ViewIds.weatherButton;
                getWidgetView(id);
            }catch(Exception e) {
                e.printStackTrace();
            }catch (OutOfMemoryError o) {

            }
        }else weatherSkip = false;

        if(isStockEnable&&!stockSkip) {

            try {
                int id = NotificationSettings.getStockWidgetId(this);
                pendingSlot = ViewIds.stockButton;
                getWidgetView(id);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }else stockSkip = false;

        if(isDataEnable&&!dataSkip) {

            try {
                int id = NotificationSettings.getDataWidgetId(this);
                pendingSlot = ViewIds.dataButton;
                getWidgetView(id);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }else dataSkip = false;
        // Visibility is applied after the reloads, from the same saved flags.
        changeLayout(isWeatherEnable, weatherContainer, weatherButton);
        changeLayout(isStockEnable, stockContainer, stockButton);
        changeLayout(isDataEnable, dataContainer, dataButton);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.doneButton) {

            finish();
        } else if (v.getId() == ViewIds.weatherButton) {
            // Records which slot the picker result will fill before the picker opens.
            pendingSlot = ViewIds.weatherButton;
            switchWidgetIntent();
        } else if (v.getId() == ViewIds.stockButton) {
            pendingSlot = ViewIds.stockButton;
            switchWidgetIntent();
        } else if (v.getId() == ViewIds.dataButton) {
            pendingSlot = ViewIds.dataButton;
            switchWidgetIntent();
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == ViewIds.weatherButton) {
            setTouchBackground(event.getAction(), weatherIcon);
        } else if (v.getId() == ViewIds.stockButton) {
            setTouchBackground(event.getAction(), stockIcon);
        } else if (v.getId() == ViewIds.dataButton) {
            setTouchBackground(event.getAction(), dataIcon);
        }
        // Returning false leaves the event to the button's click listener.
        return false;
    }

    @Override
    public void onCheckedChanged(IosLikeToggleButton button, boolean isChecked) {
        if (button.getId() == ViewIds.weatherToggle) {
            // Saves the new state, updates visibility, then rebinds the saved widget id.
            // getWidgetView then sends the view to the status bar when on, or calls
            // setCurrentPackage with the slot key when off.
            NotificationSettings.setShowWeather(this, isChecked);
            changeLayout(isChecked, weatherContainer, weatherButton);
            pendingSlot = ViewIds.weatherButton;
            try {
                int id = NotificationSettings.getWeatherWidgetId(this);
                getWidgetView(id);
            }catch(Exception e) {
                e.printStackTrace();
            }catch(OutOfMemoryError o) {

            }

        } else if (button.getId() == ViewIds.stockToggle) {
            NotificationSettings.setShowStock(this, isChecked);
            changeLayout(isChecked, stockContainer, stockButton);
            pendingSlot = ViewIds.stockButton;
            try {
                int id = NotificationSettings.getStockWidgetId(this);
                getWidgetView(id);
            }catch(Exception e) {
                e.printStackTrace();
            }
        } else if (button.getId() == ViewIds.dataToggle) {
            NotificationSettings.setShowData(this, isChecked);
            changeLayout(isChecked, dataContainer, dataButton);
            pendingSlot = ViewIds.dataButton;
            try {
                int id = NotificationSettings.getDataWidgetId(this);
                getWidgetView(id);
            }catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows or hides the container and its button together; GONE means a hidden slot takes no
     * space.
     */
    public void changeLayout(boolean isChecked, View child, View btn) {
        if (isChecked) {
            child.setVisibility(View.VISIBLE);
            btn.setVisibility(View.VISIBLE);
        } else {
            child.setVisibility(View.GONE);
            btn.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, cancelled or not, sets all three skip flags, so the resume that follows
        // does not reload saved widgets over the one just handled. The internal call from
        // createWidgetView sets them too.
        createWidgetView(data, requestCode, resultCode);
        weatherSkip = true;
        stockSkip = true;
        dataSkip = true;

    }

    @Override
    protected void initContent() {

    }


    /**
     * 设置touch时的背景
     */
    private void setTouchBackground(int action, View v) {
        // ACTION_DOWN is not handled, so the touched background appears only once the finger
        // moves; release or cancel restores the normal one.
        switch (action) {
            case MotionEvent.ACTION_MOVE:
            v.setBackgroundResource(DrawableResIds.touchedBackground);
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            v.setBackgroundResource(DrawableResIds.normalBackground);
            break;
        }
    }

    public void switchWidgetIntent() {
        Intent addIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        // The id is allocated before the picker opens, and createWidgetView deletes it if the user
        // cancels.
        int appWidgetId = widgetHost.allocateAppWidgetId();

        addIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Request code 1 marks a picker result in createWidgetView.
        startActivityForResult(addIntent, 1);
    }

    public void createWidgetView(Intent data, int requestCode, int resultCode) {
        // On a cancel from either step, the id carried back in data is freed. With no data,
        // nothing is freed.
        if (resultCode == RESULT_CANCELED) {
            if (data != null) {
                int cancelledId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                if (cancelledId != AppWidgetManager.INVALID_APPWIDGET_ID) widgetHost.deleteAppWidgetId(cancelledId);
            }
            return;
        }

        switch (requestCode) {

            case 1:
            final int appWidgetId = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetInfo(appWidgetId);
                // A widget with a configure activity has it launched with request code 2. Others
                // go straight to step 2 through onActivityResult with RESULT_OK and the same data,
                // which still holds the id.
                if (appWidgetInfo.configure != null) {
                    Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
                    intent.setComponent(appWidgetInfo.configure);
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    startActivityForResult(intent, 2);
                } else {
                    onActivityResult(2, Activity.RESULT_OK, data);
                }
            }
            break;


            // Step 2: the finished widget id is bound to the slot in pendingSlot.
            case 2:
            loadWidgetFromIntent(data);
            break;

        }
    }

    private void loadWidgetFromIntent(Intent data) {
        Bundle extras = data.getExtras();
        // -1 is the default when the extra is absent, and getWidgetView does nothing for -1.
        final int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        try {
            getWidgetView(appWidgetId);
        }catch(Exception e) {
            e.printStackTrace();
        }catch(OutOfMemoryError o) {

        }
    }

    public void getWidgetView(int appWidgetId) {

        // Example: pendingSlot is the stock button, the id is 42 and stock is shown. The id is
        // saved with setStockWidgetId, and the host view goes to the status bar under
        // "stock_widget_id". With stock hidden, only setCurrentPackage("stock_widget_id") is
        // called after saving.
        if (appWidgetId != -1) {
            AppWidgetProviderInfo appWidgetInfo = widgetManager.getAppWidgetInfo(appWidgetId);
            AppWidgetHostView hostView = widgetHost.createView(this, appWidgetId, appWidgetInfo);
            // Called on every load so the host keeps receiving widget updates for the views it
            // creates.
            widgetHost.startListening();
            NotificationController controller = NotificationController.getInstance(this);
            NotificationStatusBar statusBar = controller.getStatusBarController();
            // The flags are read fresh from settings, so a toggle saved just before this call
            // already counts.
            boolean isWeatherEnable =  NotificationSettings.isShowWeather(this);
            boolean isStockEnable =  NotificationSettings.isShowStock(this);
            boolean isDataEnable =  NotificationSettings.isShowData(this);
            // If pendingSlot matches no slot button, the view is created but no id is saved.
            if(pendingSlot == ViewIds.weatherButton) {
                NotificationSettings.setWeatherWidgetId(this, appWidgetId);
                if(isWeatherEnable) statusBar.updateAppWidget(hostView, "weather_widget_id", appWidgetInfo);
                else statusBar.setCurrentPackage("weather_widget_id");

            }else if(pendingSlot == ViewIds.stockButton) {
                NotificationSettings.setStockWidgetId(this, appWidgetId);
                if(isStockEnable) statusBar.updateAppWidget(hostView, "stock_widget_id", appWidgetInfo);
                else statusBar.setCurrentPackage("stock_widget_id");
            }else if(pendingSlot == ViewIds.dataButton) {
                NotificationSettings.setDataWidgetId(this, appWidgetId);
                if(isDataEnable) statusBar.updateAppWidget(hostView, "data_widget_id", appWidgetInfo);
                else statusBar.setCurrentPackage("data_widget_id");

            }
        }
    }

    /**
     * Converts a pixel size to a cell count, using the smaller of cell width and cell height as
     * the unit. (size + unit) / unit equals size / unit + 1 in integer math. Example: unit 100,
     * width 250 and height 90 give {3, 1}; width 0 still gives 1.
     */
    public int[] rectToCell(int width, int height) {
        Resources r = getResources();
        int smallerSize = Math.min(r.getDimensionPixelSize(DimenIds.cellWidth),
        r.getDimensionPixelSize(DimenIds.cellHeight));
        return new int[]{
        (width + smallerSize) / smallerSize, (height + smallerSize) / smallerSize
        };
    }

}

/*
 * Builds the main lock screen page: a digital clock and date, a notification center page, a
 * highlight line, a status icon, and an emergency-call variant with a title and subtitle. It can
 * also host an app widget with a music volume bar. The constructor inflates the layout and ties
 * the volume seek bar to the music stream. It then calls updateLayout, which sizes margins and
 * text as fractions of the screen's shortest and longest side; onAttachedToWindow runs it again
 * and loads the widget if the setting is on. The remaining methods switch visibility, often with
 * alpha fades, among the normal views, a locked-status view showing the battery level, and the
 * widget views. These views share emergencyMode, dateTopMargin and hasOwnWidget.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.app.Notification;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dratero.android.locker.LayoutIds;
import com.dratero.android.locker.LockerController;
import com.dratero.android.locker.LockerIds;
import com.dratero.android.locker.LockerStrings;
import com.dratero.android.locker.settings2.LockScreenView;
import com.dratero.android.locker.settings2.LockerPrefs;
import com.dratero.android.locker.theme.LockerPageCallback;
import mobi.ralvoto.statusbar.StatusBarManager2;
import mobi.ralvoto.statusbar.util.DensityUtils;
import mobi.ralvoto.statusbar.widget.Ios7FmBattery;
import org.ralvoto.uihelper.ThemeHelper;

public class Ios7PageMain extends RelativeLayout implements LockerPageCallback {
    private final String logTag = "Ios7PageMain";
    
    /**
     * Kept from construction and used for resources, preferences, theme colours and system
     * services throughout.
     */
    private final Context context;
    /**
     * Theme helper fetched under "key_locker"; it supplies the info text colour in updateLayout
     * and showLockedStatus.
     */
    private ThemeHelper uiHelper;
    private final FmDigitalClock digitalClock;
    final DateTextView dateText;
    private final SrounddedTextView titleText;
    private final SrounddedTextView subtitleText;
    private final FmHighlightTextView highlightText;
    private final ImageView statusIcon;
    private final View bottomView;
    private final TextView infoText;
    private final Ios7FmBattery batteryView;
    /**
     * Holds at most one hosted widget view, because setWidgetView clears it before adding a new
     * one.
     */
    final WidgetLineaLayout widgetContainer;
    private final WidgetTouchArea touchArea;
    private final SeekBar volumeSeekBar;
    final Ios7PageCenter centerPage;
    
    /**
     * Filled from the shortest screen side, so layout fractions stay in portrait terms whatever
     * the current orientation.
     */
    private int screenWidth;
    /**
     * Filled from the longest screen side; half of it is the baseline that splits the page for the
     * center page and touch area.
     */
    private int screenHeight;
    /**
     * Date top margin in pixels, saved by updateLayout so that widget sizing and the center-page
     * reset can reuse it later.
     */
    private int dateTopMargin=0;
    /**
     * Audio service handle used by the seek bar listener to write the music stream volume.
     */
    final AudioManager audioManager;
 
    
    /**
     * Holds the volume seek bar; hidden at construction and shown only for a widget whose provider
     * package matches this app.
     */
    final LinearLayout seekBarContainer;
    private final int baseOffset = 0;
    
    /**
     * Set by loadWidget when the widget provider's package equals this app's package; it decides
     * whether the seek bar fades in and out with the widget.
     */
    private boolean hasOwnWidget = false;
    
    /**
     * Created lazily by the first loadWidget with a valid id and reused afterwards; onDestroy
     * stops it listening if it exists.
     */
    private AppWidgetHost widgetHost;
    
    private final int defaultState = 0;
    
    public Ios7PageMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater li = LayoutInflater.from(context);
        uiHelper = ThemeHelper.getInstance(this.context, "key_locker");
        // The layout is inflated before any findViewById, because every view field below comes
        // from it and the casts assume those view types.
        li.inflate(LayoutIds.ios7_page_main, this, true);
        setDrawingCacheEnabled(true);
        digitalClock = (FmDigitalClock) findViewById(LockerIds.digital_clock);
        dateText = (DateTextView) findViewById(LockerIds.date_text);
        titleText = (SrounddedTextView) findViewById(LockerIds.title_text);
        subtitleText = (SrounddedTextView) findViewById(LockerIds.subtitle_text);
        highlightText = (FmHighlightTextView) findViewById(LockerIds.highlight_text);
        statusIcon = (ImageView) findViewById(LockerIds.status_icon);
        bottomView = findViewById(LockerIds.bottom_view);

        batteryView = (Ios7FmBattery) findViewById(LockerIds.battery_view);
        infoText = (TextView) findViewById(LockerIds.info_text);
        widgetContainer = (WidgetLineaLayout) findViewById(LockerIds.widget_container);
        seekBarContainer = (LinearLayout) findViewById(LockerIds.seekbar_container);
        touchArea = (WidgetTouchArea) findViewById(LockerIds.widget_touch_area);
        volumeSeekBar = (SeekBar) findViewById(LockerIds.volume_seekbar);
        // The seek bar row starts hidden; only showWidgetView makes it visible.
        seekBarContainer.setVisibility(View.GONE);
        centerPage = (Ios7PageCenter) findViewById(LockerIds.center_page);
        // The slide listener holds this page, so the center page can call back into it when a
        // notification is slid.
        centerPage.setOnNotificationSlidListener(new PageSliderListener(this));
        
        audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        // The seek bar range matches the music stream exactly, so each progress step is one volume
        // index. For example, max 15 and current 7 give a bar from 0 to 15 at 7.
        int maxValue = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentValue = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        
        System.out.println("max value  "+maxValue+"  currentValue  "+currentValue);
        
        volumeSeekBar.setMax(maxValue);
        volumeSeekBar.setProgress(currentValue);
        
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for programmatic setProgress calls too, not just drags, so setting the bar
                // in showWidgetView writes the same volume back. Flags 0 means no system volume
                // panel is shown.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        
        screenWidth = LockerPrefs.getShortestScreenSide(context);
        screenHeight = LockerPrefs.getLongestScreenSide(context);
        // The emergencyMode and handler field initialisers have already run before this body, so
        // updateLayout sees emergencyMode false here.
        updateLayout();

    }

    /**
     * Converts fixed fractions into pixel margins and sizes, then applies one of two layouts:
     * emergency when emergencyMode is set, otherwise the common one. It is rerun on attach and on
     * every emergency-mode change, so it must set every visibility it relies on.
     */
    private void updateLayout() {
        // top margins
        double time_top_margin_percent = 0.11458333333333333;
        double date_top_margin_percent = 0.028125;
        double highlight_top_margin_percent = 0.5072916666666667;
        
        double right_margin_percent = 0.021875;
        double bottom_margin_percent = 0.014583333333333334;
        float battery_margin_top_percent = 0.1F;
        
        double title_text_size_percent = 0.1125;
        double subtitle_text_size_percent = 0.053125;

        // Heights are fractions of the long side and widths of the short side. With a 540 by 960
        // screen: time margin 110, date margin 27, highlight 486, baseline 480.
        int time_top_margin = (int) (time_top_margin_percent * screenHeight);
        int date_top_margin = (int) (date_top_margin_percent * screenHeight);
        // The date margin is saved so that setWidgetVisible, showWidgetView and
        // setIos7CenterPageHeight can position views relative to it later.
        this.dateTopMargin=date_top_margin;
        int title_top_margin = (int) (0.13125 * screenHeight);
        int subtitle_top_margin = (int) (0.022916666666666665 * screenHeight);
        int highlight_top_margin = (int) (highlight_top_margin_percent * screenHeight);
        int status_margin_right = (int) (right_margin_percent * screenWidth);
        int status_margin_bottom = (int) (bottom_margin_percent * screenHeight);
        int battery_margin_top = (int) (battery_margin_top_percent * screenHeight);
        
        int title_text_size = (int) (title_text_size_percent * screenWidth);
        int subtitle_text_size = (int) (subtitle_text_size_percent * screenWidth);
        int dateText_textsize = (int) (0.035416666666666666 * screenHeight);
        int infoText_textsize = (int) (0.035416666666666666 * screenHeight);
        // Half the long side; the touch area height and the bottom edge of the center page are
        // tied to it.
        int baseline = screenHeight / 2;
        
        System.out.println("time_top_margin  "+time_top_margin+" date_top_margin "+date_top_margin+"highlight_top_margin  "+highlight_top_margin+" battery_margin_top "+battery_margin_top);
        // time margin top
        RelativeLayout.LayoutParams dclock_params = (RelativeLayout.LayoutParams) digitalClock.getLayoutParams();
        dclock_params.setMargins(0, time_top_margin, 0, 0);
        digitalClock.setLayoutParams(dclock_params);

        
        // Sized in raw pixels so the value computed from the screen height is used without density
        // scaling.
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, infoText_textsize);
        infoText.setTypeface(LockerPrefs.getLightTypeface(context));
        infoText.setTextColor(uiHelper.getTextColor());
        
        // date config
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateText_textsize);
        RelativeLayout.LayoutParams dateText_params = (RelativeLayout.LayoutParams) dateText.getLayoutParams();
        dateText_params.setMargins(0, date_top_margin, 0, 0);
        dateText.setLayoutParams(dateText_params);
        // modify the emergency call layout
        if (emergencyMode) {
            centerPage.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);
            
            String name = LockerPrefs.getDeviceName(context);
            String suffix = context.getResources().getString(LockerStrings.emergency_title_suffix);
            String title = name + suffix;

            // shorten the name until the title fits the screen width
            int textWidth = (int) LockerPrefs.measureTextWidth(title, title_text_size);
            int maxWidth = screenWidth;
            // Each pass drops two characters, or one when only one is left, and re-measures name +
            // "..." + suffix. For example, a 10-character name too wide at 10 and 8 but fitting at
            // 6 ends as a 6-character name, "..." and the suffix. With an empty name the loop
            // stops and keeps the last title even if it is still too wide.
            while (textWidth > maxWidth) {
                int length = name.length();
                if (length >= 2) {
                    name = name.substring(0, length - 2);
                    title = name + "..." + context.getResources().getString(LockerStrings.emergency_title_suffix);
                }
                else if (length >= 1) {
                    name = name.substring(0, length - 1);
                    title = name + "..." + context.getResources().getString(LockerStrings.emergency_title_suffix);
                }
                else {
                    break;
                }
                textWidth = (int) LockerPrefs.measureTextWidth(title, title_text_size);
            }
            titleText.setColorType(1);
            titleText.setText(title);
            titleText.setTextSize(title_text_size);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
            lp.setMargins(0, title_top_margin, 0, 0);
            titleText.setLayoutParams(lp);

            subtitleText.setColorType(1);
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(context.getResources().getString(LockerStrings.emergency_subtitle));
            subtitleText.setTextSize(subtitle_text_size);
            lp = (RelativeLayout.LayoutParams) subtitleText.getLayoutParams();
            lp.setMargins(0, subtitle_top_margin, 0, 0);
            subtitleText.setLayoutParams(lp);
            // modify the emergency call highlight layout
            highlightText.initLayout();
            lp = (RelativeLayout.LayoutParams) highlightText.getLayoutParams();
            // Same formula as the common branch: the date margin plus how far the highlight
            // fraction lies past the baseline. With 960 that is 27 + (486 - 480) = 33.
            lp.setMargins(0, date_top_margin + ( highlight_top_margin - baseline), 0, 0);
            highlightText.setLayoutParams(lp);

            bottomView.setVisibility(View.INVISIBLE);
            widgetContainer.setVisibility(View.GONE);
            seekBarContainer.setVisibility(View.GONE);
            digitalClock.setVisibility(View.VISIBLE);
            dateText.setVisibility(View.VISIBLE);
            statusIcon.setVisibility(View.GONE);
            return;
        }
        // modify the common layout
        titleText.setVisibility(View.GONE);
        subtitleText.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) touchArea.getLayoutParams();
        // The touch area starts at the date margin and is half the screen tall, so it covers the
        // clock and date region.
        lp.setMargins(0, date_top_margin, 0, 0);         
        lp.height=baseline;
        touchArea.setLayoutParams(lp);
        
        RelativeLayout.LayoutParams wcLp = (RelativeLayout.LayoutParams) widgetContainer.getLayoutParams();
        widgetContainer.setLayoutParams(wcLp);
        
        centerPage.setVisibility(View.VISIBLE);
        lp = (RelativeLayout.LayoutParams) centerPage.getLayoutParams();
        // The center page runs from the date margin down to the baseline. With 960 it is 27 from
        // the top and 453 tall, so its bottom edge sits at 480.
        lp.height = baseline-date_top_margin;
        lp.setMargins(0, date_top_margin, 0, 0);
        centerPage.setLayoutParams(lp);
                
        // modify the common highlight layout
        highlightText.initLayout();
        lp = (RelativeLayout.LayoutParams) highlightText.getLayoutParams();
        lp.setMargins(0, date_top_margin+(highlight_top_margin-baseline), 0, 0);
        highlightText.setLayoutParams(lp);

        bottomView.setVisibility(View.VISIBLE);
        lp = (RelativeLayout.LayoutParams) statusIcon.getLayoutParams();
        lp.rightMargin = status_margin_right;
        lp.bottomMargin = status_margin_bottom;
        // The icon box is sized from the screen: 0.084375 of 540 gives 45 wide and 0.04479 of 960
        // gives 43 tall, with margins from the right and bottom edges.
        lp.width = (int) (0.084375*screenWidth);
        lp.height = (int) (0.04479166666666667*screenHeight);
        statusIcon.setLayoutParams(lp);

        // Runs last, so the icon's visibility follows the controller's notification setting rather
        // than staying hidden from an earlier emergency layout.
        refreshStatusIcon();
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Shows or hides the status bar entry "Key_locker_status_bar" according to DensityUtils
        // each time the page is attached.
        StatusBarManager2.getInstance(context).setStatusBarVisibility("Key_locker_status_bar",
                DensityUtils.isStatusBarVisible(context) ? View.VISIBLE : View.GONE);
        // Screen sides are read again on attach, so the layout matches the current display if it
        // changed since construction.
        screenWidth = LockerPrefs.getShortestScreenSide(context);
        screenHeight = LockerPrefs.getLongestScreenSide(context);
        updateLayout();
        // The widget loads only when the widget setting is enabled; otherwise the container keeps
        // whatever view it already holds.
        if (LockerPrefs.isWidgetOpen(getContext()))
        {
            loadWidget();
        }
       
    }

    /**
     * Read by updateLayout and showNormalViews to choose between the emergency and common layouts.
     */
    private boolean emergencyMode = false;

    public void setEmergencyMode(boolean mode) {
        // Acts only on a real change, so repeated calls with the same value neither re-lay out nor
        // reset the highlight view.
        if (emergencyMode != mode) {
            emergencyMode = mode;
            updateLayout();
            highlightText.setEmergency(mode);
        }
    }

    @Override
    public void onShowLockStatus() {
        showLockedStatus();
    }

    /**
     * Message codes for the page handler: one posted by showLockedStatus after 1 second, the other
     * by onBatteryChanged after 2 seconds.
     */
    private final int msgLockerStatus = 100;
    private final int msgRefreshStatus = 101;
    /**
     * The handler is built with a reference to this page so that delayed messages can act on it.
     */
    private final Handler handler = new PageHandler(this);

    /**
     * Replaces the normal page with a battery readout: the info text shows the battery level,
     * every other view is hidden, and the status bar expand text is hidden too. It finishes by
     * posting msgLockerStatus with a 1-second delay.
     */
    private void showLockedStatus() {
        String text = context.getString(LockerStrings.battery_level_format, batteryView.getLevel());
        infoText.setText(text);
        
        //hide the widgetContainer and widget seek bar layout
        widgetContainer.setVisibility(View.GONE);
        
        // isShown is true only if the bar and all its ancestors are visible; in that case the
        // center page is also reset to its default position.
        if(seekBarContainer.isShown())
        {
            seekBarContainer.setVisibility(View.GONE);
            setIos7CenterPageHeight(centerPage,View.GONE);
        }
           
        
        titleText.setVisibility(View.GONE);
        subtitleText.setVisibility(View.GONE);
        digitalClock.setVisibility(View.GONE);
        dateText.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the center page keeps its space and the other views do
        // not shift.
        centerPage.setVisibility(View.INVISIBLE);
        highlightText.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        statusIcon.setVisibility(View.GONE);
        batteryView.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.VISIBLE);
        infoText.setTextColor(uiHelper.getTextColor());
        StatusBarManager2.getInstance(getContext()).setExpandTextVisibility("Key_locker_status_bar", View.GONE);
        handler.sendEmptyMessageDelayed(msgLockerStatus, 1000);
    }

    /**
     * Reverses showLockedStatus: the clock, date and highlight come back, the battery views are
     * hidden and the status bar expand text returns. The middle part depends on emergencyMode.
     */
    final void showNormalViews() {
        if (emergencyMode) {
            titleText.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.VISIBLE);
            centerPage.setVisibility(View.INVISIBLE);

        }
        else {
            centerPage.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.VISIBLE);
            // In the common layout the status icon is refreshed rather than shown outright, so it
            // follows the notification setting.
            refreshStatusIcon();
        }
        digitalClock.setVisibility(View.VISIBLE);
        dateText.setVisibility(View.VISIBLE);
        highlightText.setVisibility(View.VISIBLE);
        batteryView.setVisibility(View.GONE);
        infoText.setVisibility(View.GONE);
        StatusBarManager2.getInstance(getContext()).setExpandTextVisibility("Key_locker_status_bar", View.VISIBLE);
    }

    /**
     * Reads the controller's show-notifications flag each time, so a change in settings shows up
     * on the next call, for example the next time tick.
     */
    public void refreshStatusIcon() {
        LockerController controller = LockerController.getInstance(context);
        boolean showEvents = controller.isShowNotifications();
        statusIcon.setVisibility(showEvents ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLockerController(LockScreenView lockScreenView) {
        centerPage.setLockerController(lockScreenView);
    }

    @Override
    public void addNotification(String packageName, Notification notification) {
        centerPage.addNotification(packageName, notification);
    }


    @Override
    public void onStatusText(String oldPackageName, String newPackageName) {
    }

    @Override
    public void onBatteryChanged() {
        highlightText.startAnimation();
        // Only when the battery is charging is the date line turned into a battery-level text.
        // Auto-update is switched off before the text is written, and msgRefreshStatus is posted 2
        // seconds later. The highlight animation starts in every case.
        if (batteryView != null && dateText != null && batteryView.isCharging()) {
            dateText.setAutoUpdate(false);
            String text = context.getString(LockerStrings.battery_level_format, batteryView.getLevel());
            dateText.setText(text);
            handler.sendEmptyMessageDelayed(msgRefreshStatus, 2000);
        }
    }

    @Override
    public void onVolumeChanged(int streamType, int volume) {
    }

    /**
     * Stops the highlight animation and empties the center page's notification list, so
     * notifications are added again after pause.
     */
    @Override
    public void onPause() {
        highlightText.stopAnimation();
        centerPage.clearNotifications();
    }
    
    @Override
    public void onStart() {
    }
    @Override
    public void onStop() {
    }

    @Override
    public void onTimeTick() {
        refreshStatusIcon();
    }

    @Override
    public void hideWidgetArea() {
        hideWidgetView();
    }

    @Override
    public void onCenterRefresh() {
        centerPage.onCenterRefresh();
    }

    @Override
    public void onDestroy() {
        // Only a host created by loadWidget exists to stop; without a valid widget id nothing was
        // started.
        if (widgetHost != null)
        {
            widgetHost.stopListening();
        }
    }
    
    /**
     * Swaps the clock and date for the widget: the clock and date fade out over 400 ms while the
     * widget fades in over 500 ms, and the reverse on false. Unlike showWidgetView, it never
     * touches the seek bar.
     */
    public void setWidgetVisible(boolean visible)
    {
        int timeHeight;
        int dateTextHeight;
        if (visible)
        {
            // Heights come from the last layout pass and are 0 before the views have been
            // measured. For example, clock 150, date 34 and margin 27 make the container 211 tall.
            timeHeight = digitalClock.getHeight();
            dateTextHeight = dateText.getHeight();
            RelativeLayout.LayoutParams wcLp = (RelativeLayout.LayoutParams) widgetContainer.getLayoutParams();
            wcLp.height = timeHeight+dateTextHeight+dateTopMargin;
            widgetContainer.setLayoutParams(wcLp);
            // The target visibility is GONE, which setAlphaAnimation does not set directly; it is
            // handed to the animation listener with the view.
            setAlphaAnimation(digitalClock,View.GONE,1,0,400);
            setAlphaAnimation(dateText,View.GONE,1,0,400);
            setAlphaAnimation(widgetContainer,View.VISIBLE,0,1,500);
            
            
        }else
        {
            setAlphaAnimation(digitalClock,View.VISIBLE,0,1,500);
            setAlphaAnimation(dateText,View.VISIBLE,0,1,500);
            setAlphaAnimation(widgetContainer,View.GONE,1,0,400);
        }
        
    }
    
    /**
     * load the widgte which user select in the setting
     */
    public void loadWidget()
    {
        // An id of -1 means no widget is chosen, and nothing happens.
        int widgetId = LockerPrefs.getWidgetId(getContext());
        if (widgetId != -1)
        {
            // creat a widgetHost
            if (widgetHost == null)
            {
                // The host is created once with host id 1024 and reused on later loads.
                widgetHost = new AppWidgetHost(getContext(), 1024);
            }
            // get widgetManager
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(getContext());
            AppWidgetHostView view;
            try
            {
                // use the widget id to get widget info
                AppWidgetProviderInfo widgetInfo = widgetManager.getAppWidgetInfo(widgetId);
                // A null info means the manager has no widget for this id, so the method returns
                // and the container is left unchanged.
                if (widgetInfo == null)
                {
                    return;
                }
                String pakName = widgetInfo.provider.getPackageName();
                // Records whether this app provides the widget; showWidgetView and fadeOutWidget
                // use this to decide whether to show the volume bar.
                if (getContext().getPackageName().equals(pakName))
                {
                    hasOwnWidget = true;
                }else
                {
                    hasOwnWidget = false;
                }
                // make view
                view = widgetHost.createView(getContext(), widgetId, widgetInfo);
                // Listening starts after the view is created so the host receives widget updates;
                // onDestroy stops it.
                widgetHost.startListening();
    
            }
            catch (Exception e)
            {
                // On any exception or out-of-memory error the method returns before setWidgetView,
                // so the previously hosted view stays.
                e.printStackTrace();
                return;
            }
            catch (OutOfMemoryError e)
            {
                return;
            }
            setWidgetView(view);

        }
        
    }
    
    /**
     * add widget view into container
     * 
     * @param view the widget view
     */
    public void setWidgetView(AppWidgetHostView view)
    {
        if (widgetContainer != null)
        {
            // Clears the container first, so repeated loads replace the widget instead of stacking
            // views. The new view spans the full width, with its height wrapping its content,
            // centred.
            widgetContainer.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            widgetContainer.addView(view, params);
    
        }
        
    }
    
    /**
     * when acting, show widget view
     */
    public void showWidgetView()
    {
        // Runs only while the container is not on screen, so repeated calls during a touch
        // sequence do not restart the fades.
        if (!widgetContainer.isShown())
        { 
            // INVISIBLE keeps the clock and date in the layout, so their heights read just below
            // are still their measured values.
            setAlphaAnimation(digitalClock, View.INVISIBLE, 1, 0, 400);
            setAlphaAnimation(dateText, View.INVISIBLE, 1, 0, 400);
            setAlphaAnimation(widgetContainer,View.VISIBLE,0,1,500);

            int timeHeight = digitalClock.getHeight();
            int dateTextHeight = dateText.getHeight();
            RelativeLayout.LayoutParams wcLp = (RelativeLayout.LayoutParams) widgetContainer.getLayoutParams();
            // The container covers the same band as the clock, date and date margin, so the widget
            // takes their place.
            wcLp.height = timeHeight + dateTextHeight + dateTopMargin;
            widgetContainer.setLayoutParams(wcLp);

            if(hasOwnWidget)
            {
                AudioManager audioManager = (AudioManager) getContext()
                        .getSystemService(Context.AUDIO_SERVICE);
                // The bar is synced to the current music volume before it fades in. Because of the
                // change listener, this also writes that volume back.
                int max = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                volumeSeekBar.setProgress(max);
                setAlphaAnimation(seekBarContainer,View.VISIBLE,0,1,500);
            }     
        }
    }

    /**
     * when acting over, hide widget view and show time view
     */    
    public void fadeOutWidget()
    {
        // Mirror of showWidgetView: the widget fades out over 400 ms and the clock and date fade
        // in over 500 ms. The seek bar fades out only for the app's own widget.
        setAlphaAnimation(widgetContainer, View.GONE, 1, 0, 400);

        if(hasOwnWidget)
        {
            setAlphaAnimation(seekBarContainer,View.GONE,1,0,400);
        }
        setAlphaAnimation(digitalClock, View.VISIBLE, 0,1, 500);
        setAlphaAnimation(dateText, View.VISIBLE,0,1,500);
    }
    
    
    
    /**
     * hide widget view and show time view
     */
    public void hideWidgetView()
    {
        // Immediate version with no animation: the widget and seek bar are hidden and the center
        // page is restored if the bar was on screen.
        widgetContainer.setVisibility(View.GONE);
        if (seekBarContainer.isShown())
        {
            seekBarContainer.setVisibility(View.GONE);
            setIos7CenterPageHeight(centerPage, View.GONE);
        }
        digitalClock.setVisibility(View.VISIBLE);
        dateText.setVisibility(View.VISIBLE);
    }
    
    public void setIos7CenterPageHeight(View view,int visibility)
    {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) centerPage.getLayoutParams();
        int sbHeight = seekBarContainer.getHeight();
        // Acts only when view is centerPage; any other view leaves the params unchanged. VISIBLE
        // moves the top down by the seek bar height and shrinks the height by the same amount, so
        // the bottom edge stays put. For example, top 28, height 472 and bar 60 give top 88,
        // height 412. The top margin is added to, so a second VISIBLE call shifts it again. GONE
        // resets the top to dateTopMargin and the height to half the long side minus dateTopMargin.
        if (view == centerPage && visibility == View.VISIBLE)
        {
            lp.topMargin += sbHeight;
            lp.height = centerPage.getHeight() - sbHeight;
        }
        else if (view == centerPage && visibility == View.GONE)
        {
            lp.topMargin = dateTopMargin;
            lp.height = screenHeight/2 - dateTopMargin;
        }
        centerPage.setLayoutParams(lp);
       
    }
    
    /**
     * Alpha runs from fromApha to toAlpha over duration ms; callers pass 0 or 1, which widen to
     * float. VISIBLE and INVISIBLE are applied at once so the fade is drawn; any other value is
     * left to AnimationVisibilityListener.
     */
    public void setAlphaAnimation(View view,int visibility,int fromApha,int toAlpha,int duration)
    {
        AlphaAnimation aa = new AlphaAnimation(fromApha, toAlpha);
        if (visibility == View.VISIBLE)
        {
            view.setVisibility(View.VISIBLE);
        }
        else if (visibility == View.INVISIBLE)
        {
            view.setVisibility(View.INVISIBLE);
        }
        aa.setAnimationListener(new AnimationVisibilityListener(this, visibility, view));
        aa.setDuration(duration);
        // setAnimation only schedules the animation; it starts when the view is next drawn, unlike
        // startAnimation.
        view.setAnimation(aa);
    }
    
    /**
     * Set sound seekBar progress
     * @param value
     */
    public void setSoundSeekbarProgress(int value) {
        volumeSeekBar.setProgress(value);
    }
    
}

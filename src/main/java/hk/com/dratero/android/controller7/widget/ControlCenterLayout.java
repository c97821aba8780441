package hk.com.dratero.android.controller7.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import hk.com.dratero.android.controller7.ControllerManager;
import hk.com.dratero.android.controller7.IconIds;
import hk.com.dratero.android.controller7.IdRes;
import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;
import hk.com.dratero.android.music.widget.MusicWidgetForController;

/**
 * 控制中心布局，内含音量控制条，亮度控制条，音乐widget
 */
public class ControlCenterLayout extends LinearLayout implements View.OnClickListener,
		OnSeekBarChangeListener {

    /** Mode value reported while automatic brightness is off **/
    private static final int autoOffMode = 110;
    /** Mode value reported while automatic brightness is on **/
    private static final int autoOnMode = 111;
    /** Handled like autoOffMode **/
    private static final int modeSecond = 112;
    /** Handled like autoOffMode **/
    private static final int modeThird = 113;

    private Context appContext;

    private LinearLayout brightnessPanel;

    private ContentResolver contentResolver;
    private SeekBar brightnessSeekBar, volumeSeekBar;
    private ImageView toggleIcon;
    private RelativeLayout toggleContainer;

    private MusicWidgetForController musicWidget;

    private WidgetCallBack widgetCallback;

    private AudioManager audioManager;

    public ControlCenterLayout(Context context) {
        super(context);
    }

    public ControlCenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onFinishInflate() {
    	
        super.onFinishInflate();
        appContext = getContext().getApplicationContext();
        
        contentResolver = appContext.getContentResolver();
        
        brightnessSeekBar = (SeekBar) findViewById(IdRes.brightnessBar);
        volumeSeekBar = (SeekBar) findViewById(IdRes.volumeBar);
        brightnessPanel = (LinearLayout) findViewById(IdRes.brightnessPanel);
    	musicWidget = (MusicWidgetForController) findViewById(IdRes.musicWidget);
        toggleIcon = (ImageView) findViewById(IdRes.brightnessModeIcon);
        toggleContainer = (RelativeLayout) findViewById(IdRes.brightnessModeContainer);
        
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(this);

        toggleContainer.setOnClickListener(this);
        toggleIcon.setOnClickListener(this);

        // The bar spans 0..255, the range of the system screen_brightness setting; its starting
        // position comes from readBrightness, so it is never below 30.
        brightnessSeekBar.setMax(255);
        brightnessSeekBar.setProgress(readBrightness());
        brightnessPanel.setVisibility(View.VISIBLE);

        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(maxVolume);
        // One bar step per music-stream volume index, so progress can go straight to
        // setStreamVolume.
        volumeSeekBar.setProgress(currentVolume);

        // Automatic brightness is switched off every time the layout is inflated, so the system is
        // in manual mode whenever the panel is built.
        disableAutoBrightness(getContext());
        
        updateLayoutMargins();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This also fires for setProgress calls from code (fromUser is ignored), so setProgress in
        // onFinishInflate and refreshState also applies and saves the brightness.
        if (seekBar == brightnessSeekBar) {
            setScreenBrightness(progress);
        } else if (seekBar == volumeSeekBar) {
            try {
                // Flag 0 requests no system volume UI or sound. Exceptions are logged and ignored,
                // so a rejected volume change does not crash the panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Set screen brightness.
     * @param brightness The Screen brightness to set.
     */
    public void setScreenBrightness(int brightness) {
        // A progress of 0 is replaced by the stored system value (at least 30), so dragging to the
        // left end never sets brightness 0.
        if (brightness == 0) {
            brightness = readBrightness();
        } else if (brightness > 255) {
            brightness = 255;
        }
        // 0.003921569 is 1/255, mapping 0..255 to an alpha of 0..1; for example 128 gives about
        // 0.502.
        float screenBrightness = Float.valueOf(brightness) * 0.003921569F;
        ControllerManager.getInstance(appContext).setAlpha(screenBrightness);
        // The clamped value is written back to the system setting; for an input of 0 this saves
        // the value just read, leaving it unchanged.
        saveBrightness(brightness);
    }

    /**
     * Read the brightness value from the system settings.
     * @return The brightness value.
     */
    private int readBrightness() {
        // The fallback of 30 is used when the setting is missing or unreadable, and it also lifts
        // any stored value below 30 up to 30.
        int brightness = 30;
        try {
            int value = Settings.System.getInt(contentResolver, "screen_brightness");
            if (value >= 30) {
                brightness = value;
            }
        } catch (Exception e) {
        }
        return brightness;
    }

    /**
     * Set the brightness value into the system settings.
     * @param brightness The value to set to system.
     */
    private void saveBrightness(int brightness) {
        // Writing Settings.System requires the WRITE_SETTINGS permission; failures are not caught
        // here.
        Settings.System.putInt(getContext().getApplicationContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                brightness);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Disable the auto brightness mode for the system.
     * @param context
     */
    public static void disableAutoBrightness(Context context) {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    public void setVolumeProgress() {
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setProgress(currentVolume);
    }

    public void handleMusicIntent(Intent intent) {
    	musicWidget.updateFromIntent(intent);
    	musicWidget.refreshView();
    }

    /**
     * Adjust the view's position depends on current screen size.
     */
    @SuppressWarnings("deprecation")
	public void updateLayoutMargins() {
        int shortSide = ControllerPrefs.getShortSide(getContext());
        RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) brightnessPanel.getLayoutParams();
        // 0.046875 is 3/64 of the short side; for example a 720 px short side gives a top margin
        // of 33 and a bottom margin of 22.
        layoutParams.topMargin = (int) (shortSide * 0.046875);
        // The params object is changed in place without requestLayout, so the margins apply on the
        // next layout pass.
        layoutParams.bottomMargin = layoutParams.topMargin * 2 / 3;
    }

    @Override
    public void onClick(View v) {
        // Clicks on toggleContainer also reach this method but are ignored, since only the icon id
        // is matched.
        if (v.getId() == IdRes.brightnessModeIcon) {
            toggleBrightnessMode();
        }
    }

    public void setOnWidgetCallBack(WidgetCallBack callBack) {
        widgetCallback = callBack;
    }

    /**
     * The auto brightness mode implementation, it is {Auto --> Manual --> Auto}
     */
    private void toggleBrightnessMode() {
        // The defaults of 150 and autoOffMode apply when a setting is missing; if reading the mode
        // fails, the brightness read is skipped too.
        int brightness = 150;
        int brightnessMode = autoOffMode;
        try {
            brightnessMode = getBrightnessMode();
            brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }

        // autoOnMode here means the system is currently in automatic mode (see getBrightnessMode),
        // so that branch turns automatic off and keeps the current brightness.
        switch (brightnessMode) {
        case autoOnMode:
            setAutoBrightness(false);
            setScreenBrightness(brightness);
            updateToggleIcon(autoOffMode);
            break;
        case autoOffMode:
        case modeSecond:
        case modeThird:
            // Brightness is set to 150 before automatic mode is turned on; setScreenBrightness
            // also updates the overlay alpha and the stored setting.
            setScreenBrightness(150);
            setAutoBrightness(true);
            updateToggleIcon(autoOnMode);
            break;
        default:
            break;
        }
    }

    /**
     * Set the auto brightness mode to the system settings.
     * @param enable The value to set to to the system settings.
     */
    private void setAutoBrightness(boolean enable) {
        if (enable) {
            Settings.System.putInt(appContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(appContext.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }
    }

    /**
     * Read and evaluate the auto brightness value.
     * @return The auto brightness mode value.
     * @throws SettingNotFoundException
     */
    private int getBrightnessMode() throws SettingNotFoundException {
        // Any mode value other than automatic counts as not automatic.
        boolean autoBrightness = (Settings.System.getInt(appContext.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE)
                == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        return (autoBrightness) ? autoOnMode : autoOffMode;
    }

    /**
     * Update the brightness mode icon.
     * @param brightnessMode The brightness mode to set.
     */
    private void updateToggleIcon(int brightnessMode) {
        switch (brightnessMode) {
        case autoOnMode:
            toggleIcon.setImageResource(IconIds.brightnessAuto);
            break;
        case autoOffMode:
        case modeSecond:
        case modeThird:
            toggleIcon.setImageResource(IconIds.brightnessManual);
            break;
        default:
            break;
        }
    }

    /**
     * Update the state for the brightness mode according to the system settings.
     */
    public void refreshState() {
        // Same defaults as toggleBrightnessMode when the settings cannot be read.
        int brightnessMode = autoOffMode;
        int brightness = 150;
        try {
            brightnessMode = getBrightnessMode();
            brightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (SettingNotFoundException e) {
            e.printStackTrace();
        }
        switch (brightnessMode) {
        case autoOffMode:
        case modeSecond:
        case modeThird:
            updateToggleIcon(autoOffMode);
            // While automatic mode is off the bar follows the system brightness, and while it is
            // on the bar is parked at 150; both setProgress calls feed back through
            // onProgressChanged.
            brightnessSeekBar.setProgress(brightness);
            break;
        case autoOnMode:
            updateToggleIcon(autoOnMode);
            brightnessSeekBar.setProgress(150);
            break;
        default:
            break;
        }
    }
}

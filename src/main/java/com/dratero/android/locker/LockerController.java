/*
 * Process-wide singleton that owns the locker overlay: it adds the current theme's view to a
 * full-screen system window and removes it on unlock. start and stop, guarded by one lock object,
 * create the theme, disable the keyguard and register the screen and notification receivers, or
 * undo all of that. show, showImmediately, onUnlocked and startAnimation move the view in and out
 * and keep the visible flag, the locker receiver and the notification settings in step. The
 * wallpaper comes from a private PNG when the custom-wallpaper preference is set; it is trimmed,
 * scaled up and optionally blurred, with the system wallpaper as the fallback.
 */
package com.dratero.android.locker;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;

import com.dratero.android.locker.receiver.LockerReceiver;
import com.dratero.android.locker.receiver.NotificationClientListener;
import com.dratero.android.locker.receiver.ScreenOnOffReceiver;
import com.dratero.android.locker.theme.LockerTheme;
import com.dratero.android.locker.theme.ios7.Ios7Theme;
import com.dratero.android.locker.theme.ios7.widget.Ios7Pages;
import com.dratero.android.locker.settings2.KeyguardHelper;
import com.dratero.android.locker.settings2.LockScreenView;
import com.dratero.android.locker.settings2.LockerPrefs;

import mobi.ralvoto.emoji.EmojiDrawableCache;

import org.ralvoto.uihelper.ThemeHelper;
import org.ralvoto.uihelper.util.BlurSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class LockerController implements LockScreenView {
	
	/**
	 * Set by the constructor to the application context, not the caller's context.
	 */
	Context context = null;
	LockerTheme theme = null;
	private ScreenOnOffReceiver screenReceiver = null;
	private LockerReceiver lockerReceiver = null;
	private WindowManager.LayoutParams windowParams = null;
	/**
	 * True while the theme view is attached to the window manager; show and showImmediately check
	 * it so the view is not added twice.
	 */
	private boolean visible = false;
	private Drawable wallpaperDrawable = null;
	/**
	 * True only when wallpaperDrawable was decoded from the private file. Only those bitmaps are
	 * recycled here; a system wallpaper drawable is not.
	 */
	private boolean wallpaperFromFile = false;
	/**
	 * Holds the identity of the last bitmap passed to getWallpaper; a different bitmap object
	 * clears the cached blurred copy.
	 */
	private Bitmap lastBitmap = null;
	private TelephonyManager telephonyManager = null;
	NotificationClientListener notificationListener = null;
	/**
	 * Last-modified time of the wallpaper file at the last check, 0 when the file is missing;
	 * together with wallpaperFlag it lets isWallpaperChanged detect changes.
	 */
	private long wallpaperModified = 0;
	private boolean wallpaperFlag = false;
    private File filesDir = null;
	/**
	 * Guards started and the theme setup in start and stop against concurrent calls.
	 */
	private final Object lock = new Object();
	private boolean started = false;
	private final Handler handler = new LockerHandler(this);
	private String cameraPackage = null;
	/**
	 * Scratch buffer reused by every decode; its 513 entries cover the at most 512 pixels read per
	 * sampled row or column.
	 */
	private static int[] pixelBuffer = new int[512 + 1];
	
	private static LockerController instance = null;
	
	/**
	 * The context matters only on the first call; later calls return the existing controller
	 * whatever context they pass.
	 */
	public static synchronized LockerController getInstance(Context context) {
	    if (instance == null) {
	        instance = new LockerController(context);
	    }
	    return instance;
	}
	
    public LockerController(Context context) {
        super();
        this.context = context.getApplicationContext();
        initLayoutParams();
    }
    
	public void initLayoutParams() {
	    windowParams = new WindowManager.LayoutParams();
	    windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	    windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
	    windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
	    windowParams.format = PixelFormat.TRANSPARENT;
	    // Full-screen, portrait, translucent window of a system-error type, which the window
	    // manager places above ordinary app windows; FLAG_LAYOUT_IN_SCREEN lays it out over the
	    // whole screen.
	    windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
	    windowParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
	}
	
	/**
	 * Uses the same "key_locker" theme-helper name as getWallpaper and the blur preference
	 * handler.
	 */
	public void initResources() {
		ThemeHelper.getInstance(context, "key_locker");
		EmojiDrawableCache.init(context);
	}
	
	public void start() {
		synchronized (lock) {
			if (!started) {
				// A theme lasts until stop sets it to null, so after stop the next start builds,
				// attaches and wires a fresh Ios7Theme.
				if (theme == null) {
					theme = new Ios7Theme();
					theme.attach(context);
					theme.setLockerController(this);
					loadWallpaper();
					// Records the file time and the flag, so the next loadWallpaper sees no change
					// unless the file or the preference changes again.
					wallpaperModified = getWallpaperModified();
			        wallpaperFlag = LockerPrefs.isCustomWallpaper(context);
				}
				if (telephonyManager == null) {
					telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				}
				// The keyguard is disabled on every start and re-enabled on every stop, so the two
				// calls always come in pairs.
				KeyguardHelper.disableKeyguard(context);
				registerReceivers();
				started = true;
			}
		}
	}
	
	public void stop() {
		synchronized (lock) {
			if (started) {
				unregisterReceivers();
				// The overlay is removed before the theme reference is dropped, because onUnlocked
				// removes the view through the theme.
				onUnlocked();
				if (theme != null) {
					theme = null;
				}
				KeyguardHelper.reenableKeyguard();
				started = false;
			}
		}
	}
	
	public void registerReceivers() {
		if (notificationListener == null) {
			notificationListener = new NotificationClientListener(context, this);
		}
		// The notification listener is kept across stop and start and only registered again. The
		// screen receiver is rebuilt after each stop because unregisterReceivers sets it to null.
		notificationListener.register();
		if (screenReceiver == null) {
			screenReceiver = new ScreenOnOffReceiver(context, this);
		}
		screenReceiver.register();
	}
	
	public void unregisterReceivers() {
		if (notificationListener != null) {
			notificationListener.unregister();
		}
		if (screenReceiver != null) {
			screenReceiver.unregister();
			screenReceiver = null;
		}
	}
	
	public void registerLockerReceiver() {
		if (lockerReceiver == null) {
			lockerReceiver = new LockerReceiver(context, this);
		}
		lockerReceiver.register();
	}
	
	public void unregisterLockerReceiver() {
		if(lockerReceiver != null) {
			lockerReceiver.unregister();
		}
	}
	
	/**
	 * Reloads the wallpaper first, so a changed file is picked up each time the overlay is added.
	 * Returns false when there is no theme or view, and visible is then left as it was.
	 */
	private boolean addLockerView() {
		if (theme != null) {
			loadWallpaper();
			View view = theme.getView();
			if (view != null) {
				((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(view, windowParams);
				return true;
			}
		}
		return false;
	}

	private void removeLockerView() {
		if (theme != null) {
			View view = theme.getView();
			
			if (view != null) {
				((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
				visible = false;
			}
		}
	}

	public boolean isVisible() {
		return visible;
	}
	
	public void show() {
		// Nothing happens during a call, while ringing, or when the overlay is already showing.
		if (this.isPhoneIdle() && !this.isVisible()) {
			if (addLockerView()) {
				if(LockerPrefs.isVibrateEnabled(this.context)) {
					// Volume comes from the ringer stream when the sleep preference is set,
					// otherwise from the stored index as a percentage; an index of 70 gives 0.7.
					float volume = (float) (LockerPrefs.isSleepEnabled(this.context) ? getVolumeRatio() : (LockerPrefs.getSelectedIndex(this.context) / 100.0));
					theme.playLockSound(volume, 0f);
				}
				// The visibility broadcast is posted to run 50 ms later, while visible is set at
				// the end of this block.
				postVisibility(true);
				theme.onTimeTick();
				registerLockerReceiver();
				setNotificationsEnabled(true);
				setPackageChangesEnabled(false);
				visible = true;
			}
		}
	}

	public void showImmediately() {
		if (!this.isVisible()) {
			if (addLockerView()) {
				theme.onTimeTick();
				registerLockerReceiver();
				setNotificationsEnabled(true);
				setPackageChangesEnabled(false);
				visible = true;
				// Unlike show, this skips the call-state check and the sound, and sends the lock
				// broadcast at once instead of posting it.
				sendScreenLockBroadcast(visible);
			}
		}
	}
	
	@Override
	public void onUnlocked() {
		if (isVisible()) {
			Ios7Pages.bypassed = false;
			postVisibility(false);
			// Uses the same volume rule as the lock sound in show, but is gated by the sensor
			// preference instead.
			if(LockerPrefs.isSensorEnabled(this.context)) {
				float volume = (float) (LockerPrefs.isSleepEnabled(this.context) ? getVolumeRatio() : (LockerPrefs.getSelectedIndex(this.context) / 100.0));
				theme.playUnlockSound(volume, 0f);
			}
			removeLockerView();
			if (this.theme != null) {
				this.theme.onCenterRefresh();
			}
			unregisterLockerReceiver();
			setNotificationsEnabled(false);
			// Notifications and package-change tracking are switched off directly; enabling
			// package changes would go through the delayed message instead.
			setPackageChangesEnabled(false);
			visible = false;
		}
	}
	
	@Override
	public void startAnimation() {
		// isCharging returns the password-lock preference. When it is off, this fully unlocks.
		// When it is on and the overlay is visible, the view is removed and the theme paused,
		// notifications stay on, package-change tracking is enabled after 400 ms, and no
		// visibility broadcast is posted.
		if (!isCharging()) {
			onUnlocked();
		} else if (isVisible()) {
			removeLockerView();
			if (theme != null) {
				theme.onPause();
			}
			unregisterLockerReceiver();
			setNotificationsEnabled(true);
			setPackageChangesEnabled(true);
			visible = false;
		}
	}
	
	@Override
	public void stopAnimation() {
		if (theme != null) {
			theme.onBatteryChanged();
		}
	}
	
	@Override
	public void resetView() {
		LockerPrefs.releaseWakeLock();
		show();
		theme.hideWidgetArea();
	}
	
	@Override
	public void showEffect(int what, int arg1, int arg2, Object obj, long delay) {
		// The message is delivered on the handler's thread after delay milliseconds; even a delay
		// of 0 runs it after the current call returns.
		Message msg = handler.obtainMessage(what, arg1, arg2, obj);
		handler.sendMessageDelayed(msg, delay);
	}
	
	@Override
	public void showEffect(int what, int arg1, int arg2, Bundle data, long delay) {
		Message msg = handler.obtainMessage(what, arg1, arg2);
		msg.setData(data);
		if (10007 == what) {
			msg.arg1 = arg1;
		}
		handler.sendMessageDelayed(msg, delay);
	}
	
	/**
	 * Only code 1 does anything: it runs startAnimation, and the method lock stops two such calls
	 * from overlapping.
	 */
	public synchronized void onMessage(int what) {
		switch(what) {
		case 1:
			startAnimation();
			break;
		}
	}
	
	/**
	 * Returns the password-lock preference; startAnimation and isShowing both depend on it.
	 */
	@Override
	public boolean isCharging() {
		return LockerPrefs.isPasswordLockEnabled(context);
	}
	
	@Override
	public String getTitle() {
		return LockerPrefs.getPasswordString(context);
	}
	
	/**
	 * Returns the stored failed-unlock count; setVolume below writes the same preference.
	 */
	@Override
	public int getBatteryLevel() {
		return LockerPrefs.getErrorCountUnlock(context);
	}
	
	@Override
	public void setVolume(int volume) {
		LockerPrefs.setErrorCountUnlock(context, volume);
	}
	
	public Long getLastUnlockTime(Long now){
		return LockerPrefs.getPasscodeActivateTime(context, now);
	}
	
	public void setLastUnlockTime(Long time){
		LockerPrefs.setPasscodeActivateTime(context, time.longValue());
	}
	
	public Long getLockDelay(Long delay){
		return LockerPrefs.getRequirePasscodeTime(context, delay);
	}
	
	/**
	 * Reads the passcode-activated preference that setLockEnabled writes; isShowing requires it to
	 * be set.
	 */
	public boolean isWallpaperEnabled(){
		return LockerPrefs.isPasscodeActivated(context);
	}
	
	public boolean isShowNotifications() {
		return LockerPrefs.isCalendarEnabled(context);
	}
	
	@Override
	public Drawable getWallpaper() {
        // Loads the wallpaper lazily, then falls back to loadDefaultWallpaper, which also drops a
        // file bitmap once the custom preference is off.
        if (wallpaperDrawable == null) {
        	loadWallpaper();
        }
        Drawable result = wallpaperDrawable;
        if (result == null) {
        	result = loadDefaultWallpaper();
        }
        if (result instanceof BitmapDrawable) {
        	Bitmap bitmap = ((BitmapDrawable)result).getBitmap();
        	boolean needsBlur = false;
            ThemeHelper themeHelper = ThemeHelper.getInstance(context, "key_locker");
        	// Compares bitmap identity, not content: a newly decoded file or a different system
        	// bitmap clears the cached blur and forces a new one.
        	if (bitmap != lastBitmap) {
        		lastBitmap = bitmap;
        		themeHelper.clearBlurredBitmap();
        		needsBlur = true;
        	}
        	// Blurs at the screen's short-by-long size when blur is on and either the bitmap
        	// changed or no blurred copy exists; BitmapReadyListener invalidates the view when the
        	// blur is done.
        	if (BlurSettings.isLockerBlurEnabled(context) && 
        		(needsBlur || !themeHelper.hasBlurredBitmap())) {
        		themeHelper.blur(bitmap, LockerPrefs.getShortestScreenSide(context),
           			LockerPrefs.getLongestScreenSide(context), new BitmapReadyListener(this));
        	}
        }
        return result;
    }
    
    public Drawable loadDefaultWallpaper() {
    	if (!LockerPrefs.isCustomWallpaper(context)) {
    		// Recycles only a bitmap that this class decoded from the file, then resets the
    		// change-tracking fields so a later switch back to the custom wallpaper counts as a
    		// change.
    		if(wallpaperDrawable != null && wallpaperFromFile && wallpaperDrawable instanceof BitmapDrawable) {
    			((BitmapDrawable)wallpaperDrawable).getBitmap().recycle();
    			wallpaperDrawable = null;
    			wallpaperFromFile = false;
    		}
    		wallpaperModified = 0;
    		wallpaperFlag = false;
    	}
    	return getSystemWallpaper();
    }
    
    private Drawable loadWallpaper() {
    	if (LockerPrefs.isCustomWallpaper(context)) {
    		// Any exception is swallowed, and wallpaperDrawable keeps whatever value it had when
    		// the exception occurred.
    		try {
                // isWallpaperChanged also stores the new time and flag, so each change is reported
                // only once.
                if (isWallpaperChanged()) {
                    if(wallpaperDrawable != null && wallpaperFromFile && wallpaperDrawable instanceof BitmapDrawable) {
                        ((BitmapDrawable)wallpaperDrawable).getBitmap().recycle();
                        wallpaperDrawable = null;
                        wallpaperFromFile = false;
                    }
                    wallpaperDrawable = decodeWallpaperFile();
                    // The modified time is 0 when the file is missing; in that case
                    // decodeWallpaperFile returned the system wallpaper, which this flag keeps
                    // from being recycled later.
                    wallpaperFromFile = wallpaperModified != 0;
                }
            } catch (Exception e) {
            }
    	}
    	return wallpaperDrawable;
    }

    public Drawable decodeWallpaperFile() {
        FileInputStream fis;
        try {
            // A missing file falls back to the system wallpaper.
            fis = context.openFileInput("lockscreen-wallpaper.png");
        } catch (FileNotFoundException e) {
            return getSystemWallpaper();
        }
        
        Bitmap bitmap = null;
        try {
            // If decoding runs out of memory or the data cannot be decoded, bitmap stays null and
            // the method returns null rather than the system wallpaper.
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (OutOfMemoryError e) {
            System.gc();    
            e.printStackTrace();
        } finally {
            try {
                fis.close();
            } catch (IOException e) {
            }
        }
        if(bitmap==null){
            return  null;
        }
        // find the transparent border on the left and top, then crop it symmetrically
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Rows are sampled every quarter of the height, starting at one quarter, and only the
        // first 512 pixels of each are scanned; a 1080 by 1920 image samples rows 480, 960 and
        // 1440. offsetLeft becomes the smallest index of a visible pixel and stays at width if
        // none is found. Math.max keeps the step at least 1 for bitmaps under 4 pixels tall.
        int pixelNum = (512 < width) ? 512 : width;
        int offsetLeft = width;
        for (int y = height >> 2; y < height; y += Math.max(1, height >> 2)) {
            Arrays.fill(pixelBuffer, 0);
            bitmap.getPixels(pixelBuffer, 0, width, 0, y, pixelNum, 1);
            for (int i = 0; i < pixelNum; ++i) {
                // Alpha is the top byte of the ARGB int, and any alpha above 0 counts as content.
                if ((pixelBuffer[i] >> 24 & 0xff) > 0) {
                    if (offsetLeft >= i) {
                        offsetLeft = i;
                    }
                    break;
                }
            }
        }
        pixelNum = (512 < height) ? 512 : height;
        int offsetTop = height;
        // Columns at each quarter of the width are scanned the same way down their first 512
        // pixels to get offsetTop; a width of 1080 gives columns 270, 540 and 810.
        for (int x = width >> 2; x < width; x += Math.max(1, width >> 2)) {
            Arrays.fill(pixelBuffer, 0);
            bitmap.getPixels(pixelBuffer, 0, 1, x, 0, 1, pixelNum);
            for (int i = 0; i < pixelNum; ++i) {
                if ((pixelBuffer[i] >> 24 & 0xff) > 0) {
                    if (offsetTop >= i) {
                        offsetTop = i;
                    }
                    break;
                }
            }
        }
        // An offset of half the side or more is dropped to 0; this includes the untouched width or
        // height left by a scan that found nothing visible.
        if ((offsetLeft << 1) >= width) {
            offsetLeft = 0;
        }
        if ((offsetTop << 1) >= height) {
            offsetTop = 0;
        }
        // A crop happens only when an offset is over 10 pixels, and it removes the same amount
        // from the opposite edge; offsetLeft 40 on a 1080 by 1920 image keeps the 1000 by 1920
        // region starting at x 40.
        if (offsetLeft > 10 || offsetTop > 10) {
            Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, offsetLeft,
                    offsetTop, width - (offsetLeft << 1), height - (offsetTop << 1));
            // createBitmap can return the source bitmap itself, so the source is recycled only
            // when a new bitmap was made.
            if (scaledBitmap != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaledBitmap;
        }
        Drawable result = null;
        if(bitmap!=null){
            // A bitmap narrower or shorter than the screen is stretched to exactly the screen's
            // short-by-long size, ignoring aspect ratio; the 1000 by 1920 crop becomes 1080 by
            // 1920 on a 1080 by 1920 screen. A bitmap at least as large is kept as it is.
            if (bitmap.getWidth() < LockerPrefs.getShortestScreenSide(context)
                    || bitmap.getHeight() < LockerPrefs.getLongestScreenSide(context)) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                        LockerPrefs.getShortestScreenSide(context), LockerPrefs.getLongestScreenSide(context), true);
                if (scaledBitmap != bitmap) {
                    bitmap.recycle();
                }
                bitmap = scaledBitmap;
            }
            result = new BitmapDrawable(bitmap);
        }else{
            result = getSystemWallpaper();
        }
        return result;
    }
    
    public void postVisibility(boolean show) {
        handler.postDelayed(new ScreenLockBroadcaster(this, show), 50L);
    }
    
    public void sendScreenLockBroadcast(boolean show) {
        // The new lock state travels in the boolean extra screen_locked.
        Intent intent = new Intent("com.dratero.android.dial.SEND_SCREEN_LOCK");
        intent.putExtra("screen_locked", show);
        context.sendBroadcast(intent);
    }

	public Drawable getSystemWallpaper() {
		return WallpaperManager.getInstance(context).getDrawable();
	}
	
	public int getCallState(){
		// telephonyManager is created in start, so this method and isPhoneIdle need start to have
		// run.
		return telephonyManager.getCallState();
	}
	
	public boolean isPhoneIdle() {
		return getCallState() == TelephonyManager.CALL_STATE_IDLE;
	}
	
	public void setNotificationsEnabled(boolean enabled) {
		 // Needs notificationListener, which registerReceivers creates during start.
		 notificationListener.setNotificationsEnabled(enabled);
	}
	
	public void setPackageChangesEnabled(boolean enabled) {
		// Enabling is posted as message 10010 after 400 ms through showEffect; disabling goes
		// straight to the notification listener.
		if(enabled) {
			showEffect(10010, 0, 0, null, 400L);
		} else {
			notificationListener.setPackageChangesEnabled(enabled);
		}
	}
	
	private boolean isAllowedPackage(String packageName) {
		// The camera package name is read once and then cached for the controller's lifetime.
		if (cameraPackage == null) {
			cameraPackage = LockerPrefs.getCameraPackageName(context);
		}
		// Matching ignores case. The cached camera package or any listed package gives false and
		// every other package gives true, so shouldLockFor locks only for packages outside this
		// list.
		if (packageName.equalsIgnoreCase(cameraPackage) || 
			packageName.equalsIgnoreCase("org.ralvoto.reminder") ||
			packageName.equalsIgnoreCase("org.ralvoto.dialer") ||
			packageName.equalsIgnoreCase("org.ralvoto.dialerpro") ||
			packageName.equalsIgnoreCase("org.ralvoto.dialer7") ||
			packageName.equalsIgnoreCase("org.ralvoto.dialer7pro") ||
			packageName.equalsIgnoreCase("com.android.phone") ||
			packageName.equalsIgnoreCase("com.android.hwcamera") ||
			packageName.equalsIgnoreCase("com.android.gallery3d") ||
			packageName.equalsIgnoreCase("com.google.android.gallery3d") ||
			packageName.equalsIgnoreCase("com.google.android.camera") ||
			packageName.equalsIgnoreCase("com.sec.android.app.camera") ||
			packageName.equalsIgnoreCase("com.android.camera") ||
			packageName.equalsIgnoreCase("com.android.lgecamera") ||
			packageName.equalsIgnoreCase("com.sonyericsson.camera") ||
			packageName.equalsIgnoreCase("com.motorola.Camera") ||
			packageName.equalsIgnoreCase("com.miui.camera") ||
			packageName.equalsIgnoreCase("com.mediatek.camera") ||
			packageName.equalsIgnoreCase("com.android.deskclock") ||
			packageName.equalsIgnoreCase("org.ralvoto.clock") ||
			packageName.equalsIgnoreCase("org.ralvoto.clock7") ||
			packageName.equalsIgnoreCase("com.android.alarmclock") ||
			packageName.equalsIgnoreCase("com.google.android.deskclock") ||
			packageName.equalsIgnoreCase("com.htc.android.worldclock") ||
			packageName.equalsIgnoreCase("com.motorola.blur.alarmclock") ||
			packageName.equalsIgnoreCase("com.sec.android.app.clockpackage") ||
			packageName.equalsIgnoreCase("com.sonyericsson.alarm") ||
			packageName.equalsIgnoreCase("zte.com.cn.alarmclock") ||
			packageName.equalsIgnoreCase("com.android.calculator2") ||
			packageName.equalsIgnoreCase("com.sec.android.app.calculator") ||
			packageName.equalsIgnoreCase("com.sec.android.app.popupcalculator") ||
			packageName.equalsIgnoreCase("org.ralvoto.calculator7")) {
			
			return false;
		}
		return true;
	}
	
	@Override
	public boolean isShowing() {
		// True only when password lock is on, the passcode-activated preference is set, and the
		// stored unlock time is not after now; a stored time 5000 ms in the future makes the
		// difference negative and returns false.
		Long now = System.currentTimeMillis();
		Long lastUnlock = getLastUnlockTime(now);
		return isCharging() && isWallpaperEnabled() && now - lastUnlock >= 0;
	}
	
	public boolean shouldLockFor(String packageName) {
		return isShowing() && isAllowedPackage(packageName);
	}
	
	public void clearUnlockTime(){
		LockerPrefs.openEmergencyDialer(context);
	}
	
	public void setLockEnabled(boolean request){
		LockerPrefs.setPasscodeActivated(context, request);
	}

	@Override
	public void updateTime(long time) {
		LockerPrefs.setActivateTimeUnlock(context, time);
	}
	
	public Long getLastLockTime(Long now) {
		return LockerPrefs.getActivateTimeUnlock(context, now);
	}
	
	public float getVolumeRatio(){
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); 
		// Ring stream volume as a fraction of its maximum; level 5 of 7 gives about 0.71.
		return am.getStreamVolume(AudioManager.STREAM_RING) * 1.0f / am.getStreamMaxVolume(AudioManager.STREAM_RING);
	}
	
	@Override
	public void dismiss() {
		LockerPrefs.openCamera(context);
	}
	
	private boolean isWallpaperChanged() {
        long lastModified = getWallpaperModified();
        boolean wallpaperFlag = LockerPrefs.isCustomWallpaper(context);
        // A change is either a new file time, including the file appearing or vanishing, or a flip
        // of the custom-wallpaper preference; both stored values are updated before the method
        // returns.
        boolean changed = wallpaperModified != lastModified || this.wallpaperFlag != wallpaperFlag;
        wallpaperModified = lastModified;
        this.wallpaperFlag = wallpaperFlag;
        return changed;
    }
	
	public long getWallpaperModified() {
        // File.lastModified returns 0 when the file does not exist, and loadWallpaper relies on
        // that.
        return new File(getFilesDir(), "lockscreen-wallpaper.png").lastModified();
    }
	
	public File getFilesDir() {
        if (filesDir == null)
            filesDir = new File(getDataDir(), "files");
        return filesDir;
    }

    private String getDataDir() {
        return context.getApplicationInfo().dataDir;
    }

	public View getLockerView() {
		// Null before the first start and after stop.
		return theme == null ? null : theme.getView();
	}
	
	public LockerTheme getTheme() {
		return theme;
	}

}

/*
 * Hosts the expanded status bar panel: it collapses the panel through its controller on back keys
 * or outside touches, keeps its layout width and height matched to the orientation, and paints its
 * background. On each onRefresh the blur and custom-background settings choose among solid black,
 * a custom image from app storage with its transparent margins cropped, or the wallpaper, which
 * the theme helper then blurs. Becoming visible re-themes the two background views and calls
 * onRefresh directly only when the wallpaper bitmap differs from the one last used. The controller
 * field must be set before the view is attached or receives keys, touches or configuration
 * changes.
 */
package com.dratero.android.notifications.statusbar;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratero.android.notifications.StringIds;
import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.notification.NotificationDispatcher;
import com.dratero.android.notifications.service.CleanUINotificationsService;
import com.dratero.android.notifications.settings2.NotificationSettings;

import mobi.ralvoto.statusbar.StatusBarListener;

import org.ralvoto.uihelper.ThemeHelper;
import org.ralvoto.uihelper.util.BlurSettings;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public class ExpandedView extends LinearLayout implements StatusBarListener {

    private View primaryBackgroundView;
    private View secondaryBackgroundView;
    
	//通知 
    private TextView titleText, subtitleText;
    
    /**
     * Bound to the looper of the thread that constructs the view.
     */
    Handler handler = new Handler();
    
    final Context context;
    NotificationStatusBar controller;
    private final ThemeHelper themeHelper;
    /**
     * Long and short sides of the view, captured at a configuration change and reused so later
     * changes can swap them.
     */
    private int savedLongSide;
    private int savedShortSide;
    /**
     * Most recent laid-out height, -1 before the first layout.
     */
    int lastLayoutHeight = -1;

    public ExpandedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        themeHelper = ThemeHelper.getInstance(context, "key_noti");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        primaryBackgroundView = findViewById(ViewIds.primary_background);
        secondaryBackgroundView = findViewById(ViewIds.secondary_background);
        
        titleText = (TextView) findViewById(ViewIds.title_text);
        subtitleText = (TextView) findViewById(ViewIds.subtitle_text);
    }

    @Override
    public int getSuggestedMinimumHeight() {
        return 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int height = bottom - top;
        if (height != lastLayoutHeight) {
        	lastLayoutHeight = height;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        boolean down = ev.getAction() == KeyEvent.ACTION_DOWN;
        switch (ev.getKeyCode()) {
            // Back is consumed on both down and up, so it never reaches the parent; only the down
            // event collapses the panel. Other keys take the default path.
            case KeyEvent.KEYCODE_BACK:
                if (down) {
                	controller.collapse(true);
                }
                break;
            default:
                return super.dispatchKeyEvent(ev);
        }

        return true;
    }

    // 记录长边与短边, 按横竖屏设置布局宽高
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    	// Sizes are captured when none are saved yet or the saved pair is not ordered, from the
    	// current size before the new layout: a 1080x1920 portrait view saves 1920 and 1080.
    	if (savedLongSide == 0 || savedLongSide <= savedShortSide){
	        if (getHeight() > getWidth()){
	        	savedLongSide = getHeight();
	        	savedShortSide = getWidth();
	        }else{
	        	savedLongSide = getWidth();
	        	savedShortSide = getHeight();
	        }
    	}
    	
    	// A zero side means the view has not been laid out yet, so the layout params are left
    	// alone.
    	if (savedLongSide <= 0 || savedShortSide <= 0){
    		//ignore
    	}else{
        	// Landscape gets width 1920 and height 1080 in the example above; portrait gets the
        	// reverse.
        	if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
	            getLayoutParams().height = savedShortSide;
	            getLayoutParams().width = savedLongSide;
	        }else{
	            getLayoutParams().height = savedLongSide;
	            getLayoutParams().width = savedShortSide;
	        }
    	}
        
        // Runs on every configuration change, even when the size update was skipped.
        controller.updateTrackingHeight(newConfig);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // A back key while an input method is active collapses the panel before the input
            // method sees it, for both the down and the up event; the event is still passed on.
            if (imm.isActive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            	controller.collapse(true);
            }
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_OUTSIDE only arrives if the window watches outside touches; it is consumed after
        // collapsing.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
        	controller.collapse(true);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        // The controller sets up the panel's window when the view attaches, before the header text
        // is filled in.
        controller.setupDialogWindow();
        
        titleText.setText(getContext().getResources().getString(StringIds.today));
        subtitleText.setText(getContext().getResources().getString(StringIds.expanded_subtitle));
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
        	// 背景设定
        	if (! NotificationSettings.isCustomExpandStatusBarBgEnabled(context) && BlurSettings.isNotiBlurEnabled(context)){
	            BitmapDrawable wallpaper = (BitmapDrawable) getWallpaper();
	            if (wallpaper != null && wallpaper.getBitmap() != lastBackgroundBitmap){
		        	onRefresh();
	            }
        	}
        	
            // Black when neither a custom background nor blur is on, otherwise the helper's
            // default theme; its background color is then copied to both background views.
            if (! NotificationSettings.isCustomExpandStatusBarBgEnabled(context) && !BlurSettings.isNotiBlurEnabled(context)){
            	themeHelper.setBackgroundColor(Color.BLACK);
            }else{
            	themeHelper.applyDefaultTheme();
            }
            primaryBackgroundView.setBackgroundColor(themeHelper.getBackgroundColor()); 
            secondaryBackgroundView.setBackgroundColor(themeHelper.getBackgroundColor());
            
            // Posted, so the refresher runs after this visibility callback returns.
            handler.post(new ExpandedViewRefresher(this));
        }else{
            // When the view is hidden while the notification service is disconnected, the theme
            // background is reset to black.
            if (! CleanUINotificationsService.isConnected()){
    			themeHelper.setBackgroundColor(Color.BLACK);
            }
        }
    }
    
    @Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Draws a tint over the content when blur is on, taking RGB from the tint color and
			// alpha from the separate tint alpha: alpha 128 with tint 0xFF336699 gives 0x80336699.
			if (BlurSettings.isNotiBlurEnabled(context)) {
				int tintColor = themeHelper.getTintColor();
				int tintAlpha = themeHelper.getTintAlpha();
				canvas.drawColor(Color.argb(tintAlpha, Color.red(tintColor), Color.green(tintColor), Color.blue(tintColor))); 
			}
    }
    
    /**
     * Non-blur path: the custom image when it is enabled and loads, otherwise black, is set on
     * both the theme helper and this view.
     */
    private void applySolidOrCustomBackground(){
        Drawable statusBar = null;
        if (NotificationSettings.isCustomExpandStatusBarBgEnabled(context)){
			try{
				statusBar = loadCustomBackground();
			}catch(Exception e){}
			if (statusBar == null){
				themeHelper.setBackgroundColor(Color.BLACK);
				this.setBackgroundColor(Color.BLACK);
			}else{
		        Bitmap statusBarBitmap = ((BitmapDrawable)statusBar).getBitmap();
		        themeHelper.setBackgroundBitmap(statusBarBitmap);
				this.setBackgroundDrawable(statusBar);
			}
        }else{
			themeHelper.setBackgroundColor(Color.BLACK);
			this.setBackgroundColor(Color.BLACK);
        }
		// Both branches set a background, so this never sees null; 235 of 255 leaves it slightly
		// translucent.
		this.getBackground().setAlpha(235);
    }
    
    /**
     * Blur path: takes the custom image when it is enabled and loads, otherwise the wallpaper, and
     * passes its bitmap to the theme helper to blur, with the result going to the callback. Only a
     * wallpaper bitmap is stored in lastBackgroundBitmap, which onWindowVisibilityChanged compares
     * against.
     */
    private void applyWallpaperBackground(){
        Drawable statusBar = null;
        if (NotificationSettings.isCustomExpandStatusBarBgEnabled(context)){
			try{
				statusBar = loadCustomBackground();
			}catch(Exception e){}
			if (statusBar == null){
				statusBar = getWallpaper();
				lastBackgroundBitmap = ((BitmapDrawable)statusBar).getBitmap();
			}else{
				// A custom image is also shown directly as this view's background; the wallpaper
				// is not.
				this.setBackgroundDrawable(statusBar);
			}
        }else{
			this.setBackgroundColor(Color.BLACK);
			this.getBackground().setAlpha(235);
			statusBar = getWallpaper();
			lastBackgroundBitmap = ((BitmapDrawable)statusBar).getBitmap();
        }
        
        if (statusBar == null){
			themeHelper.setBackgroundColor(Color.BLACK);
			this.setBackgroundColor(Color.BLACK);
			this.getBackground().setAlpha(235);
        }else{
	        Bitmap statusBarBitmap = ((BitmapDrawable)statusBar).getBitmap();
	        themeHelper.setBackgroundBitmap(statusBarBitmap);
			themeHelper.blurBitmap(statusBarBitmap, statusBarBitmap.getWidth(), statusBarBitmap.getHeight(), new WallpaperBitmapCallback(this));
        }
    }

	/**
	 * 获取桌面背景
	 */
	private Drawable getWallpaper() {
		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		return wallpaperManager.getDrawable();
	}
	
	/**
	 * 获取自定义背景, 并裁掉四周的透明边
	 */
	private Drawable loadCustomBackground(){
		
		Bitmap bitmap = null;
		FileInputStream inputStream = null;
		try {
			inputStream = context.openFileInput("custom_expand_statusbar_bg.png");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		try{
			bitmap = BitmapFactory.decodeStream(inputStream);
		}catch(OutOfMemoryError e){
			System.gc();
			e.printStackTrace();
		}
		try{
			inputStream.close();
		}catch(IOException e){}
		
		BitmapDrawable drawable = null;
		if (bitmap != null){
			int left = 0, top = 0;
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Crop detection samples three rows and three columns at the quarter, half and
			// three-quarter positions (250, 500 and 750 for a 1000 px side), each read limited to
			// its first 512 pixels, and keeps the smallest offset of a pixel with non-zero alpha.
			// Sides under 4 px are sampled from 0 at every pixel.
			int sampleDivisor = 4;
		    int widthCheckCount = width < 512 ? width : 512;
		    int heightCheckCount = height < 512 ? height : 512;
		    // Starts at the full width, so a row with no visible pixel in range never lowers it.
		    left = width;
		    for (int i = height / sampleDivisor; i < height; i += Math.max(height / sampleDivisor, 1)) {
		        // The buffer is cleared before each read so that a short read leaves no stale
		        // alpha behind.
		        Arrays.fill(pixelRowBuffer, 0);
		        bitmap.getPixels(pixelRowBuffer, 0/* offset */, width, 0 /* x */, i /* y */,
		                widthCheckCount, 1 /* height */);
		        for (int j = 0; j < widthCheckCount; j++) {
		            if (((pixelRowBuffer[j] >> 24) & 0xFF) > 0) {
		                if (left >= j) {
		                    left = j;
		                }
		                break;
		            }
		        }
		    }
		    top = height;
		    for (int i = width / sampleDivisor; i < width; i += Math.max(width / sampleDivisor, 1)) {
		        Arrays.fill(pixelRowBuffer, 0);
		        // Stride 1 with width 1 reads one column top to bottom into consecutive buffer
		        // slots.
		        bitmap.getPixels(pixelRowBuffer, 0/* offset */, 1, i /* x */, 0 /* y */, 1 /* width */,
		                heightCheckCount);
		        for (int k = 0; k < heightCheckCount; k++) {
		            if (((pixelRowBuffer[k] >> 24) & 0xFF) > 0) {
		                if (top >= k) {
		                    top = k;
		                }
		                break;
		            }
		        }
		    }
		
		    // Crops only when a margin exceeds 10 px and twice each margin fits, trimming the same
		    // amount from opposite sides: a 1080x1920 image with left 40 and top 0 becomes
		    // 1000x1920 starting at x 40. If no visible pixel was found, left stays at the width
		    // and nothing is cropped.
		    if ((left > 10 || top > 10) && (left << 1) < width && (top << 1) < height) {
		        bitmap = Bitmap.createBitmap(bitmap, left, top, width - (left << 1), height - (top << 1));
		    }
		    if (bitmap != null) {
		        drawable =  new BitmapDrawable(bitmap);
		    }
		}
		return drawable;
	}
	
	private Bitmap lastBackgroundBitmap = null;
	/**
	 * Static, so all instances share it; 513 slots hold the at most 512 samples of one read.
	 */
	private static int pixelRowBuffer[] = new int[513];
	
	@Override
	public void onPowerChanged(boolean enabled) {
		NotificationDispatcher.blockingEnabled = enabled;
		if (! enabled){
			NotificationDispatcher.blockPackage("android");
			NotificationDispatcher.blockPackage("com.android.systemui");
			NotificationDispatcher.blockPackage("com.android.usbui");
		}
	}

	@Override
	public void onRefresh() {
		if (BlurSettings.isNotiBlurEnabled(context)){
			applyWallpaperBackground();
		}else{
			applySolidOrCustomBackground();
		}
	}

	@Override
	public void register() {
		
	}

	@Override
	public void unregister() {
		
	}
	
}

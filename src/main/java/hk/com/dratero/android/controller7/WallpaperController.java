/*
 * Owns the floating controller view and the wallpaper it draws, as one lazily created singleton.
 * show creates the view, shows it if the view-in-apps preference is set, loads the wallpaper and
 * registers the screen and package receivers. hide reverses this, and ControllerManager's running
 * flag keeps the two paired. loadWallpaper picks the custom file or a fallback, caches it in
 * wallpaper, and requests a blur whose WallpaperCallback resets the floating view.
 * WallpaperReceiver reads floatingView and context directly, so both fields must stay
 * package-visible.
 */
package hk.com.dratero.android.controller7;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;
import hk.com.dratero.android.controller7.widget.FloatingView;

import org.ralvoto.uihelper.ThemeHelper;
import org.ralvoto.uihelper.util.BlurSettings;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Arrays;

/** Manages the floating controller view, its receivers and its wallpaper. */
public class WallpaperController {
    
    Context context;
    
    FloatingView floatingView = null;
    private Drawable wallpaper = null;
    //保持单例模式.
    private static WallpaperController instance = null; 
    
    private PackageChangeReceiver packageReceiver = null;

    public synchronized static WallpaperController getInstance(Context context) {
        if (instance == null) {
            instance = new WallpaperController(context);
        }
        return instance;
    }
    
    public WallpaperController(Context context){
        this.context = context.getApplicationContext();
    }
    
	/** 处理锁屏与解开锁屏的状态改变. */
    private WallpaperReceiver screenReceiver;
	/**
	 * Holds the bitmap whose blur was last requested. loadWallpaper compares against it by
	 * reference to decide when the blur cache is stale.
	 */
	private Bitmap lastBitmap = null;
	/**
	 * A fixed alpha applied to both the custom wallpaper drawable and the bundled default
	 * wallpaper drawable.
	 */
	private final static int alpha = 244;
	
	/**
	 * A shared scan buffer for loadCustomWallpaper. Row reads are capped at 512 pixels and column
	 * reads at 512 rows, so 513 slots always suffice.
	 */
	private static int[] pixelRow = new int[513];	

    public void show(){

        if(floatingView == null){
            floatingView = new FloatingView(context);
        }
        
	    // Without the view-in-apps preference, the view is created but stays hidden until
	    // WallpaperReceiver shows it on a lock or launcher broadcast.
	    if (ControllerPrefs.isViewInApps(context)) {
	        showFloating();
	    }
	    
        refreshWallpaper();
        registerReceivers();
    }

    public void hide(){
        hideFloating();
        
        if(floatingView == null){
            floatingView = null;
        }
        
        unregisterReceivers(); 
    }
    private void showFloating() { 

        if(floatingView != null) {
	        floatingView.show();
        }
    }
    
    private void hideFloating() {

        if(floatingView != null) {
            floatingView.hide();
	    }   
    }
	
    private void registerReceivers() {
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("com.dratero.android.screenlocker.SCREENLOCK");
	        filter.addAction("com.dratero.android.dial.SEND_SCREEN_LOCK");
	        filter.addAction("com.dratero.android.screenlocker.REFRESH_CUSTOM_WALLPAPER");
	        filter.addAction("com.dratero.android.action.LAUNCHER_STATE");	        
	        screenReceiver = new WallpaperReceiver(WallpaperController.this);
	        context.registerReceiver(screenReceiver, filter);
	        
	        //register package added/removed receiver
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package added and removed broadcasts carry a package: data URI, so the filter
            // matches them only once this scheme is added.
            intentFilter.addDataScheme("package");

            packageReceiver = new PackageChangeReceiver(WallpaperController.this);
            context.registerReceiver(packageReceiver, intentFilter);
    }
    
    private void unregisterReceivers() {
        if (screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
            screenReceiver = null;
            
            // The package receiver is unregistered inside the same check because registerReceivers
            // always sets both receivers together.
            context.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }
    
    public void setFloatingAlpha(float percent){
        if(floatingView != null){
        	floatingView.setBrightness(percent);         
        }
    }
    
    public FloatingView getFloatingView() { return floatingView;}
    /**
     * 根据不同的显示模式和是否区分壁纸模式等情况显示不同的壁纸.
     * @return
     */
    public Drawable getDisplayWallpaper() {
    	
    	Drawable result = null;
		// With neither custom wallpaper nor blur enabled, loadSystemWallpaper returns the bundled
		// default drawable; otherwise the cached drawable is reused, or it is loaded on first use.
		if(!ControllerPrefs.isCustomWallpaperEnabled(context) && !BlurSettings.isControlBlurEnabled(context)){
		    result = loadSystemWallpaper();  
		}else{
		    //Custom wallpaper
			if (wallpaper == null) {
		        result = loadWallpaper();
		    } else {
		        result = wallpaper;		                
		    }
		}
		
		return result;
    }
	
    public Drawable loadWallpaper() {
        //取壁纸，如果不设置模糊就直接显示。// 模糊壁纸。
        if(ControllerPrefs.isCustomWallpaperEnabled(context)){
            try {
                // Any exception while loading the custom file falls back to the system source
                // instead of leaving wallpaper unset.
                wallpaper = loadCustomWallpaper();
            } catch (Exception e) {
                wallpaper = loadSystemWallpaper();
            }
        }else{
            wallpaper = loadSystemWallpaper();
        }

        if (wallpaper == null) { return null; }

        Bitmap bitmapWallpaper = null;
        if (wallpaper instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) wallpaper;
            bitmapWallpaper = bitmapDrawable.getBitmap();
        } else {
            bitmapWallpaper = toBitmap(wallpaper);
        }

        boolean result = false;
        ThemeHelper themeHelper = ThemeHelper.getInstance(context, "key_control");
        // This is a reference comparison. Every decode of the custom file yields a new Bitmap, so
        // each reload clears the blur cache and forces a new blur, while the same object keeps the
        // cache.
        if (bitmapWallpaper != lastBitmap) {
            lastBitmap = bitmapWallpaper;
            themeHelper.clearBlurCache();
            result = true;
        }
        if (BlurSettings.isControlBlurEnabled(context)) {
        	// The blur is sized by the short and long sides stored in ControllerPrefs; when it
        	// completes, WallpaperCallback calls resetPush on the floating view.
        	if (result || !themeHelper.hasBlurCache()) {
        		themeHelper.blurWallpaper(bitmapWallpaper, ControllerPrefs.getShortSide(context), ControllerPrefs.getLongSide(context), new WallpaperCallback(this));
        	}
        }
		
		return wallpaper;
    }
    
    //Refresh the wallpaper in the Floating View
    public void refreshWallpaper() {

    	loadWallpaper();
    	
    	if (floatingView != null) {
    		
    		floatingView.updatePushView();
    	}
    }
    
    public Drawable loadCustomWallpaper() { 
        Bitmap bmp = null;
        FileInputStream fis = null;
        try {
            fis = context.openFileInput("controller_wallpaper.png");
        } catch (FileNotFoundException e) {
            // A missing file is not an error: when no custom image is saved, the system source is
            // used.
            return loadSystemWallpaper();
        }

        try {
            bmp = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (OutOfMemoryError e) {
            System.gc();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        BitmapDrawable bitmapDrawable = null;
        // A failed decode, including out of memory, leaves bmp null and returns null here rather
        // than a fallback.
        if (bmp == null) { return null; }
        
        /* find the transparent left and top borders and crop them on both sides */
        final int MAX_SIZE = 512;
        // The scans below measure the transparent border on the left and top, then crop the same
        // amount from the opposite sides. Rows are sampled from a quarter of the height onward, in
        // quarter-height steps. For each row, rowMinX is the index of the first pixel with nonzero
        // alpha among the first 512, or the full width if there is none, and minX keeps the
        // smallest.
        int minX = bmp.getWidth(), maxX = bmp.getWidth();
        int startY = bmp.getHeight() >> 2;
		int endRow = bmp.getHeight(); //height
		int stepRow = Math.max(bmp.getHeight() >> 2, 1);
		int stepCol = Math.max(bmp.getWidth() >> 2, 1);
		int pixelCount = bmp.getWidth() < 512 ? bmp.getWidth() : 512;
		int minY = bmp.getHeight();
		
    	for (int t = startY; t < endRow; t += stepRow) {
			int rowMinX = 0;
    		Arrays.fill(pixelRow, 0);
    		
    		bmp.getPixels(pixelRow, 0, bmp.getWidth(), 0, t, pixelCount, 1);
    		
    		for(int index = 0; index < pixelCount; index++) {
    			if((pixelRow[index] >> 24 & 0xff) > 0) {
    				rowMinX = index;
    				break;
    			} else {
    				rowMinX = maxX;
    			}
    		}
    		
    		if (minX > rowMinX) { minX = rowMinX; }
    	}
    	
    	startY = 0;		
		endRow = startY + (bmp.getHeight() > MAX_SIZE ? MAX_SIZE : bmp.getHeight());
    	// Columns are sampled every quarter of the width, reading down at most 512 rows; minY
    	// becomes the smallest row index that holds a pixel with nonzero alpha.
    	for (int t = stepCol; t < bmp.getWidth(); t += stepCol) {
    		int columnMinY = 0;
    		Arrays.fill(pixelRow, 0);
    		
    		bmp.getPixels(pixelRow, 0, 1, t, 0, 1, endRow - startY);
    		
    		for(int index = startY; index < endRow; index++) {
    			if((pixelRow[index] >> 24 & 0xff) > 0) {
    				columnMinY = index;
    				break;
    			} else {
    				columnMinY = minY;
    			}
    		}
    		
    		if (minY > columnMinY) { minY = columnMinY; }
    	}

        // The crop happens only when a border exceeds 10 pixels and twice the border fits inside
        // the bitmap. For example, a 1080x1920 image with minX 30 and minY 0 becomes 1020x1920,
        // starting at x 30.
        if((minX > 10 || minY > 10) && (minX << 1) < bmp.getWidth() && (minY << 1) < bmp.getHeight()) {
            bmp = Bitmap.createBitmap(bmp, minX, minY, bmp.getWidth() - (minX << 1),
                    bmp.getHeight() - (minY << 1));
        }
        
        if (bmp == null) {
            return loadSystemWallpaper();
        }else{
            bitmapDrawable = new BitmapDrawable(bmp);
            bitmapDrawable.setAlpha(alpha);
            
            return bitmapDrawable;
        }
    }
	
	public Drawable loadSystemWallpaper() {

		// Despite the name, with control blur off this returns the bundled default drawable at the
		// fixed alpha; only with blur on does it return the system wallpaper from
		// WallpaperManager.
		if(!BlurSettings.isControlBlurEnabled(context)) {
			final Drawable def = context.getResources().getDrawable(ResourceIds.defaultWallpaper);
			def.setAlpha(alpha);
			return def;
		}else {
			return WallpaperManager.getInstance(context).getDrawable();
		}
	}

	public void setFloatingShown(boolean res) {
		if(res) {
			if(floatingView != null && !floatingView.isShowing()) {
				floatingView.show();
			}
		} else {
			if(floatingView != null && floatingView.isShowing()) {
				floatingView.hide();
			}
		}
	}
	
	public int getFloatingMode() {
		// Returns 0 until show has created the floating view.
		return floatingView != null ? floatingView.getPushState() : 0;
	}
	
	public static Bitmap toBitmap(Drawable drawable) {
	    Bitmap bitmap;

	    if (drawable == null) {
	        return null;
	    }

	    // Drawables with no intrinsic size get a 200 by 400 bitmap. Non-opaque drawables use
	    // ARGB_8888 to keep alpha, and opaque ones use the smaller RGB_565.
	    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 200,
	    		drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 400,
	                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
	    Canvas myCanvas = new Canvas(bitmap);
	    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	    drawable.draw(myCanvas);

	    return bitmap;
	}
}

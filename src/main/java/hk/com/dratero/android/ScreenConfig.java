/*
 * Sorts the display into a numbered bucket and loads a matching integer layout array from
 * resources. The exact sizes 240x320, 320x480 and 480x800 map to 5, 6 and 7 before the size ranges
 * are tried, so 320x480 gets 6 rather than 1. Buckets 5 to 7 share one array and bucket 4 has its
 * own. Every other bucket, a null context, null resources or a failed lookup leaves layoutArray
 * null.
 */
package hk.com.dratero.android;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;

public class ScreenConfig{    
    
    /**
     * Stays 2 until loadConfig runs; a null context leaves it unchanged.
     */
    private static int screenBucket = 2;
    
    public static int[] layoutArray = null;
    
    public static void loadConfig(Context rootContext){
        if(rootContext == null){
            layoutArray = null;
            return;
        }
        
        DisplayMetrics metrics = new DisplayMetrics();
        // The context must be an Activity, since its window manager supplies the display.
        Display display = ((Activity)rootContext).getWindowManager().getDefaultDisplay(); 
        display.getMetrics(metrics);
        
        if(metrics.widthPixels == 240 && metrics.heightPixels == 320){
            screenBucket = 5;
        }else if(metrics.widthPixels == 320 && metrics.heightPixels == 480){
            screenBucket = 6;
        }else if(metrics.widthPixels == 480 && metrics.heightPixels == 800){
            screenBucket = 7;
        }else if(metrics.widthPixels <= 320 && metrics.heightPixels <= 480){
            screenBucket = 1;
        }else if(metrics.widthPixels <= 480 && metrics.heightPixels <= 854){
            screenBucket = 2;
        }else if(metrics.widthPixels <= 540 && metrics.heightPixels <= 960){
            screenBucket = 3;
        }else if(metrics.widthPixels == 640 && metrics.heightPixels == 960){
            screenBucket = 4;
        }else{
            screenBucket = 2;
        }
        
        Resources res = rootContext.getResources();
        if(res == null){
            layoutArray = null;
            return;
        }
        try{
            if(screenBucket == 4) {
                layoutArray = res.getIntArray(R.array.multi_layout_640);
            }else if(screenBucket == 5 || screenBucket == 6 || screenBucket == 7) {
                layoutArray = res.getIntArray(R.array.multi_layout_240);
            }else {
                layoutArray = null;
            }
        }catch(Exception e){
            layoutArray = null;
        }
    }

    public static int getScreenBucket() {
        return screenBucket;
    }

}

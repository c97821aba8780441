/*
 * Watches the system auto-brightness mode setting and forwards each change to the given Handler as
 * message 1001, with the current mode in arg1. The receiver has to match on that code;
 * BrightnessObserver uses 1002 for the brightness level.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

class BrightnessModeObserver extends ContentObserver {

	final SwitchbarLayout layout;
	private Context context;
    private Handler handler;

    public BrightnessModeObserver(SwitchbarLayout switchbarLayout, Context context, Handler handler) {
        // Passing the handler to super makes onChange run on that handler's thread.
        super(handler);
        this.layout = switchbarLayout;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        try {
            // Reads the current value instead of using selfChange; if the setting is missing,
            // getInt throws, the catch prints it, and no message is sent.
            int mode = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
            Message msg = handler.obtainMessage();
            msg.what = 1001;
            msg.arg1 = mode;
            handler.sendMessage(msg);			
        }catch (Exception e){
            e.printStackTrace();
        }
        
    }

    
}

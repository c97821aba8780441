/*
 * Watches the system screen-brightness level and forwards each change to the given Handler as
 * message 1002, with the current level in arg1. It mirrors BrightnessModeObserver, which sends
 * 1001 for the mode.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

class BrightnessObserver extends ContentObserver {

	final SwitchbarLayout layout;
	private Context context;
    private Handler handler;

    public BrightnessObserver(SwitchbarLayout switchbarLayout, Context context, Handler handler) {
        // Passing the handler to super makes onChange run on that handler's thread.
        super(handler);
        this.layout = switchbarLayout;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        try {
            // Reads the current value instead of using selfChange; a missing setting throws, is
            // printed, and no message goes out.
            int value = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            Message msg = handler.obtainMessage();
            msg.what = 1002;
            msg.arg1 = value;
            handler.sendMessage(msg);
        }catch (Exception e){
            e.printStackTrace();
        }
        
    }

    
}

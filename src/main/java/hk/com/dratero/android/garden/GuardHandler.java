/*
 * Checks a submitted password for a GardenGuardView on the handler's thread, with message 100
 * carrying the password string in obj. A match calls the view's unlock listener if one is set. A
 * mismatch clears the password entry and replaces any showing toast with the error text.
 */
package hk.com.dratero.android.garden;

import android.os.Message;

import cn.belrotor.ioslikeui.graphics.WeakHandler;

import hk.com.dratero.android.R;

class GuardHandler extends WeakHandler {

    GuardHandler(GardenGuardView view) {
        super(view);
    }

    @Override
    public void handleMessage(Message msg) {
        GardenGuardView guardView = (GardenGuardView) getReferent();
        if (guardView == null) {
            super.handleMessage(msg);
            return;
        }
        switch (msg.what) {
            case 100:
                String pswd = (String) msg.obj;
                if(guardView.config.checkPassword(pswd)) {
                    if(guardView.listener != null) {
	                    guardView.listener.onUnlocked();
	                }
                }else{
			        guardView.passwordView.reset();
	            	guardView.toast.cancel();
	            	guardView.toast.setText(R.string.lock_screen_password_error);
			        guardView.toast.show();
                }
                break;
        }
    }
}

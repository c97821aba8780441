/*
 * Forwards call state changes to the owning LockerReceiver's listener, using the same code 10007
 * that LockerReceiver sends for phone state broadcasts.
 */
package com.dratero.android.locker.receiver;

import android.telephony.PhoneStateListener;

class LockerPhoneStateListener extends PhoneStateListener {
	
	final LockerReceiver receiver;
	
	LockerPhoneStateListener(LockerReceiver receiver){
		this.receiver = receiver;
	}
	
	 @Override
     public void onCallStateChanged(int state, String incomingNumber) {
         receiver.listener.showEffect(10007, state, 0, null, 0L);
         super.onCallStateChanged(state, incomingNumber);
     }
}

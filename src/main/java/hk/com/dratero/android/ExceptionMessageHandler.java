/*
 * Message callback for an ExceptionActivity: for message 1 it reads a string code from obj, and
 * code "3" fetches the CrashHandler instance while other codes do nothing. It returns false, so
 * the message is never marked as handled.
 */
package hk.com.dratero.android;

import android.os.Handler;
import android.os.Message;

import hk.com.dratero.bitmapcache.CrashHandler;

class ExceptionMessageHandler implements Handler.Callback {
    final ExceptionActivity activity;

    ExceptionMessageHandler(ExceptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String back = (String) msg.obj;
                if ("3".equals(back)) {
                    CrashHandler.getInstance();
                } else if ("4".equals(back)) {
                }
                break;
        }
        return false;
    }
}

/*
 * Sends an SMS through BaseUtil.sendSMS to the number picked from a choice dialog. Only indexes
 * from 1 up to numbers.length minus 3 send anything. For example, with five entries, choices 1 and
 * 2 send, while choice 0 and choices 3 and 4 do nothing.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.DialogInterface;
import android.util.Log;

import hk.com.dratero.android.dialer.widget.BaseUtil;

class SmsChoiceListener implements DialogInterface.OnClickListener {
    
    final ContactDetailActivity activity;
    final String[] numbers;
    SmsChoiceListener(ContactDetailActivity activity, String[] numbers) {
        this.activity = activity;
        this.numbers = numbers;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        
        Log.i("abc", "-----which="+which);
        if(which!=0&&which<numbers.length-2){
            Log.i("abc", "---------------"+numbers[which].toString());
            BaseUtil.sendSMS(activity, numbers[which].toString());
        }
    }
}

/*
 * Handles message code 1001 for the call-log detail screen by showing the number type from the
 * message data and, when the contact is starred, switching the favorite and message controls. The
 * handler holds two weak references: the referent given to the WeakHandler base and its own
 * activityRef. A message is dropped unless both are still alive.
 */
package hk.com.dratero.android.dialer.tab;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

import cn.belrotor.ioslikeui.graphics.WeakHandler;

import hk.com.dratero.android.dialer.R;

public class CallLogDetailHandler extends WeakHandler{

	/**
	 * Kept as a separate weak reference so the handler never keeps the activity alive; it may
	 * point to a different instance than the base referent.
	 */
	private final WeakReference<CallLogDetailActivity> activityRef;
	
	public CallLogDetailHandler(CallLogDetailActivity activity,
                    CallLogDetailActivity referent) {
		super(referent);
		this.activityRef = new WeakReference<CallLogDetailActivity>(activity);
	}
	
	@Override
    public void handleMessage(Message msg) {
        CallLogDetailActivity tab = (CallLogDetailActivity) getReferent();
        if(tab == null) return;
        CallLogDetailActivity activity = activityRef.get();
        if(activity == null) return;
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001:
                Bundle data = msg.getData();
                String type = data.getString("numberType");
                // Stored on the activity so other code can read the starred state; a missing key
                // counts as not starred.
                activity.pendingFlag = data.getBoolean("contactStarred", false);
            	activity.bottomNumType.setText(type);
            	// Only a starred contact changes views; an unstarred result leaves them as they
            	// were.
            	if (activity.pendingFlag) {
            		activity.contactsFavText.setVisibility(View.GONE);
            		activity.favoriteBottomLine.setVisibility(View.GONE);
            		activity.bottomContactFavImage.setVisibility(View.VISIBLE);
            		activity.contactsMmsText.setText(R.string.ed_calllog_none_mms);
            	}
                break;
            default:
            	break;
        }
    }
        
}

/*
 * Dispatches call-log UI work to the CalllogTab held as the WeakHandler's referent, and does
 * nothing once getReferent returns null. Each message code maps to one action: refreshing the
 * call-log query, collapsing a swiped row, dialing an entry, updating the edit button label,
 * rebinding the adapter, or animating a row deletion. Code 10011 queues 10014 after starting the
 * query, and 10016 only forwards to 10015. The label and list refreshes therefore run as later
 * messages, not inline.
 */
package hk.com.dratero.android.dialer.tab;

import android.os.Message;

import cn.belrotor.ioslikeui.graphics.WeakHandler;
import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.ItemDeleteAnimator;
import hk.com.dratero.android.dialer.widget.CallLogItemView;

public class CalllogHandler extends WeakHandler {

    public CalllogHandler(CalllogTab referent) {
        super(referent);
    }

    @Override
    public void handleMessage(Message msg) {
        CalllogTab calllogTab = (CalllogTab) getReferent();
        if (calllogTab == null)
            return;

        super.handleMessage(msg);

        if (msg.what == 10011) {
            calllogTab.queryCallLog(11001);
            this.sendEmptyMessage(10014);
        } else if (msg.what == 10012) {
            // Finds the visible row whose edit image is tagged with the given adapter position and
            // resets its left view. Only rows currently attached to the list are checked, so a row
            // scrolled out of view is not reset here.
            int position = msg.getData().getInt("position");
            for (int i = 0; i < calllogTab.callLogListView.getChildCount(); i++) {
                CallLogItemView v = (CallLogItemView) calllogTab.callLogListView.getChildAt(i);
                if (v != null
                        && ((Integer) v.findViewById(R.id.img_edit).getTag()).intValue() == position) {
                    v.resetLeftView(false);
                }
            }
        } else if (msg.what == 10013) {
            int pos = msg.getData().getInt("position");
            // In the missed-only view the position is bounds-checked against missedCallList. In
            // the show-all view it indexes allCallList directly.
            if (!calllogTab.showAll) {
                if (pos < calllogTab.missedCallList.size()) {
                    calllogTab.dialCallLogEntry(calllogTab.missedCallList.get(pos));
                }
            } else {
                calllogTab.dialCallLogEntry(calllogTab.allCallList.get(pos));
            }

        } else if (msg.what == 10014) {
            if (!calllogTab.editMode) {
                // The label follows the static pendingDelete flag and is left unchanged while
                // editMode is on.
                calllogTab.editButton.setText(CalllogTab.pendingDelete ? R.string.elp_notification_finish_text : R.string.elp_notification_edit_text);
            }
        } else if (msg.what == 10015) {
            // Rebinds the adapter to the list that matches the current filter and syncs its icons
            // with editMode before notifying the list view.
            if (calllogTab.callLogAdapter != null) {
                if (calllogTab.showAll) {
                    calllogTab.callLogAdapter.setData(calllogTab.allCallList);
                } else {
                    calllogTab.callLogAdapter.setData(calllogTab.missedCallList);
                }
                calllogTab.callLogAdapter.setShowIcon(calllogTab.editMode);
                calllogTab.callLogAdapter.setScreeningList(true);
                calllogTab.callLogAdapter.notifyDataSetChanged();
            }
        } else if (msg.what == 10016) {
            this.sendEmptyMessage(10015);
        } else if (msg.what == 11005) {
            int pos = msg.getData().getInt("position");
            // Runs a 300 ms delete animation on the item state the adapter keeps for this
            // position.
            new ItemDeleteAnimator(calllogTab.callLogListView, calllogTab.callLogAdapter.getItemState(pos), 300L).start();
        }
    }

}

/*
 * Animates a call log row frame by frame. Each message moves the row's sliding content,
 * layoutLeft, by the owning view's stepDistance, or changes its bottom line margin. It then
 * reposts the same what code after 10 ms until the target is reached, and a final layout snaps the
 * content exactly. Codes 0 and 1 slide the content back to rest or to the position that uncovers
 * the delete button; codes 3 and 4 widen or narrow the bottom line's left margin. When
 * getReferent() returns null the message is dropped and nothing is reposted, which ends the loop.
 */
package hk.com.dratero.android.dialer.widget;

import android.os.Message;
import android.view.View;

import cn.belrotor.ioslikeui.graphics.DisplayUtils;
import cn.belrotor.ioslikeui.graphics.WeakHandler;
import hk.com.dratero.android.dialer.R;

public class CallLogItemView$AnimationWeakHandler extends WeakHandler {

    /**
     * The row whose fields are read and changed; the constructor receives it alongside the
     * referent given to the base class.
     */
    final CallLogItemView itemView;

    public CallLogItemView$AnimationWeakHandler(CallLogItemView itemView, CallLogItemView referent) {
        super(referent);
        this.itemView = itemView;
    }

    @Override
    public void handleMessage(Message msg) {
        CallLogItemView referent = (CallLogItemView) getReferent();
        if (referent != null) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 向右滑动，隐藏删除按钮
                    // Example with a 720 px minimum screen size, content right edge 600 and
                    // stepDistance 24: frames land at 624, 648, 672 and 696, then 720 is no longer
                    // below 720, so the else branch pins the content to 0..720.
                    if ((itemView.layoutLeft.getRight() + itemView.stepDistance) < DisplayUtils
                            .getMinScreenSize(itemView.context)) {
                        itemView.layoutLeft.layout(itemView.layoutLeft.getLeft() + itemView.stepDistance,
                                itemView.layoutLeft.getTop(),
                                itemView.layoutLeft.getRight() + itemView.stepDistance,
                                itemView.layoutLeft.getBottom());
                        this.sendEmptyMessageDelayed(0, 10);

                    } else {
                        // Snapping to the exact rest bounds absorbs whatever part of the last
                        // fixed step would overshoot, and the delete button is hidden here once it
                        // is fully covered.
                        itemView.layoutLeft.layout(0,
                                itemView.layoutLeft.getTop(),
                                DisplayUtils.getMinScreenSize(itemView.context),
                                itemView.layoutLeft.getBottom());
                        // 隐藏
                        itemView.delDetailBtn.setVisibility(View.GONE);
                    }
                    break;
                case 1:// 向左滑动，显示删除按钮
                    // A step above 1 means the content sits right of the open position and moves
                    // right. Otherwise the step is negative or tiny and the content moves left, so
                    // each branch compares against the open edge from its own side.
                    if (itemView.stepDistance > 1) {

                        if ((itemView.layoutLeft.getRight() + itemView.stepDistance) < (DisplayUtils
                                .getMinScreenSize(itemView.context) - itemView.getResources().getDimensionPixelSize(
                                                R.dimen.call_log_item_del_btn_width))) {
                            itemView.layoutLeft.layout(itemView.layoutLeft.getLeft()
                                    + itemView.stepDistance, itemView.layoutLeft.getTop(),
                                    itemView.layoutLeft.getRight() + itemView.stepDistance,
                                    itemView.layoutLeft.getBottom());
                            this.sendEmptyMessageDelayed(1, 10);
                        } else {
                            itemView.layoutLeft.layout(
                                    -itemView.getResources().getDimensionPixelSize(
                                            R.dimen.call_log_item_del_btn_width),
                                    itemView.layoutLeft.getTop(),
                                    DisplayUtils.getMinScreenSize(itemView.context)
                                            - itemView.getResources().getDimensionPixelSize(
                                                    R.dimen.call_log_item_del_btn_width),
                                    itemView.layoutLeft.getBottom());
                        }

                    } else {
                        // Example with a 720 px screen, a 150 px delete button and step -30 from
                        // right edge 720: frames reach 690, 660, 630 and 600, then 600 - 30 is not
                        // above 570, so the else branch pins the content to -150..570.
                        if ((itemView.layoutLeft.getRight() + itemView.stepDistance) > (DisplayUtils
                                .getMinScreenSize(itemView.context) - itemView.getResources().getDimensionPixelSize(
                                                R.dimen.call_log_item_del_btn_width))) {
                            itemView.layoutLeft.layout(itemView.layoutLeft.getLeft()
                                    + itemView.stepDistance, itemView.layoutLeft.getTop(),
                                    itemView.layoutLeft.getRight() + itemView.stepDistance,
                                    itemView.layoutLeft.getBottom());
                            this.sendEmptyMessageDelayed(1, 10);
                        } else {
                            itemView.layoutLeft.layout(
                                    -itemView.getResources().getDimensionPixelSize(
                                            R.dimen.call_log_item_del_btn_width),
                                    itemView.layoutLeft.getTop(),
                                    DisplayUtils.getMinScreenSize(itemView.context)
                                            - itemView.getResources().getDimensionPixelSize(
                                                    R.dimen.call_log_item_del_btn_width),
                                    itemView.layoutLeft.getBottom());
                        }
                    }
                    break;

                case 3:// 逐步增大底线左边距
                    // Starting from 35, the margins applied are 35, 43, 51, 59 and 67, leaving the
                    // field at 75.
                    if (itemView.iconMarginLeft <= 67) {
                        itemView.setBottomLineMargin(itemView.iconMarginLeft);
                        itemView.iconMarginLeft = itemView.iconMarginLeft + 8;
                        this.sendEmptyMessageDelayed(3, 10);
                    }

                    break;
                case 4:// 逐步减小底线左边距，还原
                    // Starting from 67, the margins applied fall by 4 down to 35 over nine frames,
                    // leaving the field at 31.
                    if (itemView.iconMarginLeft >= 35) {
                        itemView.setBottomLineMargin(itemView.iconMarginLeft);
                        itemView.iconMarginLeft = itemView.iconMarginLeft - 4;
                        this.sendEmptyMessageDelayed(4, 10);
                    }
                    break;
            }
        }
    }
}

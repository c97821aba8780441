/*
 * Handler that holds its FolderLayout through a weak reference and, on message 0, starts dragging
 * the tagged child when the long press is still valid. If the layout has already been collected,
 * the message goes straight to the base handler.
 */
package hk.com.dratero.android;

import android.os.Message;
import android.view.View;

import cn.belrotor.ioslikeui.graphics.WeakHandler;

class FolderHandler extends WeakHandler {
    FolderHandler(FolderLayout layout) {
        super(layout);
    }

    @Override
    public void handleMessage(Message msg) {
        FolderLayout layout = (FolderLayout) getReferent();
        if (layout == null) {
            super.handleMessage(msg);
            return;
        }
        switch (msg.what) {
            case 0:
                // arg1 carries the press id; the drag starts only if that press is still current,
                // the launcher is in edit mode, a long press is possible and the touch state is 0,
                // so a stale or cancelled press is ignored.
                if (layout.pressId != 0 && layout.pressId == msg.arg1 &&
                        Launcher.isEditMode() && layout.isLongPressPossible() &&
                        layout.getTouchState() == 0) {

                    View child = layout.getScreenView(layout.getCurrentScreen());
                    // Only a CellLayout screen can supply the tagged child to drag.
                    if (child instanceof CellLayout) {
                        View movableView = ((CellLayout)child).getTaggedChild();
                        if (movableView != null) {
                            layout.beginDrag(movableView);
                        }
                    }
                }
                break;
        }
        super.handleMessage(msg);
    }
}

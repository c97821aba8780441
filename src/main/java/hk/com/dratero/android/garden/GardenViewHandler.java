/*
 * Handles delayed long-press messages for a GardenView, which it reaches through getReferent and
 * which may already be gone. Message 100 starts dragging the current page's tagged child, but only
 * if arg1 still matches the view's nonzero long-click token, the launcher is in edit mode, the
 * view is editable and its touch state is 0.
 */
package hk.com.dratero.android.garden;

import android.os.Message;
import android.view.View;

import cn.belrotor.ioslikeui.graphics.WeakHandler;

import hk.com.dratero.android.CellLayout;
import hk.com.dratero.android.Launcher;

class GardenViewHandler extends WeakHandler {

    public GardenViewHandler(GardenView view) {
        super(view);
    }

    @Override
    public void handleMessage(Message msg) {
        GardenView view = (GardenView) getReferent();
        // Once the view is gone, only the base handling runs.
        if(view == null) {
        	super.handleMessage(msg);
            return;
        }
		switch (msg.what) {
			case 100:
				if(view.longClickToken != 0 && view.longClickToken == msg.arg1){
	                if(Launcher.isEditMode() && view.isEditable() && view.getTouchState() == 0){
	                    View page = view.getScreenAt(view.getCurrentScreen());
	                    if(page instanceof CellLayout){
	                        View taggedChild = ((CellLayout)page).getTaggedChild();
	                        if(taggedChild != null)
	                        	view.startDrag(taggedChild);
	                    }
	                }
	            }
				break;
		}
        super.handleMessage(msg);
    }
}

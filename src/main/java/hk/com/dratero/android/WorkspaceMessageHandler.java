/*
 * Handler that reaches its Workspace through WeakHandler's referent; once the referent is gone it
 * only passes the message on to the superclass. Code 101 removes the view in obj from its
 * CellLayout and animates the reflow. Code 100 replaces the search view with a newly inflated
 * search_view_new at child index 0, unless the current view is already a SearchViewNew. Code 104
 * refreshes the pending item views when arg1 equals pendingCount. Code 102 accepts a drop at arg1
 * while a drag is under way and no folder is open, and sets sensorArmed either way.
 */
package hk.com.dratero.android;

import android.os.Message;
import android.view.View;

import cn.belrotor.ioslikeui.graphics.WeakHandler;
import hk.com.dratero.fmquicksearch.ui.SearchViewNew;

class WorkspaceMessageHandler extends WeakHandler {
	public WorkspaceMessageHandler(Workspace ref) {
		super(ref);
	}
	
    @Override
    public void handleMessage(Message msg) {
        boolean visible = true;
        Workspace ref = (Workspace) getReferent();
    	
        if (ref == null){
			super.handleMessage(msg);
			return;
		}
        
        switch (msg.what) {
	        case 101: // remove a view from its cell layout
	        {
	        	View v = (View)msg.obj;
	        	
	        	if(v!= null){
	        		CellLayout p = (CellLayout) v.getParent(); 
	        		if(p != null){
	        			p.removeChildView(v);
	        			p.animateReflow();
	        		}
	        	}
	        	
	        	break;
	        }
	        case 100: // rebuild the search view
	        {
	    		if (ref.searchView != null) {
	    			// This early return also skips super.handleMessage.
	    			if (ref.searchView instanceof SearchViewNew)
	    				return;
	    			
	    		    visible = ( ref.searchView.getVisibility() == View.VISIBLE );
	    			ref.removeView(ref.searchView);
	    		}

	        	ref.searchView = ref.launcher.inflater.inflate(
	                    R.layout.search_view_new, ref, false);
	        	// visible defaults to true, so the new view starts hidden only if the replaced
	        	// view was not VISIBLE.
	        	if (!visible)
	        		ref.searchView.setVisibility(View.GONE);
	    		ref.addView(ref.searchView, 0);
	    		((SearchViewNew)ref.searchView).setLauncher(ref.launcher);

	    		break;
	    	}
	        case 103:
            {
            	if (!ref.isScrollReady()) {
                    ref.isScrollReady();
                }        	
            	
            	break;
            }
            case 104:
            {
            	// When arg1 differs from pendingCount, pendingItems is left untouched.
            	if (msg.arg1 == ref.pendingCount) {
	                ref.invalidateItemViews(ref.pendingItems);
	                ref.pendingItems.clear();
	            } 


            	break;
            }
            case 102:
            {                 	
            	if (DragController.getInstance().dragStarted && 
                        !ref.launcher.isFolderOpen()) { 
            		DragController.getInstance().acceptDrop(msg.arg1);
					ref.sensorArmed = true;
            	}  
            	else 
            		ref.sensorArmed = true;
            }
        }
        
        super.handleMessage(msg);
    }
}

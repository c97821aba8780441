/*
 * Click handler that does nothing when tapped; it only keeps the activity it was made for.
 */
package hk.com.dratero.android.hub;

import android.view.View;

class  EmptyClickListener implements View.OnClickListener{ 

	final PushMsgActivity activity;
	
	EmptyClickListener(PushMsgActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	
		
	}
}

/*
 * Handler base that binds to a PushView; subclasses read it back through getReferent.
 */
package hk.com.dratero.android.controller7.widget;

import cn.belrotor.ioslikeui.graphics.WeakHandler;

class WeakViewHandler extends WeakHandler {

	public WeakViewHandler(PushView view) {
		super(view);
	}

}

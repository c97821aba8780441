package cn.belrotor.ioslikeui.graphics;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that holds its owner weakly, so a pending message does not keep an
 * activity or view alive. Subclasses read the owner through getReferent, which is null once the
 * owner has been collected.
 */
public class WeakHandler extends Handler {
	private final WeakReference referent;

	public WeakHandler(Object referent) {
		super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
		this.referent = new WeakReference(referent);
	}

	public Object getReferent() {
		return referent.get();
	}
}

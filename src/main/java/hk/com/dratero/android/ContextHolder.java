/*
 * Wraps a single Android Context in a package-visible field.
 */
package hk.com.dratero.android;

import android.content.Context;

public final class ContextHolder {

    Context context;
    
	public ContextHolder(Context ctxt) {
      context = ctxt;
    }
}

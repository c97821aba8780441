/*
 * Resolves phone numbers to contact names one at a time on a single background thread, in
 * submission order. The Handler made here binds to the constructing thread's Looper, so construct
 * it on the UI thread, where NameLookupTask posts its updates.
 */
package hk.com.dratero.android.dialer.contacts;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContactNameResolver {

	Context context = null;

	Handler handler = null;

	ExecutorService executor = null;

	public ContactNameResolver(Context context) {
		this.context = context;
		handler = new Handler();
		executor = Executors.newSingleThreadExecutor();
	}

	public void resolveName(String name, String number, TextView view) {
		executor.submit(new NameLookupTask(this, name, number, view));
	}
}

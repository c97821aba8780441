/*
 * Runnable that, when run, deletes the rows at one content URI through the given ContentResolver,
 * with no selection.
 */
package hk.com.dratero.android;

import android.content.ContentResolver;
import android.net.Uri;

class DeleteUriRunnable implements Runnable {
	ContentResolver contentresolver;
	Uri uri;
	final ModelCallbacksHolder holder;

	DeleteUriRunnable(ModelCallbacksHolder callbacksHolder,
			ContentResolver resolver, Uri targetUri) {
		super();
		holder = callbacksHolder;
		contentresolver = resolver;
		uri = targetUri;
	}

	@Override
	public void run() {
		try {
			contentresolver.delete(uri, null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

/*
 * Runnable that deletes the rows at a single content URI through a ContentResolver, passing no
 * where clause or arguments.
 */
package hk.com.dratero.android;

import android.content.ContentResolver;
import android.net.Uri;

class DeleteUriTask implements Runnable {
	ContentResolver contentresolver;
	Uri uri;
	final ModelCallbacksHolder holder;

	DeleteUriTask(ModelCallbacksHolder callbacksHolder,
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

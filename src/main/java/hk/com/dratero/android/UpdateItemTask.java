/*
 * Runnable that writes the given values into the custom-icon row whose _id matches, through the
 * ContentResolver.
 */
package hk.com.dratero.android;

import android.content.ContentResolver;
import android.content.ContentValues;

class UpdateItemTask implements Runnable {

	ContentResolver contentresolver;
	ContentValues contentvalues;
	String[] selectionArgs;
	final ModelCallbacksHolder holder;

	UpdateItemTask(ModelCallbacksHolder modelcallbacksholder,
			ContentResolver resolver,
			ContentValues values, String[] selectionargs) {
		super();
		holder = modelcallbacksholder;
		contentresolver = resolver;
		contentvalues = values;
		selectionArgs = selectionargs;
	}

	@Override
	public void run() {
		try {
			// selectionArgs must supply exactly one value for the single placeholder; a failed
			// update is printed and not rethrown, so the caller cannot tell it failed.
			contentresolver.update(CustomIconColumns.contentUri,
					contentvalues, "_id=?", selectionArgs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

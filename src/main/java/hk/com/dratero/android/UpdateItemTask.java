package hk.com.dratero.android;

import android.content.ContentResolver;
import android.content.ContentValues;

class UpdateItemTask implements Runnable {

	ContentResolver contentresolver;
	ContentValues contentvalues;
	String[] selectionArgs;
	final ModelCallbacksHolder holder;

	UpdateItemTask(ModelCallbacksHolder modelcallbacksholder,
			ContentResolver contentresolver1,
			ContentValues contentvalues1, String[] selectionargs) {
		super();
		holder = modelcallbacksholder;
		contentresolver = contentresolver1;
		contentvalues = contentvalues1;
		selectionArgs = selectionargs;
	}

	@Override
	public void run() {
		try {
			contentresolver.update(CustomIconColumns.contentUri,
					contentvalues, "_id=?", selectionArgs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

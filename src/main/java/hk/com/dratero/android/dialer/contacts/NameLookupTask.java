/*
 * Looks up the display name for one phone number on the resolver's background thread. It compares
 * the name with the one it was given and, only when they differ, posts a NameUpdateTask to the
 * resolver's Handler so the TextView is changed on that Handler's thread.
 */
package hk.com.dratero.android.dialer.contacts;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

class NameLookupTask implements Runnable {
    String currentName = null;

    final String number;

    final TextView textView;

    final ContactNameResolver resolver;

    NameLookupTask(ContactNameResolver resolver, String name, String number, TextView textView) {
        this.resolver = resolver;
        this.currentName = name;
        this.number = number;
        this.textView = textView;
    }

    @Override
    public void run() {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri
                .encode(number));

        boolean changed = false;
        String[] projection = {
            ContactsContract.PhoneLookup.DISPLAY_NAME
        };
        Cursor cursor = resolver.context.getContentResolver().query(uri, projection, null, null,
                null);
        // Example: given "Bob" and the lookup returns "Robert", an update to "Robert" is posted; a
        // match equal to the given name posts nothing. TextUtils.equals also handles a null given
        // name.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            if (!TextUtils.equals(currentName, cursor.getString(0))) {
                changed = true;
                currentName = cursor.getString(0);
            }
        } else {
            // With no match, a non-empty name is replaced by the raw number; a null or empty name
            // posts nothing.
            if (!TextUtils.isEmpty(currentName)) {
                changed = true;
                currentName = number;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        String name = currentName;
        Log.i("xsm", "------- display  run  name "+name);
        if (changed) {
        	resolver.handler.post(new NameUpdateTask(this, name));
        }
    }
}

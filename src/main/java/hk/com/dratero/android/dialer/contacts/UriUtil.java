/*
 * Null-tolerant Uri equality: two nulls count as equal, one null as unequal, otherwise Uri.equals
 * decides.
 */
package hk.com.dratero.android.dialer.contacts;

import android.net.Uri;

public class UriUtil {

	public static boolean areUrisEqual(Uri uri1, Uri uri2) {
		if (uri1 == null && uri2 == null) {
			return true;
		}
		if (uri1 == null || uri2 == null) {
			return false;
		}
		return uri1.equals(uri2);
	}
	
}

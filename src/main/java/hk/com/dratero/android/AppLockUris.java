/*
 * Holds the content URIs of the applock table, which differ only in their notify query parameter,
 * true or false.
 */
package hk.com.dratero.android;

import android.net.Uri;

public final class AppLockUris {

  public static final Uri contentUri = Uri.parse("content://hk.com.dratero.android.settings/applock?notify=true");;
  static final Uri contentUriNoNotify = Uri.parse("content://hk.com.dratero.android.settings/applock?notify=false");;
}

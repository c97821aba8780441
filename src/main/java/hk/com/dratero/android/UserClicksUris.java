package hk.com.dratero.android;

import android.net.Uri;

/**
 * The userclicks table of LauncherProvider; the URIs differ only in the notify query parameter.
 */
public final class UserClicksUris {

  public static final Uri userClicksNotifyUri = Uri.parse("content://hk.com.dratero.android.settings/userclicks?notify=true");
  public static final Uri userClicksNoNotifyUri = Uri.parse("content://hk.com.dratero.android.settings/userclicks?notify=false");
}

package hk.com.dratero.android;

import android.net.Uri;

/**
 * The favorites table of LauncherProvider. The two table URIs differ only in the notify query
 * parameter, as in AppLockUris.
 */
public final class FavoritesUris {

  public static final Uri favoritesNotifyUri = Uri.parse("content://hk.com.dratero.android.settings/favorites?notify=true");
  public static final Uri favoritesNoNotifyUri = Uri.parse("content://hk.com.dratero.android.settings/favorites?notify=false");

  /**
   * The row with this id: content://hk.com.dratero.android.settings/favorites/id?notify=...
   */
  public static Uri favoriteUri(long id, boolean notify) {
    return Uri.parse("content://hk.com.dratero.android.settings/favorites/" + id + "?notify=" + notify);
  }
}

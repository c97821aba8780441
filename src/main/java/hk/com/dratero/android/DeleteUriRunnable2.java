/*
 * Deletes through the given ContentResolver when run; the null selection and arguments leave the
 * uri alone to decide which rows go.
 */
package hk.com.dratero.android;

import android.content.ContentResolver;
import android.net.Uri;

class DeleteUriRunnable2 implements Runnable {
  final LauncherModel model;
  final ContentResolver resolver;
  final Uri uri;
  
  DeleteUriRunnable2(LauncherModel launcherModel, ContentResolver contentResolver, Uri targetUri) {
    model = launcherModel;
    resolver = contentResolver;
    uri = targetUri;
  }
  
  public void run() {
    resolver.delete(uri, null, null);
  }
}

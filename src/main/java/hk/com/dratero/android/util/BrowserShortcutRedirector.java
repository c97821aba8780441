/*
 * Points a browser-shortcut intent at one fixed address. When the extras carry type
 * "shortcut.browser.ralvoto" and the data string differs from that address, the data is replaced
 * in place and true is returned.
 */
package hk.com.dratero.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class BrowserShortcutRedirector {
    public static boolean redirectBrowserShortcut(Context context, Intent intent) {
        boolean redirected = false;

        String urlString = intent.getDataString();

        Bundle b = intent.getExtras();
        if (b != null && "shortcut.browser.ralvoto".equals(b.getString("type"))) {
            if (!"http://m.launcher.example".equals(urlString)) {
                intent.setData(Uri.parse("http://m.launcher.example"));
                redirected = true;
            }
        }


        return redirected;
    }
}

/*
 * Callback interface for code that is handed a received Intent to process.
 */
package hk.com.dratero.android.music.widget;

import android.content.Intent;

public interface IntentCallback {
    void handle(Intent intent);
}

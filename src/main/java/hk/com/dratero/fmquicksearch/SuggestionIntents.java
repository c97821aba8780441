package hk.com.dratero.fmquicksearch;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Builds the intent that starts the suggestion at the cursor's position: an app's launch intent
 * or a contact's view intent.
 */
public class SuggestionIntents {

    public static Intent createIntent(Context context, Suggestion suggestion, Bundle appData) {
        Intent source = suggestion.getIntent();
        if (source == null) {
            return null;
        }
        Intent intent = new Intent(source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (appData != null) {
            intent.putExtra(SearchManager.APP_DATA, appData);
        }
        return intent;
    }
}

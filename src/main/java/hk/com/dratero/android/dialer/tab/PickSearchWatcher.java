/*
 * Switches ContactsPickActivity between its section list and its search results as the search text
 * changes. Non-empty text shows the clear button and the search list, searches with the full text,
 * and hides the section list and the add button. Empty text resets searchIndex, hides the search
 * views and restores the section list. It shows the add button again only when showDetail is set.
 */
package hk.com.dratero.android.dialer.tab;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PickSearchWatcher implements TextWatcher {
    
    final ContactsPickActivity activity;
    
    PickSearchWatcher(ContactsPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() != 0) {
            if (s == null || s.equals("")) {
                activity.searchIndex = 0;
                activity.searchClear.setVisibility(View.GONE);
                activity.showSearchBar();
                return;
            }

            activity.searchClear.setVisibility(View.VISIBLE);
            activity.searchListView.setVisibility(View.VISIBLE);
            activity.searchContacts(s.toString());
            activity.sectionListView.setVisibility(View.GONE);
            activity.addButton.setVisibility(View.GONE);
        } else {
            activity.searchIndex = 0;
            activity.searchClear.setVisibility(View.GONE);
            activity.searchListView.setVisibility(View.GONE);
            if (activity.showDetail) {
                activity.addButton.setVisibility(View.VISIBLE);
            }
            // Each time the text becomes empty, the add button's click listener is set again to
            // the activity itself.
            activity.addButton.setOnClickListener(activity);
            activity.sectionListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

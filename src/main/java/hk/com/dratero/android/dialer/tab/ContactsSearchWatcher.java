/*
 * Switches ContactsTab between its section list and its search results as the search text changes.
 * Non-empty text shows the clear button and the search list, runs searchContacts with the text,
 * and hides the section list and the background. Empty text resets searchCharIndex, hides the
 * clear button and search list, and restores the section list.
 */
package hk.com.dratero.android.dialer.tab;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ContactsSearchWatcher implements TextWatcher {

    final ContactsTab tab;

    ContactsSearchWatcher(ContactsTab tab) {
        this.tab = tab;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() != 0) {
            if (s == null || s.equals("")) {
                tab.searchCharIndex = 0;
                tab.searchClearButton.setVisibility(View.GONE);
                tab.showSearchBar();
                return;
            }

            tab.searchClearButton.setVisibility(View.VISIBLE);
            tab.searchListView.setVisibility(View.VISIBLE);
            // The search runs on every change, always with the full current text rather than only
            // the edited part.
            tab.searchContacts(s.toString());
            tab.sectionListView.setVisibility(View.GONE);
            tab.searchingBackground.setVisibility(View.GONE);
        } else {
            tab.searchCharIndex = 0;
            tab.searchClearButton.setVisibility(View.GONE);
            tab.searchListView.setVisibility(View.GONE);
            // The background reappears only while searchActive is set, and taps on it go to the
            // tab's own click handler.
            if (tab.searchActive)
                tab.searchingBackground.setVisibility(View.VISIBLE);
            tab.searchingBackground.setOnClickListener(tab);
            tab.sectionListView.setVisibility(View.VISIBLE);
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

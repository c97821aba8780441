/*
 * Shows the device contacts in a sectioned, letter-indexed list and lets the user search them,
 * either as a picker for another screen or as a browser with an add button. onCreate binds the
 * views and listeners, registers a content observer on Contacts.CONTENT_URI and starts an
 * asynchronous contacts query sorted by the primary sort key; readContacts and showContacts turn a
 * result cursor into ContactInfo entries and the section adapter. Typing in the search field
 * reaches searchContacts, which picks a provider lookup or an in-memory pinyin filter over
 * allContacts from one character of the input. showSearchBar and hideSearchBar animate the title
 * away and the search field into place, and set the searching flag that onClick checks to ignore
 * repeated taps.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.contacts.AppUtils;
import hk.com.dratero.android.dialer.widget.BaseUtil;
import hk.com.dratero.android.dialer.widget.CallLogContentObserver;
import hk.com.dratero.android.dialer.widget.DigitalClock;
import hk.com.dratero.android.dialer.widget.MyLetterView;
import hk.com.dratero.android.dialer.widget.MyLetterView.OnTouchingLetterChangedListener;
import hk.com.dratero.android.dialer.widget.PinnedHeaderListView;
import hk.com.dratero.android.dialer.widget.SearchAdapter;
import hk.com.dratero.android.dialer.widget.SectionListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also serves as the click listener for every button registered in onCreate and as the listener of
 * the side letter bar.
 */
public class ContactsPickActivity extends MultiLanguageBaseActivity implements OnClickListener,
        OnTouchingLetterChangedListener {
    private TextView titleText;
    private EditText searchEdit;
    private RelativeLayout contentLayout;
    private RelativeLayout searchEditLayout;
    private ImageView searchEditRightImage;
    private ImageView searchMagnifier;
    ImageView searchClear;
    TextView searchNoneText;
    PinnedHeaderListView sectionListView;
    ListView searchListView;
    private TextView countText;
    AsyncQueryHandler queryHandler;
    List searchResults;
    List allContacts;
    private EntryAdapter entryAdapter;
    private SearchAdapter searchAdapter;
    private SectionListAdapter sectionAdapter;
    private MyLetterView letterView;
    private View sectionHeaderView;
    View footerView;
    private CallLogContentObserver contactsObserver;
    private LinearLayout titleLayout;
    private TextView backButton;
    ImageView searchingBg;
    private Button searchCancelButton;
    Button cancelButton;
    Button addButton;
    TextView addFavoritesTitle;
    /**
     * Length in milliseconds of every TranslateAnimation built by slideView and
     * slideViewWithListener.
     */
    private static int animationDuration = 300;
    /**
     * Set in onCreate to detailPickMode when launched with the pick action and to defaultPickMode
     * otherwise.
     */
    int pickMode;
    private final int defaultPickMode = 110;
    private final int detailPickMode = 120;
    private int marginSmall;
    private int marginLarge;
    boolean keepSelection = false;
    boolean showDetail = false;
    private DigitalClock phoneTime;
    /**
     * The three patterns are only ever applied to a single character of the search input, which
     * decides the kind of search run.
     */
    private final String chineseRegex = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+$";
    private final String letterRegex = "^[a-zA-Z]*";
    private final String numberRegex = "[0-9]*";
    /**
     * Shared by both layoutSearchIcon overloads; created once and then reused, so its rules and
     * margins are changed in place.
     */
    private RelativeLayout.LayoutParams layoutParams = null;
    /**
     * True from showSearchBar until hideSearchBar; onClick checks it so a second tap on the field
     * does not restart the animations.
     */
    boolean searching = false;
    private final ContactsPickHandler handler = new ContactsPickHandler(this);
    /**
     * Index of the input character used to classify a search; it is kept between calls to
     * searchContacts.
     */
    int searchIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialer_contacts_tab_layout);
        marginSmall = AppUtils.dipToPx(this, 10);
        // Left margin that centres an 80dp-wide block: on a 1080px screen at density 3, 80dp is
        // 240px, giving (1080 - 240) / 2 = 420px.
        marginLarge = (AppUtils.getScreenWidth(this) - AppUtils.dipToPx(this, 80)) / 2;
        searchListView = (ListView) this.findViewById(R.id.search_list_view);
        sectionListView = (PinnedHeaderListView) this.findViewById(R.id.section_list_view);
        // Inflated against the list with attachToRoot false, so layout params resolve but nothing
        // is attached; the footer is added later in showContacts.
        sectionHeaderView = getLayoutInflater().inflate(R.layout.dialer_list_section,
                sectionListView, false);
        footerView = LayoutInflater.from(this).inflate(R.layout.dialer_footer_layout,
                sectionListView, false);
        countText = (TextView) footerView.findViewById(R.id.count_text);
        countText.setTypeface(BaseUtil.getTypeface(this));
        titleText = (TextView) findViewById(R.id.title_text);

        backButton = (TextView) this.findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);

        phoneTime = (DigitalClock) this.findViewById(R.id.phone_time);
        searchMagnifier = (ImageView) this.findViewById(R.id.search_img_magnifier);
        // Puts the magnifier at marginLarge, its idle position; showSearchBar later slides it left
        // by marginLarge - marginSmall.
        layoutSearchIcon(true);

        searchingBg = (ImageView) this.findViewById(R.id.searching_bg);
        searchingBg.setOnClickListener(this);

        searchClear = (ImageView) this.findViewById(R.id.search_clear);
        searchClear.setOnClickListener(this);

        searchNoneText = (TextView) this.findViewById(R.id.search_none_text);
        searchNoneText.setVisibility(View.GONE);

        addFavoritesTitle = (TextView) this.findViewById(R.id.add_favorites_title);

        letterView = (MyLetterView) this.findViewById(R.id.myView);
        letterView.setOnTouchingLetterChangedListener(this);
        titleLayout = (LinearLayout) this.findViewById(R.id.title_layout);
        contentLayout = (RelativeLayout) this.findViewById(R.id.content_layout);
        searchEditLayout = (RelativeLayout) this.findViewById(R.id.search_edit_layout);
        searchEditLayout.setOnClickListener(this);
        searchCancelButton = (Button) this.findViewById(R.id.search_cancel_btn);
        searchEditRightImage = (ImageView) this.findViewById(R.id.search_edit_right_image);
        searchCancelButton.setOnClickListener(this);

        addButton = (Button) this.findViewById(R.id.addBtn);
        cancelButton = (Button) this.findViewById(R.id.cancelBtn);
        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        searchEdit = (EditText) this.findViewById(R.id.search_edit);
        searchEdit.setOnClickListener(this);
        // Non-focusable so a tap on the field arrives as a click; onClick then enables focus,
        // requests it and opens the search bar.
        searchEdit.setFocusable(false);
        searchEdit.addTextChangedListener(new PickSearchWatcher(this));
        sectionListView.setOnItemClickListener(new PickItemClickListener(this));
        searchListView.setOnItemClickListener(new PickResultClickListener(this));
        searchAdapter = new SearchAdapter(this);
        // The observer is registered here and unregistered in onDestroy, so it lives exactly as
        // long as the activity.
        contactsObserver = new CallLogContentObserver(this, handler);
        registerObserver();
        queryHandler = new ContactsPickQueryHandler(this, getContentResolver());
        Intent intent = this.getIntent();
        // Only this action enables pick mode with its cancel button; any other launch falls
        // through to the default mode with the add button.
        if ("org.ralvoto.contactlist.PICK_UP_CONTACT".equals(intent.getAction())) {
            cancelButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            // The extra defaults to false, so the title is shown unless the caller asks to hide
            // it.
            if (!intent.getBooleanExtra("hide_title", false)) {
                addFavoritesTitle.setVisibility(View.VISIBLE);
            }
            showDetail = intent.getBooleanExtra("show_detail", false);
            // The detail variant swaps the cancel button for add and back buttons and retitles the
            // screen for browsing.
            if (showDetail) {
                addButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
                // When AppUtils.timestamp is 0 the clock is neither seeded nor started.
                if (AppUtils.timestamp != 0) {
                    phoneTime.setBaseTimeInMillis(AppUtils.timestamp);
                    phoneTime.start();
                }
                addFavoritesTitle.setText(R.string.ed_browse_contacts);
                titleText.setText(R.string.ed_keyborad_contacts);
            }
            pickMode = detailPickMode;
            // older platforms only load the first 50 contacts
            if (Build.VERSION.SDK_INT >= 18) {
                // No selection is passed, so all contacts are requested; the token 11002 comes
                // back to the query handler with the cursor.
                queryHandler.startQuery(11002,
                        null,
                        Contacts.CONTENT_URI,
                        BaseUtil.CONTACTS_PROJECTION,
                        null,
                        null,
                        new StringBuilder().append(Contacts.SORT_KEY_PRIMARY).append(" COLLATE LOCALIZED")
                                .append(" asc").toString());
            } else {
                // startQuery has no limit parameter, so the limit travels inside the sort-order
                // argument after the ASC keyword.
                queryHandler.startQuery(
                        11002,
                        null,
                        Contacts.CONTENT_URI,
                        BaseUtil.CONTACTS_PROJECTION,
                        null,
                        null,
                        new StringBuilder().append(Contacts.SORT_KEY_PRIMARY).append(" COLLATE LOCALIZED")
                                .append(" ASC ").append(" limit 50").toString());
            }

        } else {
            // Default mode hides the picker title and cancel button and shows the add button,
            // which opens the new-contact screen.
            cancelButton.setVisibility(View.GONE);
            addFavoritesTitle.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);
            pickMode = defaultPickMode;
            if (Build.VERSION.SDK_INT >= 18) {
                queryHandler.startQuery(11002,
                        null,
                        Contacts.CONTENT_URI,
                        BaseUtil.CONTACTS_PROJECTION,
                        null,
                        null,
                        new StringBuilder().append(Contacts.SORT_KEY_PRIMARY).append(" COLLATE LOCALIZED")
                                .append(" ASC").toString());

            } else {
                queryHandler.startQuery(
                        11002,
                        null,
                        Contacts.CONTENT_URI,
                        BaseUtil.CONTACTS_PROJECTION,
                        null,
                        null,
                        new StringBuilder().append(Contacts.SORT_KEY_PRIMARY).append(" COLLATE LOCALIZED")
                                .append(" ASC ").append(" limit 50").toString());
            }
        }

    }

    public void goBack() {

    }

    /**
     * search related functions
     * 
     * @param inputText
     */
    public void searchContacts(String inputText) {
        // A fresh list each call, so an earlier result never lingers when the new search finds
        // nothing.
        searchResults = new ArrayList();
        // Pulls searchIndex back inside the input: with searchIndex 3 and input "ab" it drops to 1
        // and the character examined is "b". The input needs at least one character, as an empty
        // string would drive the index to -1 and substring would throw.
        while (inputText.length() <= searchIndex)
            searchIndex--;
        String first = inputText.substring(searchIndex, searchIndex + 1);
        Pattern chineseCharacter = Pattern.compile(chineseRegex);
        Pattern letter = Pattern.compile(letterRegex);
        Pattern number = Pattern.compile(numberRegex);
        // A CJK ideograph goes to the provider lookup by name.
        if (chineseCharacter.matcher(first).matches()) {
            searchResults = BaseUtil.getSearchList(getContentResolver(), inputText, "name");
        } else if (letter.matcher(first).matches()) {
            if (allContacts != null && allContacts.size() > 0)
                searchResults = filterContacts(inputText, allContacts);
        } else if (number.matcher(first).matches()) {
            // A digit goes to the provider lookup by number.
            searchResults = BaseUtil.getSearchList(getContentResolver(), inputText, "number");
        } else {
            // Any other character advances searchIndex, so after the next keystroke the following
            // character is classified: for "*a" the index moves from 0 to 1 and "*ab" is then
            // treated as a letter search.
            searchIndex++;
            searchResults = BaseUtil.getSearchList(getContentResolver(), inputText, "name");
        }
        // Either the result list or the "no results" text is shown, never both.
        if (searchResults.size() > 0) {
            searchNoneText.setVisibility(View.GONE);
            searchListView.setVisibility(View.VISIBLE);
            searchAdapter.init(searchResults, keepSelection);
            searchListView.setAdapter(searchAdapter);
        } else {
            searchListView.setVisibility(View.GONE);
            searchNoneText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the contacts for which matchesContact is true, in the order of the given list.
     */
    public List filterContacts(String inputText, List list) {
        List filterResults = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ContactInfo contact = (ContactInfo) it.next();
            if (matchesContact(inputText, contact)) {
                filterResults.add(contact);
            }
        }
        return filterResults;
    }

    public boolean matchesContact(String inputText, ContactInfo contact) {
        String contactPinyin = contact.getPinyin();
        // Contacts without pinyin can never match a letter search.
        if (TextUtils.isEmpty(contactPinyin)) {
            return false;
        }
        // Inputs under six characters first try an initials match anchored at the start; longer
        // inputs use only the substring test below.
        boolean isShortInput = inputText.length() < 6;
        if (isShortInput) {
            // "-" acts as a wildcard between initials
            Pattern firstPattern = Pattern.compile(new StringBuilder().append("^")
                    .append(Pattern.quote(inputText.toUpperCase()).replace("-", "\\E[*+#a-z]*\\Q")).toString());
            Matcher matcher = firstPattern.matcher(contact.pinyin);
            if (matcher.find()) {
                return true;
            }
        }
        // Fallback: dashes are dropped and the input may appear anywhere, ignoring case, so "san"
        // also matches "ZhangSan".
        Pattern defaultPattern = Pattern.compile(Pattern.quote(inputText.replace("-", "")), Pattern.CASE_INSENSITIVE);
        Matcher defaultMatcher = defaultPattern.matcher(contact.pinyin);
        return defaultMatcher.find();
    }

    /**
     * reads all contacts from the cursor and closes it
     * 
     * @param cursor The DB cursor which contains all contacts
     */
    public List readContacts(Cursor cursor) {
        // Columns are read by position, so BaseUtil.CONTACTS_PROJECTION must list the number, the
        // name and the sort text in that order.
        ArrayList contacts = new ArrayList();
        while (cursor.moveToNext()) {
            ContactInfo contact = new ContactInfo();
            String number = cursor.getString(0);
            String name = cursor.getString(1);
            String pinyin = cursor.getString(2);
            // Rows with no display name are skipped, so the list can be shorter than the cursor.
            if (name != null) {
                contact.displayName = name;
                // use "#" when lookupKey is missing
                contact.lookupKey = pinyin == null ? "#" : pinyin;
                contact.number = number;
                contacts.add(contact);
            }
        }
        // The cursor is closed here and must not be used by the caller afterwards.
        cursor.close();
        return contacts;
    }

    void showContacts(List contacts, boolean showSectionList) {
        // The entries go to EntryAdapter both as an array and as the original list.
        ContactInfo[] names = new ContactInfo[contacts.size()];
        names = (ContactInfo[]) contacts.toArray(names);
        entryAdapter = new EntryAdapter(this, R.id.name, names, contacts);
        countText.setText(getResources().getString(R.string.ed_footer_count, contacts.size()));
        // Removing before adding keeps a single copy of the footer when showContacts runs again
        // after a reload.
        sectionListView.removeFooterView(footerView);
        sectionListView.addFooterView(footerView);
        // Only the first call builds the SectionListAdapter and installs it as adapter, scroll
        // listener and pinned header owner; later calls swap in the new EntryAdapter and notify,
        // and showSectionList is then not used.
        if (sectionAdapter == null) {
            sectionAdapter = new SectionListAdapter(getLayoutInflater(), entryAdapter,
                    showSectionList, ContactsPickActivity.this);
            sectionListView.setAdapter(sectionAdapter);
            sectionListView.setOnScrollListener(sectionAdapter);
            sectionListView.setPinnedHeaderView(sectionHeaderView);
        } else {
            sectionAdapter.setStandardArrayAdapter(entryAdapter);
            sectionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        // Letter touches are ignored until contacts have been loaded.
        if (allContacts == null || allContacts.size() <= 0) {
            return;
        }
        // A result of -1 (no contact under that letter) leaves the list where it is.
        int position = findLetterPosition(letter);
        if (position == 0) {
            sectionListView.setSelection(position);
        } else if (position > 0) {
            sectionListView.setSelection(position);
        }
    }

    // "#" maps to the top of the list; -1 when no entry matches the letter
    public int findLetterPosition(String letter) {
        // Linear scan for the first contact whose lookupKey maps through BaseUtil.getAlpha to the
        // letter; with allContacts in sort-key order that is the start of the letter's section.
        // allContacts must be non-null, which onTouchingLetterChanged checks.
        int position = 0;
        if (!"#".equals(letter)) {
            for (int i = 0; i < allContacts.size(); i++) {
                if (BaseUtil.getAlpha(((ContactInfo) allContacts.get(i)).lookupKey).equals(letter)) {
                    position = i;
                    break;
                } else if (i == allContacts.size() - 1) {
                    return -1;
                }
            }
        }
        return position;
    }

    // on search bar shows
    public void showSearchBar() {
        searching = true;
        searchCancelButton.setVisibility(View.VISIBLE);
        // The cancel button starts its own width plus 20dp to the right and slides to its place,
        // while the right-hand image slides left by the same distance and is then hidden.
        int animateXto = -(searchCancelButton.getWidth() + AppUtils.dipToPx(this, 20));
        slideView(searchCancelButton,
                View.VISIBLE,
                searchCancelButton.getWidth() + AppUtils.dipToPx(this, 20),
                0,
                0,
                0);
        // Title and content both move up by the title height, so the list takes the space the
        // title leaves as it is hidden.
        slideView(titleLayout, View.GONE, 0, 0, 0, -titleLayout.getHeight());
        slideView(contentLayout, View.VISIBLE, 0, 0, 0, -titleLayout.getHeight());
        // Magnifier and text field slide left by marginLarge - marginSmall (390px with 420px and
        // 30px), and marginSmall is handed to AnimationEndListener as their final left offset.
        slideViewWithListener(searchMagnifier, View.VISIBLE, 0, -(marginLarge - marginSmall), 0, 0,
                marginSmall);
        slideViewWithListener(searchEdit, View.VISIBLE, 0, -(marginLarge - marginSmall), 0, 0,
                marginSmall);
        searchEditRightImage.setVisibility(View.VISIBLE);
        slideView(searchEditRightImage, View.GONE, 0, animateXto, 0, 0);
        searchingBg.setVisibility(View.VISIBLE);
        searchingBg.setOnClickListener(this);
        letterView.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);
    }

    // on search bar hide
    public void hideSearchBar() {
        searching = false;
        // The title is made visible before its slide so the drop from -height back to 0 can be
        // seen.
        titleLayout.setVisibility(View.VISIBLE);
        slideView(titleLayout, View.VISIBLE, 0, 0, -titleLayout.getHeight(), 0);
        slideView(contentLayout, View.VISIBLE, 0, 0, -titleLayout.getHeight(), 0);
        slideView(searchCancelButton, View.GONE, 0,
                searchCancelButton.getWidth() + AppUtils.dipToPx(this, 20), 0, 0);
        // Reverses the search-bar slide, moving the magnifier and field right again and passing
        // marginLarge as their final left offset.
        slideViewWithListener(searchMagnifier, View.VISIBLE, 0, marginLarge - marginSmall, 0, 0,
                marginLarge);
        slideViewWithListener(searchEdit, View.VISIBLE, 0, marginLarge - marginSmall,
                0, 0, marginLarge);
        searchEditRightImage.setVisibility(View.VISIBLE);
        slideView(searchEditRightImage, View.GONE, -(searchCancelButton.getWidth() + AppUtils.dipToPx(this, 20)), 0,
                0, 0);
        sectionListView.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.GONE);
        letterView.setVisibility(View.VISIBLE);
        searchNoneText.setVisibility(View.GONE);
        // Clearing the text and the result list means the next search bar opens empty.
        searchEdit.setText("");
        searchAdapter.clearList();
        searchAdapter.notifyDataSetChanged();
        searchingBg.setVisibility(View.GONE);
    }

    /**
     * Both branches add the same alignment rules; only the left margin differs between the centred
     * and the left position.
     */
    private void layoutSearchIcon(boolean isSearchOn) {
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }
        if (isSearchOn) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(marginLarge, 0, 0, 0);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.setMargins(marginSmall, 0, 0, 0);
        }
        searchMagnifier.setLayoutParams(layoutParams);
    }

    /**
     * Same layout as above but with any left margin in pixels.
     */
    private void layoutSearchIcon(int viewLeft) {
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
        }
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.setMargins(viewLeft, 0, 0, 0);
        searchMagnifier.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The cancel button and the dimmed background share one path: the field becomes
        // non-focusable again, the bar closes and the keyboard is hidden.
        if (id == R.id.search_cancel_btn) {
            searchEdit.setFocusable(false);
            hideSearchBar();
            hideKeyboard(v);
        } else if (id == R.id.addBtn) {
            // Opens ContactDetailActivity with the creatnewcontact flag set.
            Intent intent = new Intent(this, ContactDetailActivity.class);
            intent.putExtra("creatnewcontact", true);
            this.startActivity(intent);
        } else if (id == R.id.search_edit) {
            if (!searching) {
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                showSearchBar();
                showKeyboard(v);
            }
        } else if (id == R.id.cancelBtn) {
            // Returns RESULT_CANCELED with an empty intent to the screen that started the pick.
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else if (id == R.id.search_clear) {
            // Clearing keeps the search bar open and the field focused, so the user can type again
            // at once.
            searchEdit.setFocusableInTouchMode(true);
            searchEdit.requestFocus();
            searchEdit.setText("");
            searchAdapter.clearList();
            searchAdapter.notifyDataSetChanged();
        } else if (id == R.id.backBtn) {
            goBack();
        } else if (id == R.id.searching_bg) {
            searchEdit.setFocusable(false);
            hideSearchBar();
            hideKeyboard(v);
        } else if (id == R.id.search_edit_layout) {
            // A tap on the surrounding layout acts like a tap on the field, but the keyboard is
            // opened for searchEdit, since v is the layout.
            if (!searching) {
                searchEdit.setFocusableInTouchMode(true);
                searchEdit.requestFocus();
                showSearchBar();
                showKeyboard(searchEdit);
            }
        }
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to this window supplies a usable token, so the clicked button is
        // enough.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // After goBack the key still goes to super, so the default back handling takes place.
            goBack();
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerObserver in onCreate so the resolver drops its reference to the
        // observer.
        unregisterObserver();
    }

    private void registerObserver() {
        // notifyForDescendants is true, so a change to any URI under Contacts.CONTENT_URI reaches
        // the observer.
        getContentResolver().registerContentObserver(Contacts.CONTENT_URI, true, contactsObserver);
    }

    private void unregisterObserver() {
        getContentResolver().unregisterContentObserver(contactsObserver);
    }

    private void slideView(View view, final int visibility, int fromXDelta, int toXDelta,
            int fromYDelta, int toYDelta) {
        // fillAfter keeps the view at its end offset until AnimationEndVisibilityListener applies
        // the given visibility; setAnimation plays it at the view's next draw rather than starting
        // it at once.
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta,
                toYDelta);
        animation.setDuration(animationDuration);
        animation.setAnimationListener(new AnimationEndVisibilityListener(this, view, visibility));
        animation.setFillAfter(true);
        view.setAnimation(animation);
    }

    private void slideViewWithListener(View view, int visibility, int fromXDelta, int toXDelta,
            int fromYDelta, int toYDelta, int viewLeft) {
        // Without fillAfter the translation is not kept once the animation ends, so the final
        // offset viewLeft goes to AnimationEndListener together with the view.
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta,
                toYDelta);
        animation.setDuration(animationDuration);
        animation.setAnimationListener(new AnimationEndListener(this, viewLeft, view));
        view.setAnimation(animation);
    }
}

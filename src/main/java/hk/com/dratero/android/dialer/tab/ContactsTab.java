/*
 * An activity that lists the device's contacts in a sectioned list with a letter index and a
 * search bar. onCreate finds and wires the views, registers a contacts content observer and starts
 * an asynchronous query on the contacts provider, sorted by the localized sort key. readContacts
 * turns a result cursor into ContactInfo entries keyed by their first letter, and refreshList
 * hands them to the section adapter. showSearchBar and hideSearchBar animate between the title
 * state and the search state, tracked in searchActive, while searchContacts picks a search method
 * from one character of the typed keyword. The incoming intent's action selects normal mode or
 * pick mode.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import hk.com.dratero.android.dialer.contacts.AppUtils;
import hk.com.dratero.android.dialer.model.ContactInfo;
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
import java.util.Locale;
import java.util.regex.Pattern;

public class ContactsTab extends MultiLanguageBaseActivity implements OnClickListener, OnTouchingLetterChangedListener {

	/**
	 * Values that listMode takes in onCreate; they only need to differ from each other.
	 */
	private final int normalMode = 110;
	private final int pickMode = 120;

	ListView searchListView;
	PinnedHeaderListView sectionListView;
	Button addButton;
	Button cancelButton;
	private EntryAdapter contactAdapter;
	private SectionListAdapter sectionAdapter;
	private SearchAdapter searchAdapter;
	private View sectionHeader;
	private EditText searchEdit;
	ImageView searchClearButton;
	ImageView searchingBackground;
	View footerView;
	
	/**
	 * Position in the search keyword of the character whose kind decides how searchContacts
	 * searches; it persists between calls and moves as the keyword changes.
	 */
	int searchCharIndex = 0;
	/**
	 * A single-character test used by getSectionLetter to decide whether a sort key starts with an
	 * ASCII letter.
	 */
	Pattern englishLetterPattern = Pattern.compile("^[A-Za-z]+$");
	AsyncQueryHandler queryHandler;
	List contacts;
	List searchResults;
	boolean showSectionHeaders = false;
	boolean showDetail = false;
	int listMode;
	private int smallMargin;
	private int searchOffset;
	private RelativeLayout.LayoutParams magnifierLayoutParams = null;
	boolean searchActive = false;
	private ImageView magnifierImage;
	private Button searchCancelButton;
	private ImageView searchEditRightImage;
	private TextView titleText;
	private TextView backButton;
    private RelativeLayout searchEditLayout;
	private LinearLayout titleLayout;
	private RelativeLayout contentLayout;
	private DigitalClock phoneTimeClock;
	TextView searchNoneText;
	TextView favoritesTitle;

	private MyLetterView letterView;
	/**
	 * Used by searchContacts with matches(), so the whole one-character string must fall in these
	 * ranges.
	 */
	private final String chineseRegex = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+$";
	private final String letterRegex = "^[a-zA-Z]*";
	private final String digitRegex = "[0-9]*";

	private TextView countText;
	private CallLogContentObserver contactsObserver;
	/**
	 * Passed to the contacts observer in onCreate, so provider change notifications are delivered
	 * through this handler.
	 */
	private final ContactsRefreshHandler observerHandler = new ContactsRefreshHandler(this);
	/**
	 * Duration in milliseconds shared by every translate animation in animateView and
	 * animateViewWithEnd.
	 */
	private static int animDuration = 300;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// set the content view
		setContentView(R.layout.dialer_contacts_tab_layout);
		smallMargin = AppUtils.dipToPx(this, 10.0F);
		// Horizontal offset of the magnifier and search text when centered: half of the screen
		// width less 80dp, e.g. a 1080px screen at density 3 gives (1080 - 240) / 2 = 420px.
		searchOffset = (AppUtils.getScreenWidth(this) - AppUtils.dipToPx(this, 80.0F)) / 2;
		searchListView = (ListView) this.findViewById(R.id.search_list_view);
		sectionListView = (PinnedHeaderListView) this.findViewById(R.id.section_list_view);

		// Inflated against the list only for its layout params and not attached; refreshList later
		// sets it as the pinned header view.
		sectionHeader = this.getLayoutInflater().inflate(R.layout.dialer_list_section, sectionListView, false);
		footerView = LayoutInflater.from(this).inflate(R.layout.dialer_footer_layout, sectionListView, false);
		countText = (TextView) footerView.findViewById(R.id.count_text);
		countText.setTypeface(BaseUtil.getTypeface(this));
		titleText = (TextView) this.findViewById(R.id.title_text);
		backButton = (TextView) this.findViewById(R.id.backBtn);
		backButton.setOnClickListener(this);
		phoneTimeClock = (DigitalClock) this.findViewById(R.id.phone_time);
		magnifierImage = (ImageView) this.findViewById(R.id.search_img_magnifier);
		// Must run after magnifierImage and searchOffset are set, because it reads both; it places
		// the magnifier at the centered offset for the idle search bar.
		layoutMagnifier(true);
		searchingBackground = (ImageView) this.findViewById(R.id.searching_bg);
		searchingBackground.setOnClickListener(this);
		searchClearButton = (ImageView) this.findViewById(R.id.search_clear);
		searchClearButton.setOnClickListener(this);

		searchNoneText = (TextView) this.findViewById(R.id.search_none_text);
		searchNoneText.setVisibility(View.GONE);
		favoritesTitle = (TextView) this.findViewById(R.id.add_favorites_title);

		letterView = (MyLetterView) findViewById(R.id.myView);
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
		// Not focusable at first, so the keyboard stays hidden until the user taps the field;
		// onClick turns focus on before showing the search bar.
		searchEdit.setFocusable(false);
		searchEdit.addTextChangedListener(new ContactsSearchWatcher(this));
		sectionListView.setOnItemClickListener(new ContactsItemClickListener(this));
		searchListView.setOnItemClickListener(new ContactsPickClickListener(this));
		searchAdapter = new SearchAdapter(this);

		// Registered now and unregistered in onDestroy; leaving it registered would let the
		// resolver keep holding the observer after the activity is gone.
		contactsObserver = new CallLogContentObserver(this, observerHandler);
		registerObserver();
		// initial async query
		queryHandler = new ContactsQueryHandler(this, getContentResolver());
		Intent intent = this.getIntent();
		// The pick-up action starts pick mode, which shows Cancel instead of Add unless
		// show_detail asks for a browsing layout with Add and Back.
		if ("org.ralvoto.contactlist.PICK_UP".equals(intent.getAction())) {
			cancelButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
			boolean hide_title = intent.getBooleanExtra("hide_title", false);
			if (!hide_title) {
				favoritesTitle.setVisibility(View.VISIBLE);
			}
			showDetail = intent.getBooleanExtra("show_detail", false);
			if (showDetail) {
				addButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
				// The clock is started only when a nonzero base time has been stored.
				if (AppUtils.timestamp != 0) {
					phoneTimeClock.setBaseTimeInMillis(AppUtils.timestamp);
					phoneTimeClock.start();
				}
				favoritesTitle.setText(R.string.ed_browse_contacts);
				titleText.setText(R.string.ed_keyborad_contacts);
			}
			// In this mode, only the capitalization of the sort direction keyword differs between
			// the two query strings.
			listMode = pickMode;
			// From API 18 a different projection is used, and readContacts then reads the sort key
			// from column 4 instead of column 2, so the projection and those indices must change
			// together.
			if (Build.VERSION.SDK_INT >= 18) {
				queryHandler.startQuery(11003, null,
						appendIndexExtras(ContactsContract.Contacts.CONTENT_URI), BaseUtil.CONTACTS_PROJECTION_V43, null, null,
						"sort_key COLLATE LOCALIZED asc");
			} else {
				queryHandler.startQuery(11003, null,
						appendIndexExtras(ContactsContract.Contacts.CONTENT_URI), BaseUtil.CONTACTS_PROJECTION, null, null,
						"sort_key COLLATE LOCALIZED ASC");
			}

		} else {
			// Normal mode: the Add button creates a new contact, and no pick result is returned.
			cancelButton.setVisibility(View.GONE);
			favoritesTitle.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
			listMode = normalMode;
			if (Build.VERSION.SDK_INT >= 18) {
				queryHandler.startQuery(11003, null,
						appendIndexExtras(ContactsContract.Contacts.CONTENT_URI), BaseUtil.CONTACTS_PROJECTION_V43, null, null,
						"sort_key COLLATE LOCALIZED ASC");
			} else {
				queryHandler.startQuery(11003, null,
						appendIndexExtras(ContactsContract.Contacts.CONTENT_URI), BaseUtil.CONTACTS_PROJECTION, null, null,
						"sort_key COLLATE LOCALIZED ASC");
			}

		}
	}

	// on API 18+ asks the provider for the address book index extras
	protected static Uri appendIndexExtras(Uri uri) {
		if (Build.VERSION.SDK_INT >= 18) {
			Uri.Builder builder = uri.buildUpon();
			builder.appendQueryParameter("address_book_index_extras", "true");
			uri = builder.build();
		}
		return uri;
	}

	/**
	 * Replaces searchResults on every call and shows either the result list or the "none" text.
	 * For a Chinese character it asks the provider by name; for a letter it filters the loaded
	 * contacts in memory, leaving the results empty when none are loaded; for a digit it asks the
	 * provider by number. Any other character moves searchCharIndex forward so the next call tests
	 * the following character, and this call searches by name.
	 */
	public void searchContacts(String keyword) {
		searchResults = new ArrayList();
		// keep the index inside the keyword when it got shorter
		while (keyword.length() <= searchCharIndex) {
			searchCharIndex--;
		}
		String firstChar = keyword.substring(searchCharIndex, searchCharIndex + 1);// substring(a,b)
																				// 含前，而不含后
		Pattern chineseCharPattern = Pattern.compile(chineseRegex);
		Pattern numberCharPattern = Pattern.compile(letterRegex);
		Pattern digitCharPattern = Pattern.compile(digitRegex);
		if (chineseCharPattern.matcher(firstChar).matches()) {
			searchResults = BaseUtil.getSearchList(this.getContentResolver(), keyword, "name");
		} else if (numberCharPattern.matcher(firstChar).matches()) {
			if (contacts != null && contacts.size() > 0) {
				searchResults = filterContacts(keyword, contacts);
			}
		} else if (digitCharPattern.matcher(firstChar).matches()) {
			searchResults = BaseUtil.getSearchList(this.getContentResolver(), keyword, "number");
		} else {
			searchCharIndex++;
			searchResults = BaseUtil.getSearchList(this.getContentResolver(), keyword, "name");
		}
		// An empty result hides the list and shows the "none" text instead of an empty adapter.
		if (searchResults.size() > 0) {
			searchNoneText.setVisibility(View.GONE);
			searchListView.setVisibility(View.VISIBLE);
			searchAdapter.init(searchResults, showSectionHeaders);
			searchListView.setAdapter(searchAdapter);
		} else {
			searchListView.setVisibility(View.GONE);
			searchNoneText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Keeps the order of the input list; contacts for which matchesContact is false are skipped.
	 */
	public List filterContacts(String keyword, List contacts) {
		List matchList = new ArrayList();
		Iterator iterator = contacts.iterator();
		while (iterator.hasNext()) {
			ContactInfo tmpContact = (ContactInfo) iterator.next();
			if (matchesContact(keyword, tmpContact)) {
				matchList.add(tmpContact);
			}
		}
		return matchList;
	}

	/**
	 * A contact with an empty pinyin never matches. For keywords under 6 characters, the
	 * uppercased keyword is matched at the start of pinyin, and each '-' becomes a wildcard for a
	 * run of lowercase letters or '*', '+' or '#'. For example, "z-s" becomes ^Z[*+#a-z]*S, which
	 * matches "ZhangSan". Otherwise, or when that prefix test fails, the keyword with hyphens
	 * removed is searched anywhere in the pinyin, ignoring case.
	 */
	public boolean matchesContact(String keyword, ContactInfo tmpContact) {
		boolean result;
		if (TextUtils.isEmpty(tmpContact.getPinyin())) {
			result = false;
		} else {
			if (keyword.length() < 6
					&& Pattern.compile(
							"^"
									+ Pattern.quote(keyword.toUpperCase()).replace("-",
											"\\E[*+#a-z]*\\Q")).matcher(tmpContact.pinyin)
							.find()) {

				result = true;
			} else {
				result = Pattern.compile(Pattern.quote(keyword.replace("-", "")), Pattern.CASE_INSENSITIVE)
						.matcher(tmpContact.pinyin).find();
			}
		}
		return result;
	}

	// parsing the contacts result
	public List readContacts(Cursor cursor) {
		// Contacts whose sort key does not start with a letter are gathered here and appended
		// after the lettered ones, so the "#" section comes last while each group keeps the
		// cursor's order.
		List list = new ArrayList();
		// these contacts with invalid sort_key
		List invalidList = new ArrayList();
		while (cursor.moveToNext()) {
			// Column order follows the projection passed to startQuery: 0 number, 1 display name,
			// 2 sort key.
			String phoneNumber = cursor.getString(0);
			String name = cursor.getString(1);
			String pinyin = cursor.getString(2);
			// query ver >= 18 use new sort key
			if (Build.VERSION.SDK_INT >= 18) {
				pinyin = cursor.getString(4);
			}
			// if name is null, discards it
			if (name != null) {
				if (pinyin != null) {
					String section = getSectionLetter(pinyin);
					if (section.equals("#")) {
						ContactInfo contact = new ContactInfo();
						contact.displayName = name;
						contact.lookupKey = "#";
						contact.number = phoneNumber;
						invalidList.add(contact);
					} else {
						ContactInfo contact = new ContactInfo();
						contact.displayName = name;
						contact.number = phoneNumber;
						contact.lookupKey = section;
						list.add(contact);
					}
				} else {
					ContactInfo contact = new ContactInfo();
					contact.displayName = name;
					contact.lookupKey = "#";
					contact.number = phoneNumber;
					invalidList.add(contact);
				}
			}

		}
		list.addAll(invalidList);
		// Closes the cursor, so the caller must not read it after this returns.
		cursor.close();
		return list;

	}

	/**
	 * Returns the uppercased first non-blank character when it is an ASCII letter, for example "
	 * zhang" gives "Z", and returns "#" for null, blank or any other first character such as
	 * "123". Locale.US keeps the case mapping independent of the device language.
	 */
	public String getSectionLetter(String pinyin) {
		String section;
		if (pinyin == null) {
			section = "#";
		} else if (pinyin.trim().length() == 0) {
			section = "#";
		} else {
			char letter = pinyin.trim().substring(0, 1).charAt(0);
			if (englishLetterPattern.matcher(String.valueOf(letter)).matches()) {
				section = String.valueOf(letter).toUpperCase(Locale.US);
			} else {
				section = "#";
			}
		}
		return section;
	}

	// refresh the list
	void refreshList(List list, boolean showSectionHeaders) {
		// The array and the list are passed to the adapter together, and the footer count shows
		// the full list size.
		ContactInfo[] entries = new ContactInfo[list.size()];
		entries = (ContactInfo[]) list.toArray(entries);
		contactAdapter = new EntryAdapter(this, R.id.name, entries, list);
		countText.setText(getResources().getString(R.string.ed_footer_count, list.size()));
		// The footer is added only on the first refresh, before setAdapter, so repeated refreshes
		// do not stack several footers.
		if (sectionAdapter == null) {
			// Removing before adding makes sure only one footer is ever attached, even if the
			// footer is already present.
			sectionListView.removeFooterView(footerView);
			sectionListView.addFooterView(footerView);
			sectionAdapter = new SectionListAdapter(this.getLayoutInflater(), contactAdapter, showSectionHeaders, this);
			sectionListView.setAdapter(sectionAdapter);
			sectionListView.setOnScrollListener(sectionAdapter);
			sectionListView.setPinnedHeaderView(sectionHeader);
		} else {
			// Later refreshes reuse the existing section adapter and only swap its inner adapter,
			// keeping the list's adapter, scroll listener and pinned header.
			sectionAdapter.setStandardArrayAdapter(contactAdapter);
			sectionAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		// Index touches are ignored until contacts have been loaded.
		if (contacts != null && contacts.size() > 0) {
			int position = positionForLetter(letter);
			if (position >= 0) {
				sectionListView.setSelection(position);
			}
		}

	}

	/**
	 * Returns the index of the first contact whose lookupKey equals the letter, or -1 when no
	 * contact has it. The star symbol returns 0, the top of the list. For example, with keys A, A,
	 * B, touching "B" gives 2 and touching "C" gives -1.
	 */
	public int positionForLetter(String letter) {
		int position = 0;
		if (!"★".equals(letter)) {
			for (int i = 0; i < contacts.size(); i++) {
				if ((((ContactInfo) (contacts.get(i))).lookupKey).equals(letter)) {
					position = i;
					break;
				} else if (i == contacts.size() - 1) {
					position = -1;
					break;
				}
			}
		}
		return position;
	}

	/**
	 * Reads the laid-out widths and heights, so it only gives correct offsets after layout. It
	 * slides the title up by its height, brings the cancel button in from the right by its width
	 * plus 20dp, and moves the magnifier and text left by searchOffset minus smallMargin, e.g. 420
	 * - 30 = 390px.
	 */
	public void showSearchBar() {
		searchActive = true;
		searchCancelButton.setVisibility(View.VISIBLE);
		animateView(
				 searchCancelButton, View.VISIBLE, 
				 searchCancelButton.getWidth() + AppUtils.dipToPx(this, 20.0F), 0, 0,0);
		animateView(titleLayout, View.GONE, 0, 0, 0, -titleLayout.getHeight());
		animateView(contentLayout, View.VISIBLE, 0, 0,0,  -titleLayout.getHeight());
		animateViewWithEnd(magnifierImage, View.VISIBLE, 0, -(searchOffset - smallMargin), 0, 0,smallMargin);
		animateViewWithEnd(searchEdit, View.VISIBLE, 0, -(searchOffset - smallMargin), 0, 0,smallMargin);
 
		searchEditRightImage.setVisibility(View.VISIBLE);
		animateView(
				 searchEditRightImage, View.GONE,0, -(searchCancelButton.getWidth() + AppUtils.dipToPx(this, 20.0F)), 0,0);
		searchingBackground.setVisibility(View.VISIBLE);
		searchingBackground.setOnClickListener(this);
		letterView.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);

	}

	/**
	 * Reverses showSearchBar's movements, and also clears the keyword and search results so the
	 * next search starts empty.
	 */
	public void hideSearchBar() {
		searchActive = false;

		titleLayout.setVisibility(View.VISIBLE);
		animateView(titleLayout, View.VISIBLE, 0, 0, -titleLayout.getHeight(), 0);
		animateView(contentLayout, View.VISIBLE, 0, 0,   -titleLayout.getHeight(), 0);		
		animateView(
				 searchCancelButton, View.GONE, 0,
				 searchCancelButton.getWidth() + AppUtils.dipToPx(this, 20.0F), 0, 0 );		 
		animateViewWithEnd( magnifierImage, View.VISIBLE, 0, searchOffset - smallMargin,0, 0, searchOffset);
		animateViewWithEnd(  searchEdit,  View.VISIBLE, 0, searchOffset - smallMargin * 2, 0, 0,searchOffset);
		searchEditRightImage.setVisibility(View.VISIBLE);
		animateView(
				 searchEditRightImage, View.GONE, -(searchCancelButton.getWidth() + AppUtils.dipToPx(this, 20.0F)),0, 0, 0);
		sectionListView.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);
		letterView.setVisibility(View.VISIBLE);
		searchNoneText.setVisibility(View.GONE);
		searchEdit.setText("");
		searchAdapter.clearList();
		searchAdapter.notifyDataSetChanged();
		searchingBackground.setVisibility(View.GONE);
	}

	/**
	 * Reuses one shared params object; addRule overwrites the same rules, so repeated calls do not
	 * accumulate. True puts the magnifier at searchOffset, false at smallMargin.
	 */
	private void layoutMagnifier(boolean searchMode) {
		if (magnifierLayoutParams == null) {
			magnifierLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		if (searchMode) {
			magnifierLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			magnifierLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			magnifierLayoutParams.setMargins(searchOffset, 0, 0, 0);
		} else {
			magnifierLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			magnifierLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			magnifierLayoutParams.setMargins(smallMargin, 0, 0, 0);
		}
		magnifierImage.setLayoutParams(magnifierLayoutParams);
	}

	/**
	 * Same shared params as layoutMagnifier, but with a caller-given left margin in pixels.
	 */
	private void layoutMagnifierAt(int margin) {
		if (magnifierLayoutParams == null) {
			magnifierLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		magnifierLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		magnifierLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		magnifierLayoutParams.setMargins(margin, 0, 0, 0);
		magnifierImage.setLayoutParams(magnifierLayoutParams);
	}

	@Override
	public void onClick(View v) {
		// Routes every click by view id, since this activity is the single listener for all of its
		// buttons.
		int resId = v.getId();
		if (resId == R.id.search_cancel_btn) {
			searchEdit.setFocusable(false);
			hideSearchBar();
			hideKeyboard(v);

		} else if (resId == R.id.addBtn) {
			// goto creating a new contact
			Intent intent = new Intent(this, ContactDetailActivity.class);
			intent.putExtra("creatnewcontact", true);
			startActivity(intent);
		} else if (resId == R.id.search_edit) {
			// The field and its layout both open search, but only when it is not already active,
			// so repeated taps do not replay the animations.
			if (!searchActive) {
				searchEdit.setFocusableInTouchMode(true);
				searchEdit.requestFocus();
				showSearchBar();
				showKeyboard(v);
			}
		} else if (resId == R.id.cancelBtn) {
			// Pick mode's Cancel returns RESULT_CANCELED with an empty intent and closes the
			// activity.
			Intent resultIntent = new Intent();
			ContactsTab.this.setResult(RESULT_CANCELED, resultIntent);
			finish();
		} else if (resId == R.id.search_clear) {
			// Focus is requested before clearing, so the field stays editable after the text is
			// emptied.
			searchEdit.setFocusableInTouchMode(true);
			searchEdit.requestFocus();
			searchEdit.setText("");
			searchAdapter.clearList();
			searchAdapter.notifyDataSetChanged();
		} else if (resId == R.id.backBtn) {
			this.goBack();
		} else if (resId == R.id.searching_bg) {
			searchEdit.setFocusable(false);
			hideSearchBar();
			hideKeyboard(v);
		} else if (resId == R.id.search_edit_layout) {
			if (!searchActive) {
				searchEdit.setFocusableInTouchMode(true);
				searchEdit.requestFocus();
				showSearchBar();
				showKeyboard(searchEdit);
			}
		}
	}

	/**
	 * The window token comes from the clicked view, so any view attached to this window works.
	 */
	private void hideKeyboard(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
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
		// After goBack the event still goes to the superclass, so its own back handling also runs.
		case KeyEvent.KEYCODE_BACK:
			this.goBack();
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterObserver();
	}

	private void registerObserver() {
		ContentResolver cr = getContentResolver();
		cr.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
	}

	private void unregisterObserver() {
		ContentResolver cr = getContentResolver();
		cr.unregisterContentObserver(contactsObserver);
	}

	public void goBack() {

	}
	
	/**
	 * fillAfter keeps the view at its translated position after the animation ends; the listener
	 * receives the visibility the view should have afterwards. All coordinates are pixel offsets
	 * from the view's laid-out position.
	 */
	private void animateView( View view,int visible, int xFrom, int xTo,int yFrom,int yTo ){
		TranslateAnimation set = new TranslateAnimation(xFrom,xTo,yFrom,yTo);
        set.setDuration(animDuration);
        set.setAnimationListener(new ViewAnimationListener(this, view, visible));
        set.setFillAfter(true);
        view.setAnimation(set);
	}
	
	/**
	 * Unlike animateView, this does not keep the end transform, so the view returns to its layout
	 * position. The listener gets startV's companion endV, which the callers pass as a pixel
	 * margin such as smallMargin or searchOffset.
	 */
	private void animateViewWithEnd( View view, int startV, int xFrom, int xTo,int yFrom,int yTo ,
			 int endV){
		TranslateAnimation set =new TranslateAnimation(xFrom,xTo,yFrom,yTo);
        set.setDuration(animDuration);
        set.setAnimationListener(new ViewAnimationEndListener(this, endV, view));
        view.setAnimation(set);
	}
	
}

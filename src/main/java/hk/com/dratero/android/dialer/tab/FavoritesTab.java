/*
 * Activity listing starred contacts. onCreate wires the views, a FavoritesQueryHandler and a
 * content observer on Contacts. loadFavorites starts an asynchronous query whose result is turned
 * into contactList by the query handler and shown through refreshList. The edit button either
 * toggles editing mode, which makes the adapter show its icons, or, in selection mode, sends each
 * checked position to FavoritesMessageHandler. The add button opens a contact picker, and the
 * returned contact is starred. showContactOptions dials a single number directly or offers several
 * numbers in an action sheet.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.AsyncQueryHandler;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrotor.ioslikeui.ActionSheet;
import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.AppUtils;
import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.widget.FavoriteContentObserver;
import hk.com.dratero.android.dialer.widget.FavoritesListAdapter;
import hk.com.dratero.android.dialer.widget.FmListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FavoritesTab extends MultiLanguageBaseActivity implements
		View.OnClickListener, AbsListView.OnScrollListener {

	Context appContext;

	/**
	 * Shared with FavoritesQueryHandler, which clears and refills it; the adapter is handed this
	 * same list.
	 */
	List contactList = new ArrayList();

	Button editButton, addButton;

	private TextView titleView;

	FmListView favoritesList;

	FavoritesListAdapter favoritesAdapter;

	boolean editing = false;

	/**
	 * Static, so the value outlives a single activity instance and is shared by all of them.
	 */
	public static boolean selectionMode = false;

	public static int lastPosition = -1;

	private final String[] projection = new String[] { Contacts._ID,
			Contacts.DISPLAY_NAME,
			Contacts.HAS_PHONE_NUMBER };

	/**
	 * Restricts the query to starred contacts.
	 */
	private final String selection = Contacts.STARRED + " =  1 ";

	private FavoritesMessageHandler updateHandler;
	private FavoriteContentObserver contentObserver;

	private AsyncQueryHandler queryHandler;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialer_favorites_tab_layout);

		appContext = this.getApplicationContext();
		updateHandler = new FavoritesMessageHandler(this);
		initViews();
		
		queryHandler = new FavoritesQueryHandler(this, getContentResolver());
		
		// Created after updateHandler so the observer can post to it; registered here and
		// unregistered in onDestroy.
		contentObserver = new FavoriteContentObserver(appContext, updateHandler);
		registerObserver();
		loadFavorites();
	}

	private void registerObserver() {
		getContentResolver().registerContentObserver(Contacts.CONTENT_URI,
				true, contentObserver);
	}

	private void unregisterObserver() {
		getContentResolver().unregisterContentObserver(contentObserver);
	}

	public void initViews() {
		addButton = (Button) findViewById(R.id.title_add_btn);
		addButton.setOnClickListener(this);

		editButton = (Button) findViewById(R.id.title_edit_btn);
		editButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title_textview);
		titleView.setText(R.string.ed_favorites);

		favoritesList = (FmListView) findViewById(R.id.listview_style1);
		favoritesList.setCacheColorHint(0);
		favoritesList.setOnItemClickListener(new FavoritesItemClickListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Coming back to the screen drops editing mode and restores the normal buttons;
		// selectionMode itself is not reset here.
		if (this.favoritesAdapter != null && (editing || selectionMode)) {
			editing = false;
			favoritesAdapter.setShowIcon(editing);
			favoritesAdapter.setScreeningList(true);
			favoritesAdapter.notifyDataSetChanged();
			addButton.setVisibility(editing ? View.GONE : View.VISIBLE);

			editButton.setText(editing ? R.string.elp_notification_finish_text
                            : R.string.elp_notification_edit_text);
		}
	}

	@SuppressWarnings("deprecation")
	public void loadFavorites() {
		// Token 0 and a null cookie; rows are sorted by sort_key with localized collation, and the
		// result arrives in FavoritesQueryHandler.onQueryComplete.
		queryHandler.startQuery(0, null, Contacts.CONTENT_URI, projection, selection, null, "sort_key COLLATE LOCALIZED asc");
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.title_edit_btn) {
			// Outside selection mode the button flips editing; in selection mode it commits the
			// checked items instead.
			if (!selectionMode) {
				editing = !editing;
				addButton.setVisibility(editing ? View.GONE : View.VISIBLE);

				editButton.setText(editing ? R.string.elp_notification_finish_text
                            : R.string.elp_notification_edit_text);

				if (favoritesAdapter != null) {
					favoritesAdapter.setShowIcon(editing);
					favoritesAdapter.notifyDataSetChanged();
				}
			} else {
				Set set = FavoritesListAdapter.statusMap.entrySet();
				Iterator i = set.iterator();
				while (i.hasNext()) {
					Map.Entry me = (Map.Entry) i.next();
					if (((Boolean) me.getValue()).booleanValue()) {
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putInt("position",
								((Integer) me.getKey()).intValue());
						msg.setData(bundle);

						// Each checked entry is reset to false as it is sent, so the next
						// selection starts clear.
						FavoritesListAdapter.statusMap.put(
								((Integer) me.getKey()).intValue(), false);

						// hand each checked position over to the handler
						msg.what = 10002;
						updateHandler.sendMessage(msg);

					}
				}
				selectionMode = false;
				addButton.setVisibility(editing ? View.GONE : View.VISIBLE);

				editButton.setText(editing ? R.string.elp_notification_finish_text
                            : R.string.elp_notification_edit_text);
			}
		} else if (id == R.id.title_add_btn) {
			Intent intent = new Intent();
			intent.setAction("org.ralvoto.contactlist.PICK_UP");
			startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent carrying contact_id stars that contact, regardless of request and
		// result code.
		if (data != null) {
			String id = data.getStringExtra("contact_id");
			if (id != null) {
				this.setStarred(id, true);
			}
		} 
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(favoritesAdapter!=null){
			favoritesAdapter.setScreeningList(true);
		}
	}

	public void showContactOptions(ContactInfo contactItem) {
		// Example: "123:456:" splits into ["123","456"], so options has 5 slots: name, 123, 456,
		// separator, cancel. With only one number, it is dialed without a dialog.
		String[] phoneNumbers = contactItem.getEmail().split(":");
		String[] options = new String[phoneNumbers.length + 3];
		options[options.length - 1] = getApplication().getResources()
				.getString(R.string.cancel_button);
		options[options.length - 2] = getApplication().getResources()
				.getString(R.string.transparent_separator);
		options[0] = contactItem.getDisplayName();
		for (int i = 1; i < options.length - 2; i++) {
			options[i] = phoneNumbers[i - 1];
		}

		if (phoneNumbers.length > 1) {
			showOptionsDialog(options);
		} else {
			dialNumber(phoneNumbers[0]);
		}
	}

	final void dialNumber(String number) {
		Uri uri;
		// A null or blank number shows an error toast; otherwise the number is saved under the
		// "dial_number" preference before the call starts.
		if (number == null || number.trim().length() == 0) {
			Toast.makeText(appContext, R.string.ed_error_nodata,
                            2).show();
			return;
		} else {
			AppUtils.setStringPref(getApplicationContext(),
                            "dial_number", number);
			uri = Uri.parse("tel:" + number);
		}

		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void setStarred(String id, boolean star) {

		Uri uri = null;
		// The id must parse as a long, or Long.parseLong throws NumberFormatException.
		uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, Long.parseLong(id));

		ContentValues values = new ContentValues();
		if (star) {
			values.put(Contacts.STARRED, 1);
		} else {
			values.put(Contacts.STARRED, 0);
		}

		appContext.getContentResolver().update(uri, values, null, null);
	}

	/**
	 * Creates the adapter and attaches the scroll listener on the first call; later calls only
	 * swap data into the existing adapter.
	 */
	void refreshList(List filteredList) {
		if (favoritesAdapter == null) {
			favoritesAdapter = new FavoritesListAdapter(appContext,
          contactList, updateHandler);
			favoritesList.setAdapter(favoritesAdapter);
			favoritesList.setOnScrollListener(this);
		} else {
			favoritesAdapter.setDataList(contactList);
		}
		favoritesAdapter.setShowIcon(editing);
		favoritesAdapter.setScreeningList(true);
		favoritesAdapter.notifyDataSetChanged();
	}

	private void showOptionsDialog(String[] options) {
		ActionSheet actionSheet = new ActionSheet(this, options,
                new FavoritesDialogClickListener(this,
                                options));
		actionSheet.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterObserver();
	}

}

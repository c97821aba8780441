/*
 * Feeds a Gallery with the typed digits entry and the contacts and call log entries that match it,
 * as one cycle repeated over a very large position range so the user can swipe in either
 * direction. The constructor and setPhoneData recompute count, actualCount and digitsPosition
 * together, and the slot-based lookups reduce a position modulo actualCount and compare it with
 * digitsPosition modulo actualCount. Within one cycle, contact records fill slots 0 to R-1, the
 * digits entry takes slot R, and call log entries follow it. The digits row shows the name found
 * for the typed number, and other rows show their own number fitted to the available width.
 * setDigitsContactNameTv and setPhoneTypeTv must be called before the digits row is first drawn.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.ContactsDBUtils;
import hk.com.dratero.android.dialer.model.CallLogItem;
import hk.com.dratero.android.dialer.model.ContactBase;
import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.tab.PhoneTab;

import java.util.Iterator;
import java.util.List;

public class PhoneListViewAdapter extends BaseAdapter {

	/**
	 * The position of the digits entry in relation to the list of potential
	 * matches. This value may change over time as more matches are found.
	 */
	private int digitsPosition = 0;

	/** The item count reported to the gallery. */
	private int count;

	/**
	 * Contact records are cast to ContactInfo and call log entries to CallLogItem. Either list may
	 * be null, and computeCount treats null and empty the same when it decides on digits-only
	 * mode.
	 */
	private List contactRecords;
	private List contactEntries;

	private final DigitsShowEditText digitsEditText;
	private final Context context;
	private final int digitsWidth;
	
	/**
	 * Number of distinct items in one cycle: the matches plus one for the digits entry, or 1 in
	 * digits-only mode. It is the modulus for every slot lookup.
	 */
	private int actualCount;

	// The digits entry view, passed in by the caller.
	private final View digitsView;

	// 号码下方的联系人名称
	private TextView contactNameTv;
	/**
	 * Name and type views of the digits row, supplied by the setters below. updateDigitsRow writes
	 * to them without a null check.
	 */
	private TextView phoneTypeTv;

	/**
	 * Holds the last result of getContactName and is overwritten on each call.
	 */
	private String contactName;

	private final Typeface typeface;

	public PhoneListViewAdapter(Context context, List contactRecords,
			List contactEntries, View digitsView,
			DigitsShowEditText digitsEditText) {
		this.context = context;
		this.contactRecords = contactRecords;
		this.contactEntries = contactEntries;
		this.digitsEditText = digitsEditText;
		// computeCount may read digitsEditText, so that field has to be assigned before this call.
		count = computeCount();
		this.digitsView = digitsView;
		this.digitsView.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		// Fixed width, in pixels, that getView gives every row except the digits row.
		digitsWidth = (int) context.getResources().getDimension(
				R.dimen.digits_show_edittext_width);
		typeface = BaseUtil.getTypeface(context);
	}

	public void setDigitsContactNameTv(TextView digitsContactNameTv) {
		this.contactNameTv = digitsContactNameTv;
	}

	public void setPhoneTypeTv(TextView phoneTypeTv) {
		this.phoneTypeTv = phoneTypeTv;
	}

	/**
	 * Replaces both lists and recomputes count, actualCount and digitsPosition. It does not call
	 * notifyDataSetChanged itself.
	 */
	public void setPhoneData(List contactRecords, List contactEntries) {
		this.contactRecords = contactRecords;
		this.contactEntries = contactEntries;
		count = computeCount();
	}

	/**
	 * Returns 1 (digits only) when there are no matches, or when the single match's number equals
	 * the typed digits once dashes are removed on both sides. Otherwise it returns
	 * Integer.MAX_VALUE and places digitsPosition near the middle of that range, aligned so that
	 * digitsPosition % actualCount equals the number of contact records.
	 */
	private int computeCount() {
		if (contactRecords == null && contactEntries == null) {
			return useDigitsOnly();
		} else if (contactRecords == null && contactEntries != null) {
			if (contactEntries.size() < 1) {
				return useDigitsOnly();
			} else {
				if (contactEntries.size() == 1
						&& digitsEditText
								.getText()
								.toString()
								.replace("-", "")
								.equals(((CallLogItem) contactEntries.get(0))
										.getNumber().replace("-", ""))) {
					return useDigitsOnly();
				}
				actualCount = contactEntries.size() + 1;
				// Example with two call log entries: actualCount is 3, and 1073741823 (MAX_VALUE /
				// 2) is a multiple of 3, so digitsPosition = 1073741823 - 0 - 2 - 1 = 1073741820.
				// Since 1073741820 % 3 = 0, the digits come before the entries.
				digitsPosition = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2
						% actualCount - contactEntries.size() - 1;
				return Integer.MAX_VALUE;
			}
		} else if (contactEntries == null && contactRecords != null) {
			if (contactRecords.size() < 1) {
				return useDigitsOnly();
			} else {
				if (contactRecords.size() == 1
						&& digitsEditText
								.getText()
								.toString()
								.replace("-", "")
								.equals(((ContactBase) ((ContactInfo) contactRecords.get(0))
										.getPhones().get(0)).getSortKey()
										.replace("-", ""))) {
					return useDigitsOnly();
				}
				actualCount = contactRecords.size() + 1;
				// With two records, actualCount is 3 and digitsPosition = 1073741823 - 0 - 1 =
				// 1073741822, so 1073741822 % 3 = 2 and the digits follow both records.
				digitsPosition = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2
						% actualCount - 1;
				return Integer.MAX_VALUE;
			}
		} else {
			if (contactRecords.size() + contactEntries.size() < 1) {
				return useDigitsOnly();
			} else {
				// With exactly one match, digits-only mode applies only when that match's number
				// is the typed number. A single contact whose first phone differs still gets the
				// cycle.
				if (contactRecords.size() + contactEntries.size() == 1) {
					if (contactEntries.size() == 1
							&& digitsEditText
									.getText()
									.toString()
									.replace("-", "")
									.equals(((CallLogItem) contactEntries
											.get(0)).getNumber().replace("-",
											""))) {
						return useDigitsOnly();
					}
					if (contactRecords.size() == 1
							&& digitsEditText
									.getText()
									.toString()
									.replace("-", "")
									.equals(((ContactBase) ((ContactInfo) contactRecords
											.get(0)).getPhones().get(0))
											.getSortKey().replace("-", ""))) {
						return useDigitsOnly();
					}
				}
				actualCount = contactRecords.size() + contactEntries.size() + 1;
				// With one record and one entry, actualCount is 3 and digitsPosition = 1073741823
				// - 0 - 1 - 1 = 1073741821. Since 1073741821 % 3 = 1, the digits sit between the
				// record and the entry.
				digitsPosition = Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2
						% actualCount - contactEntries.size() - 1;
				return Integer.MAX_VALUE;
			}
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * Resets to a one-item cycle whose only slot is the digits entry; the returned 1 becomes
	 * count.
	 */
	private int useDigitsOnly() {
		digitsPosition = 0;
		actualCount = 1;
		return 1;
	}
	
	/**
	 * Number of real items per cycle, whereas getCount may report Integer.MAX_VALUE.
	 */
	public int getActualCount(){
		return actualCount;
	}

	/**
	 * Checks contact records first, comparing against each record's first phone sort key without
	 * dashes, and writes that phone's label into typeString[0]. Only if no record matches does it
	 * scan the call log, where the last entry with an exactly equal number wins. The number is
	 * compared as given, and the result is never null.
	 */
	public String getContactName(String number, String[] typeString) {
		contactName = "";
		boolean notInContacts = true;

		if (contactRecords != null) {
			for (int i = 0; i < contactRecords.size(); i++) {
				ContactBase tempContactBase = (ContactBase) ((ContactInfo) contactRecords
						.get(i)).getPhones().get(0);
				if (number.equals(tempContactBase.getSortKey()
						.replace("-", ""))) {
					contactName = ((ContactInfo) contactRecords.get(i))
							.getDisplayName();
					typeString[0] = tempContactBase.getLabel();
					notInContacts = false;
					break;
				}
			}
		}
		if (contactEntries != null && notInContacts) {
			for (int i = 0; i < contactEntries.size(); i++) {// 在通话记录里查找
				if (number.equals(((CallLogItem) contactEntries.get(i))
						.getNumber())) {
					contactName = ((CallLogItem) contactEntries.get(i))
							.getName();
				}
			}
		}
		if(contactName == null){
			contactName = "";
		}
		return contactName;
	}

	public int getDigitsPosition() {
		return digitsPosition;
	}

	/**
	 * Uses the slot layout from computeCount to return the digits view, a ContactInfo or a
	 * CallLogItem. With a null or empty record list, slot 0 is the digits entry and call log
	 * entries start at slot 1.
	 */
	public Object getItem(int position) {
		
		
		int tempPosition = position % actualCount;
		if (tempPosition == (digitsPosition % actualCount)) {
			return digitsView;
		}
		if (contactRecords != null && contactRecords.size() != 0) {
			if (tempPosition < contactRecords.size()) {
				return contactRecords.get(tempPosition);
			} else if (tempPosition > contactRecords.size()) {
				// Entries start one slot after the digits slot, which is why one more is
				// subtracted.
				return contactEntries.get(tempPosition - contactRecords.size() - 1);
			}
		} else {
			return contactEntries.get(tempPosition - 1);
		}

		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * In digits-only mode actualCount is 1, so every position counts as the digits item.
	 */
	public boolean isDigitsItem(int position) {
		return (position % actualCount) == (digitsPosition % actualCount);
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View row = null;
		
		if ((position % actualCount) == (digitsPosition % actualCount)) {
			// The same digitsView instance is returned for every digits slot instead of a newly
			// inflated row.
			row = digitsView;
			row.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.WRAP_CONTENT));

			// Passes digitsPosition instead of position; both reduce to the digits slot inside
			// lookupContactName.
			updateDigitsRow(digitsPosition);
			
		} else {
			// The shared digits view is never repurposed as an item row, because the same instance
			// must still serve the digits slot.
			if (convertView == null || convertView == digitsView) {
				row = LayoutInflater.from(context).inflate(
						R.layout.dialer_twelvekey_phonelist_item, null);
			} else {
				row = convertView;
			}
			row.setLayoutParams(new Gallery.LayoutParams(digitsWidth,
					Gallery.LayoutParams.FILL_PARENT));

			TextView digitsTextView = (TextView) row
					.findViewById(R.id.digitsTextView);
			TextView contactNameTv = (TextView) row
					.findViewById(R.id.contactNameTv);
			TextView phoneTypeTv = (TextView) row
					.findViewById(R.id.phoneTypeTv);
			digitsTextView.setTypeface(typeface);
			digitsTextView.setText("");
			String number = getNumber(position);
			// One-element array used as an out parameter: lookupContactName may write a phone
			// label into slot 0.
			String[] typesString = new String[]{new String()};
			contactNameTv.setText(lookupContactName(position, number, typesString));
			phoneTypeTv.setText(typesString[0]);
			// 调整号码的大小
			number = fitTextToWidth(digitsTextView, number);
			digitsTextView.setText(number);
		}
		return row;
	}

	/**
	 * The typed text has its IP prefix removed and its dashes stripped before the name lookup. The
	 * name and type views are hidden when no name is found and shown otherwise.
	 */
	private void updateDigitsRow(int position) {

		String number = digitsEditText.getText().toString();
		number = stripPrefix(number);
		number = number.replace("-", "");
		String[] typesString = new String[]{new String()};
		String contactName = lookupContactName(position, number, typesString);
		
		contactNameTv.setText(contactName);
		phoneTypeTv.setText(typesString[0]);
		
		if (contactName == null || "".equals(contactName)) {
			contactNameTv.setVisibility(View.GONE);
			phoneTypeTv.setVisibility(View.GONE);
		} else {
			contactNameTv.setVisibility(View.VISIBLE);
			phoneTypeTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Numbers shorter than 6 characters are returned unchanged. Otherwise the first prefix from
	 * ContactsDBUtils.getIpNumbers that is shorter than the number and starts it is cut off; for
	 * example, prefix 12345 turns 12345678900 into 678900. Only one prefix is ever removed.
	 */
	private String stripPrefix(String number) {
		if (number.length() < 6) {
			return number;
		}
		String result = new String(number);
		List ipNumbers = ContactsDBUtils.getIpNumbers(context);
		if (ipNumbers != null && ipNumbers.size() > 0) {
			Iterator it = ipNumbers.iterator();
			while (it.hasNext()) {
				String next = (String) it.next();
				if (next.length() < result.length() && number.startsWith(next)) {
					number = result.substring(next.length());
					break;
				}
			}
		}
		return number;
	}

	
	/**
	 * Returns a contact slot's primary number or a call log slot's number, and an empty string for
	 * the digits slot.
	 */
	public String getNumber(int position){
		String tempNumber = "";
		int tempPosition = position % actualCount;
		if(tempPosition != (digitsPosition % actualCount)){
			if (contactRecords != null && contactRecords.size() != 0) {
				if (tempPosition <= contactRecords.size()) {
					tempNumber = ContactsDBUtils
							.getPrimaryNumber(((ContactInfo) contactRecords
									.get(tempPosition)).getPhones());
				} else if (tempPosition > contactRecords.size()) {
					tempNumber = ((CallLogItem) contactEntries.get(tempPosition
							- contactRecords.size() - 1)).getNumber();
				}
			} else {
				tempNumber = ((CallLogItem) contactEntries.get(tempPosition - 1)).getNumber();
			}
		}
		return tempNumber;
	}
	
	/**
	 * Only contact slots have a phone list; the digits slot and call log slots give null.
	 */
	public List getPhoneList(int position){
		int tempPosition = position % actualCount;
		List list = null;
		if(tempPosition != (digitsPosition % actualCount)){
			if (contactRecords != null && contactRecords.size() != 0) {
				if (tempPosition <= contactRecords.size()) {
					list = ((ContactInfo) contactRecords
							.get(tempPosition)).getPhones();
				} else if (tempPosition > contactRecords.size()) {
				}
			}
		}
		return list;
	}
	/**
	 * Returns the record's getNumber value for contact slots and null for every other slot.
	 */
	public String getContactId(int position){
		int tempPosition = position % actualCount;
		String tempId = null;
		if(tempPosition != (digitsPosition % actualCount)){
			if (contactRecords != null && contactRecords.size() != 0) {
				if (tempPosition <= contactRecords.size()) {
					tempId = ((ContactInfo) contactRecords
							.get(tempPosition)).getNumber();
				} else if (tempPosition > contactRecords.size()) {
				}
			}
		}
		return tempId;
	}
	/**
	 * For the digits slot, it looks for a record whose primary number without dashes equals
	 * number, then falls back to the first call log entry matching either the raw typed text
	 * without dashes or number, and that name may be null. For any other slot, it returns the name
	 * of the item in that slot and sets the label only for a phone whose sort key equals number
	 * exactly.
	 */
	private String lookupContactName(int position, String number, String[] typeString) {
		
		String tempContactname = "";
		int tempPosition = position % actualCount;
		if (tempPosition == (digitsPosition % actualCount)) {
			if (contactRecords != null) {
				for (int i = 0; i < contactRecords.size(); i++) {
					ContactInfo info = (ContactInfo) contactRecords.get(i);
					if (ContactsDBUtils.getPrimaryNumber(info.getPhones())
							.replace("-", "").equals(number)) {
						tempContactname = info.getDisplayName().toString();
						// The loop does not break, so the last phone whose sort key matches sets
						// the label.
						for (int k = 0; k < info.getPhones().size(); k++) {
							ContactBase contactBase = (ContactBase) info.getPhones().get(k);
							if(number.equals(contactBase.getSortKey().replace("-", ""))){
								typeString[0] = contactBase.getLabel();
							}
							
						}
						break;
					}
				}
			}
			if (contactEntries != null && "".equals(tempContactname)) {
				for (int i = 0; i < contactEntries.size(); i++) { // 在通话记录里查找
					String telNumber = ((CallLogItem) contactEntries.get(i))
							.getNumber();
					if (digitsEditText.getText().toString().replace("-", "")
							.equals(telNumber) || number.equals(telNumber)) {
						tempContactname = ((CallLogItem) contactEntries
								.get(i)).getName();
						return tempContactname;

					}
				}
			}
		} else { // 如果不是查分后的号码，在通话记录和本地联系人中查找
			if (contactRecords == null && contactEntries == null) {
				tempContactname = "";
			} else {
				if(contactRecords != null){
					// A non-null but empty record list behaves like no records, with entries
					// starting at slot 1.
					if (contactRecords.size() == 0 && contactEntries != null) {
						tempContactname = ((CallLogItem) contactEntries.get(tempPosition - 1))
								.getName();
					} else if (tempPosition <= contactRecords.size()) {
						tempContactname = ((ContactInfo) contactRecords.get(tempPosition))
								.getDisplayName();
						ContactInfo info = ((ContactInfo) contactRecords.get(tempPosition));
						for (int k = 0; k < info.getPhones().size(); k++) {
							ContactBase contactBase = (ContactBase) info.getPhones().get(k);
							if(number.equals(contactBase.getSortKey())){
								typeString[0] = contactBase.getLabel();
							}
							
						}
					} else if (tempPosition > contactRecords.size()
							&& contactEntries != null) {
						tempContactname = ((CallLogItem) contactEntries.get(tempPosition
								- contactRecords.size() - 1)).getName();
					}
				} else {
					tempContactname = ((CallLogItem) contactEntries.get(tempPosition - 1))
							.getName();
				}
			}
		}
		return tempContactname;
	}

	
	/**
	 * 调整号码的大小
	 */
	private String fitTextToWidth(TextView tv, String string) {

		// The target width is the digits edit text's measured width, or 260 px when that is still
		// 0 because it has not been measured.
		int tempWidth = digitsEditText.getMeasuredWidth();
		if (tempWidth == 0) {
			tempWidth = 260;
		}

		// Grows the text by 1 px while it fits and stays below PhoneTab's maxTextSize, so context
		// must be a PhoneTab. The size stays on the TextView, so a recycled row starts from its
		// previous size.
		while (true) {
			if (tv.getPaint().measureText(string) < tempWidth
					&& tv.getTextSize() < ((PhoneTab) context).maxTextSize) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() + 1);
			} else {
				break;
			}
		}

		// Then shrinks by 1 px while the text is too wide and still above minTextSize.
		while (true) {
			if (tv.getPaint().measureText(string) > tempWidth
					&& tv.getTextSize() > ((PhoneTab) context).minTextSize) {
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() - 1);
			} else {
				break;
			}
		}

		// If the text is still too wide at the minimum size, it is cut from the front so its last
		// digits stay visible.
		if (tv.getPaint().measureText(string) > tempWidth) {
			string = "..." + string;
		}

		while (true) {
			if (tv.getPaint().measureText(string) > tempWidth
					&& string.length() > 4) {
				// Each pass drops the first digit after the dots, so ...12345 becomes ...2345. It
				// stops once the text fits or is 4 characters long.
				string = "..." + string.substring(4);
			} else {
				break;
			}
		}
		return string;
	}

	
}

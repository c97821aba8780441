/*
 * Builds one row of a contact-detail screen, either as a read-only display or as an editor, from
 * an integer kind (0 phone through 7 event, per the class Javadoc) and a ContactEntry. The
 * constructor inflates one of two layouts, looks up views in up to four stacked rows, then a
 * switch on the kind decides which rows, icons, hints and spinner choices appear. In display mode,
 * taps dial, text or email the shown value unless the "is_call" preference is true. In edit mode,
 * spinner picks, text watchers and the delete control write changes back into the entry, the
 * ContactInfo record and maps held by the hosting ContactDetailActivity, so the context must be
 * that activity. A broadcast receiver registered only in edit mode is unregistered once the window
 * visibility becomes GONE.
 */
package hk.com.dratero.android.dialer.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrotor.ioslikeui.graphics.DisplayUtils;
import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.AppUtils;
import hk.com.dratero.android.dialer.contacts.ContactsDBUtils;
import hk.com.dratero.android.dialer.model.ContactBase;
import hk.com.dratero.android.dialer.model.ContactEntry;
import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.tab.ContactDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * One instance serves as its own click, focus and spinner listener, so each handler branches on
 * the view id or on the kind stored in type.
 */
public class ContactDetailItemView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener {
	/**
	 * type取值：
	 * <ul>
	 * <li>0-电话</li>
	 * <li>1-email</li>
	 * <li>2-通讯地址</li>
	 * <li>3-即时通讯</li>
	 * <li>4-公司</li>
	 * <li>5-昵称</li>
	 * <li>6-备注</li>
	 * <li>7-事件</li>
	 * </ul>
	 */

	public static int[] phoneType = {R.string.ed_add_more_family_num, R.string.ed_add_more_phone_num, R.string.ed_add_more_company_num, R.string.ed_phone_type_fax_work, R.string.ed_phone_type_fax_home, R.string.ed_phone_type_other};
	/**
	 * Parallel to phoneType by index: a spinner position picks the stored label from here. The
	 * constructor maps back with label minus one, so label "5" selects index 4, while "7" gives 6,
	 * which is out of range and is clamped to the last index, whose value is also "7".
	 */
	public static String[] phoneData2 = {"1", "2", "3", "4", "5", "7"};

	/**
	 * Shared by the address spinner; the constructor selects index label minus one, clamped to the
	 * last entry.
	 */
	public static int[] addressType = {R.string.ed_phone_num_type_family, R.string.ed_phone_num_type_company, R.string.ed_phone_type_other};
	public static String[] addressData2 = {"1", "2", "3"};

	/**
	 * Shared by the email spinner, with the same minus-one mapping and clamping as the address
	 * arrays.
	 */
	public static int[] emailType = {R.string.ed_phone_num_type_family, R.string.ed_phone_num_type_company, R.string.ed_phone_type_other};
	public static String[] emailData2 = {"1", "2", "3"};

	public static int[] imType = {R.string.ed_im_protocol_aim, R.string.ed_im_protocol_msn, R.string.ed_im_protocol_yahoo, R.string.ed_im_protocol_skype, R.string.ed_im_protocol_qq, R.string.ed_im_protocol_googletalk, R.string.ed_im_protocol_icq, R.string.ed_im_protocol_jabber, R.string.ed_im_protocol};
	/**
	 * Unlike the other pairs, the IM title is used as the position with no offset, so title "4"
	 * selects index 4; the last value is not numeric, so it parses to -1 and is clamped back to
	 * the last index.
	 */
	public static String[] imData5 = {"0", "1", "2", "3", "4", "5", "6", "7", "data5"};

	/**
	 * Stored label "3" maps to index 2, the third entry here; null, blank or out-of-range labels
	 * fall back to that same last entry.
	 */
	public static int[] eventType = {R.string.ed_event_type_anniversary, R.string.ed_phone_type_other, R.string.ed_event_type_birthday,};
	public static String[] eventData2 = {"1", "2", "3",};

	/**
	 * The four stacked rows of the inflated layout; each holds its own text view or edit field, so
	 * per-row views are found by searching inside the matching row.
	 */
	private LinearLayout firstRow;
	private LinearLayout secondRow;
	private LinearLayout thirdRow;
	private LinearLayout fourthRow;

	boolean editable = false;

	// 文本内容
	EditText firstEdit;
	EditText secondEdit;
	EditText thirdEdit;
	EditText fourthEdit;

	/**
	 * Reassigned on every focus change to the clear button inside the row whose field changed
	 * focus.
	 */
	private ImageView clearButton;

	// 文本内容
	private TextView firstText;
	private TextView secondText;
	private TextView thirdText;
	private TextView fourthText;

	// 该行中图片部分

	private ImageView phoneIcon;

	private ImageView smsIcon;

	private RelativeLayout smsLayout;
	private RelativeLayout phoneLayout;

	// 该行中类型内容
	private TextView typeLabel;

	private TextView bottomLine;

	// 该行中spinner部分
	private Spinner typeSpinner;
	/**
	 * Exists only in edit mode, built with this view as its owner.
	 */
	private TypeSpinnerAdapter typeAdapter;

	// 该行中删除按钮部分
	private RelativeLayout deleteLayout;
	Button deleteButton;
	private View horizontalLine;
	private View deleteLine1;
	private View deleteLine2;
	private View deleteLine3;
	private View deleteLine4;

	// 附加数据
	Context context;
	/**
	 * The kind of data this row shows (0 to 7 in the class Javadoc); it drives the constructor
	 * switch, onClick and onItemSelected.
	 */
	int type;
	ContactEntry contactItem;
	private ContactInfo contactRecord;

	/**
	 * Tracks whether the delete button is showing, so taps on the delete area toggle between the
	 * enter and exit animations.
	 */
	boolean deleteBtnShown = false;
	private Typeface baseTypeface;

	private Typeface itemTypeface;
	/**
	 * Created lazily and set back to null after unregistering, so the next registration builds a
	 * new receiver.
	 */
	private StatusChangeReceiver statusReceiver;

	private DatePickerDialog datePickerDialog;

	/**
	 * Reused across showDatePicker calls; cleared rather than rebuilt after the first call.
	 */
	Calendar dateCalendar;

	/**
	 * Only calls super, so no layout is inflated and every view field stays null; the six-argument
	 * constructor is the one that builds a working row.
	 */
	public ContactDetailItemView(Context context, AttributeSet attr) {
		super(context, attr);
	}

	/**
	 * isNew selects the editor layout; mPhone is compared with the shown value in display mode to
	 * highlight a match.
	 */
	public ContactDetailItemView(Context context, boolean isNew, int type, ContactEntry contact, ContactInfo contactRecord, String mPhone) {
		super(context);

		this.contactItem = contact;
		this.editable = isNew;
		this.context = context;
		this.contactRecord = contactRecord;

		baseTypeface = BaseUtil.getTypeface(this.context);
		itemTypeface = DisplayUtils.getLightTypeface(context);

		this.type = type;
		LayoutInflater inflater = LayoutInflater.from(context);
		// The two layouts share row ids, so the lookups that follow work for either, but only the
		// matching mode's text views or edit fields are fetched.
		if (isNew) {
			inflater.inflate(R.layout.dialer_contacts_item_display_address_edit, this, true);
		} else {
			inflater.inflate(R.layout.dialer_contacts_item_display_address, this, true);
		}

		this.firstRow = (LinearLayout) findViewById(R.id.layout_1);
		this.secondRow = (LinearLayout) findViewById(R.id.layout_2);
		this.thirdRow = (LinearLayout) findViewById(R.id.layout_3);
		this.fourthRow = (LinearLayout) findViewById(R.id.layout_4);

		this.phoneIcon = (ImageView) firstRow.findViewById(R.id.item_image_phone);
		this.smsIcon = (ImageView) firstRow.findViewById(R.id.item_image_sms);

		this.smsLayout = (RelativeLayout) firstRow.findViewById(R.id.sms_layout);
		this.phoneLayout = (RelativeLayout) firstRow.findViewById(R.id.phone_layout);
		this.typeLabel = (TextView) firstRow.findViewById(R.id.tv_content_type);
		this.bottomLine = (TextView) firstRow.findViewById(R.id.bottom_line);

		this.typeLabel.setTypeface(baseTypeface);

		// Display mode makes the first row and its text clickable; onClick dials only for the
		// phone kind.
		if (!isNew) {
			this.firstText = (TextView) firstRow.findViewById(R.id.item_text);
			this.secondText = (TextView) secondRow.findViewById(R.id.item_text);
			this.thirdText = (TextView) thirdRow.findViewById(R.id.item_text);
			this.fourthText = (TextView) fourthRow.findViewById(R.id.item_text);

			this.firstText.setTypeface(itemTypeface);
			this.secondText.setTypeface(itemTypeface);
			this.thirdText.setTypeface(itemTypeface);
			this.fourthText.setTypeface(itemTypeface);

			this.firstText.setOnClickListener(this);
			this.firstRow.setOnClickListener(this);
		} else {
			// Edit mode shows the spinner and the delete area and puts focus listeners on all four
			// fields so each row's clear button can follow focus.
			this.typeAdapter = new TypeSpinnerAdapter(this);
			this.typeSpinner = (Spinner) firstRow.findViewById(R.id.spinner_type);
			this.typeSpinner.setVisibility(View.VISIBLE);

			this.deleteLayout = (RelativeLayout) findViewById(R.id.iv_rm_layout);
			this.deleteButton = (Button) findViewById(R.id.btn_del);

			this.deleteLayout.setVisibility(View.VISIBLE);

			this.deleteLayout.setOnClickListener(this);
			this.deleteButton.setOnClickListener(this);

			this.firstEdit = (EditText) firstRow.findViewById(R.id.et_item_text);
			this.secondEdit = (EditText) secondRow.findViewById(R.id.et_item_text);
			this.thirdEdit = (EditText) thirdRow.findViewById(R.id.et_item_text);
			this.fourthEdit = (EditText) fourthRow.findViewById(R.id.et_item_text);

			this.firstEdit.setTypeface(itemTypeface);
			this.secondEdit.setTypeface(itemTypeface);
			this.thirdEdit.setTypeface(itemTypeface);
			this.fourthEdit.setTypeface(itemTypeface);

			this.horizontalLine = firstRow.findViewById(R.id.v_line_horizontal);
			this.deleteLine1 = firstRow.findViewById(R.id.v_line_fron_btn_del);
			this.deleteLine2 = secondRow.findViewById(R.id.v_line_fron_btn_del);
			this.deleteLine3 = thirdRow.findViewById(R.id.v_line_fron_btn_del);
			this.deleteLine4 = fourthRow.findViewById(R.id.v_line_fron_btn_del);

			this.firstEdit.setOnFocusChangeListener(this);
			this.secondEdit.setOnFocusChangeListener(this);
			this.thirdEdit.setOnFocusChangeListener(this);
			this.fourthEdit.setOnFocusChangeListener(this);
		}

		// Each case shows the needed rows and fills labels and text; rows not made visible here
		// keep the layout's own visibility.
		switch (type) {
		case 0: {
			firstRow.setVisibility(View.VISIBLE);
			if (isNew) {
				this.firstEdit.setKeyListener(new PhoneKeyListener(this));
				String[] items = new String[phoneType.length];
				for (int i = 0; i < phoneType.length; i++) {
					items[i] = this.context.getResources().getString(phoneType[i]);
				}

				this.typeAdapter.setItems(phoneType);

				this.typeSpinner.setAdapter(this.typeAdapter);
				// Worked case: label "2" becomes 1 and selects the second phone type; null, empty
				// or non-numeric labels give -1 or -2 and are clamped to the last entry.
				int label = -1;
				Log.i("abc", "-----type----------" + this.contactItem.getLabel());
				if (this.contactItem.getLabel() != null && this.contactItem.getLabel().length() > 0) {
					label = parseType(this.contactItem.getLabel()) - 1;
				}

				if (label < 0 || label >= phoneType.length) {
					label = phoneType.length - 1;
				}
				this.typeSpinner.setSelection(label);

				if (TextUtils.isEmpty(this.contactItem.getPhoneticName())) {
					this.firstEdit.setHint(R.string.ed_hint_phone);
				} else {
					this.firstEdit.setText(this.contactItem.getPhoneticName());
				}
			} else {
				if (this.contactItem.getLabel() != null) {
					typeLabel.setText(ContactsDBUtils.getAddMoreLabel(context, parseType(this.contactItem.getLabel())));
				}

				firstText.setText(this.contactItem.getPhoneticName());

				phoneIcon.setVisibility(View.VISIBLE);
				smsIcon.setVisibility(View.VISIBLE);

				phoneLayout.setVisibility(View.VISIBLE);
				smsLayout.setVisibility(View.VISIBLE);

				phoneIcon.setImageDrawable(getResources().getDrawable(R.drawable.contacts_detail_phone_selector));
				smsIcon.setImageDrawable(getResources().getDrawable(R.drawable.contacts_detail_sms_selector));

				phoneLayout.setOnClickListener(this);
				smsLayout.setOnClickListener(this);

				smsIcon.setOnClickListener(this);
				phoneIcon.setOnClickListener(this);

				String number = this.contactItem.getPhoneticName();

				// Dashes and spaces are stripped and ends trimmed from both numbers, then either
				// one containing the other counts as a match; for example "555-12 34" and
				// "5551234" both become "5551234" and match.
				if (!TextUtils.isEmpty(mPhone)) {
					if (!TextUtils.isEmpty(number)) {
						String phone = mPhone.replace("-", "").replace(" ", "");
						number = number.replace("-", "").replace(" ", "");
						number = number.trim();
						phone = phone.trim();

						if (phone.contains(number) || number.contains(phone)) {
							firstText.setTextColor(Color.rgb(0, 122, 255));
						}

					}
				}

			}
		}
		break;
		case 1: {
			firstRow.setVisibility(View.VISIBLE);
			if (isNew) {
				String[] items_d = new String[emailType.length];
				for (int i = 0; i < emailType.length; i++) {
					items_d[i] = this.context.getResources().getString(emailType[i]);
				}

				this.typeAdapter.setItems(emailType);

				this.typeSpinner.setAdapter(this.typeAdapter);
				// Defaults to the last entry; a non-null label is parsed minus one, so an empty
				// label gives -2 and is clamped back to the last entry.
				int label = emailType.length - 1;
				if (this.contactItem.getLabel() != null) {
					label = parseType(this.contactItem.getLabel()) - 1;
				}

				if (label < 0 || label > emailType.length - 1) {
					label = emailType.length - 1;
				}

				this.typeSpinner.setSelection(label);
				if (TextUtils.isEmpty(this.contactItem.getPhoneticName())) {
					this.firstEdit.setHint(R.string.ed_hint_email);
				} else {
					this.firstEdit.setText(this.contactItem.getPhoneticName());
				}
			} else {
				String emailAddress = this.contactItem.getPhoneticName();

				// The call and message icons appear only when BaseUtil.checkEmail accepts the
				// address; the phone slot then carries the email drawable and its tap sends an
				// email.
				if (emailAddress != null && BaseUtil.checkEmail(emailAddress)) {
					emailAddress = emailAddress.trim();
					if (mPhone != null) {
						mPhone = mPhone.trim();
					}
					phoneIcon.setVisibility(View.VISIBLE);
					smsIcon.setVisibility(View.VISIBLE);
					phoneLayout.setVisibility(View.VISIBLE);
					smsLayout.setVisibility(View.VISIBLE);

					phoneIcon.setImageDrawable(getResources().getDrawable(R.drawable.contacts_detail_email_selector));
					smsIcon.setImageDrawable(getResources().getDrawable(R.drawable.contacts_detail_sms_selector));

					smsIcon.setOnClickListener(this);
					phoneIcon.setOnClickListener(this);

					phoneLayout.setOnClickListener(this);
					smsLayout.setOnClickListener(this);
				} else {
					phoneIcon.setVisibility(View.GONE);
					smsIcon.setVisibility(View.GONE);
					phoneLayout.setVisibility(View.GONE);
					smsLayout.setVisibility(View.GONE);
				}

				if (this.contactItem.getLabel() != null) {
					typeLabel.setText(ContactsDBUtils.getPhoneTypeLabel(context, parseType(this.contactItem.getLabel())));
				}

				firstText.setText(emailAddress);
				// Unlike the phone case, the email match is exact after trimming, with no
				// substring test.
				if (!TextUtils.isEmpty(mPhone)) {
					if (mPhone.equals(emailAddress)) {
						firstText.setTextColor(Color.rgb(0, 122, 255));
					}
				}
			}
		}
		break;
		case 2:
			if (isNew) {
				String[] items_a = new String[addressType.length];
				for (int i = 0; i < addressType.length; i++) {
					items_a[i] = this.context.getResources().getString(addressType[i]);
				}

				this.typeAdapter.setItems(addressType);

				this.typeSpinner.setAdapter(this.typeAdapter);
				int label = addressType.length - 1;
				if (this.contactItem.getLabel() != null) {
					label = parseType(this.contactItem.getLabel()) - 1;
				}

				if (label < 0 || label > addressType.length - 1) {
					label = addressType.length - 1;
				}

				this.typeSpinner.setSelection(label);

				// All four rows are shown for editing an address, filled from getNote,
				// getOrganization, getWebsite and getBirthday in that order, with city, region,
				// street and postcode hints when empty.
				firstRow.setVisibility(View.VISIBLE);
				secondRow.setVisibility(View.VISIBLE);
				thirdRow.setVisibility(View.VISIBLE);
				fourthRow.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(this.contactItem.getNote())) {
					this.firstEdit.setHint(R.string.ed_hint_city);
				} else {
					this.firstEdit.setText(this.contactItem.getNote());
				}
				if (TextUtils.isEmpty(this.contactItem.getOrganization())) {
					this.secondEdit.setHint(R.string.ed_hint_region);
				} else {
					this.secondEdit.setText(this.contactItem.getOrganization());
				}
				if (TextUtils.isEmpty(this.contactItem.getWebsite())) {
					this.thirdEdit.setHint(R.string.ed_hint_street);
				} else {
					this.thirdEdit.setText(this.contactItem.getWebsite());
				}
				if (TextUtils.isEmpty(this.contactItem.getBirthday())) {
					this.fourthEdit.setHint(R.string.ed_hint_postcode);
				} else {
					this.fourthEdit.setText(this.contactItem.getBirthday());
				}
				// Re-points the divider to the fourth row, so the hide step after the switch hides
				// that row's divider instead of the first row's.
				this.horizontalLine = fourthRow.findViewById(R.id.v_line_horizontal);
			} else {
				// Display mode shows only the address rows whose value is non-empty, so a blank
				// part leaves its row as the layout set it.
				if (!TextUtils.isEmpty(this.contactItem.getNote())) {
					firstRow.setVisibility(View.VISIBLE);

					if (this.contactItem.getLabel() != null) {
						typeLabel.setText(ContactsDBUtils.getPhoneTypeLabel(context, parseType(this.contactItem.getLabel())));
					}

					this.firstText.setText(this.contactItem.getNote());

					phoneIcon.setVisibility(View.GONE);
					smsIcon.setVisibility(View.GONE);
					phoneLayout.setVisibility(View.GONE);
					smsLayout.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(this.contactItem.getOrganization())) {
					secondRow.setVisibility(View.VISIBLE);

					if (typeLabel == null) {
						typeLabel = (TextView) secondRow.findViewById(R.id.tv_content_type);
						if (this.contactItem.getLabel() != null) {
							typeLabel.setText(ContactsDBUtils.getPhoneTypeLabel(context, parseType(this.contactItem.getLabel())));
						}
					}

					this.secondText.setText(this.contactItem.getOrganization());
				}

				if (!TextUtils.isEmpty(this.contactItem.getWebsite())) {
					thirdRow.setVisibility(View.VISIBLE);

					if (typeLabel == null) {
						typeLabel = (TextView) thirdRow.findViewById(R.id.tv_content_type);
						if (this.contactItem.getLabel() != null) {
							typeLabel.setText(ContactsDBUtils.getPhoneTypeLabel(context, parseType(this.contactItem.getLabel())));
						}
					}

					this.thirdText.setText(this.contactItem.getWebsite());
				}

				if (!TextUtils.isEmpty(this.contactItem.getBirthday())) {
					fourthRow.setVisibility(View.VISIBLE);

					if (typeLabel == null) {
						typeLabel = (TextView) fourthRow.findViewById(R.id.tv_content_type);
						if (this.contactItem.getLabel() != null) {
							typeLabel.setText(ContactsDBUtils.getPhoneTypeLabel(context, parseType(this.contactItem.getLabel())));
						}
					}
					this.fourthText.setText(this.contactItem.getBirthday());
				}
			}
			break;
		case 3:
			firstRow.setVisibility(View.VISIBLE);
			if (isNew) {
				String[] items_i = new String[imType.length];
				for (int i = 0; i < imType.length; i++) {
					items_i[i] = this.context.getResources().getString(imType[i]);
				}

				this.typeAdapter.setItems(imType);

				this.typeSpinner.setAdapter(this.typeAdapter);
				int label = imType.length - 1;
				// IM rows read their protocol from the title, not the label, and use it directly
				// as the spinner position.
				if (this.contactItem.getTitle() != null && this.contactItem.getTitle().length() > 0) {
					label = parseType(this.contactItem.getTitle());
				}


				if (label < 0 || label > imType.length - 1) {
					label = imType.length - 1;
				}

				this.typeSpinner.setSelection(label);

				if (TextUtils.isEmpty(this.contactItem.getPhoneticName())) {
					this.firstEdit.setHint(R.string.ed_hint_im);
				} else {
					this.firstEdit.setText(this.contactItem.getPhoneticName());
				}
			} else {
				phoneIcon.setVisibility(View.GONE);
				smsIcon.setVisibility(View.GONE);
				phoneLayout.setVisibility(View.GONE);
				smsLayout.setVisibility(View.GONE);

				if (this.contactItem.getTitle() != null && this.contactItem.getTitle().length() > 0) {
					this.typeLabel.setText(ContactsDBUtils.getImProtocolLabel(context, parseType(this.contactItem.getTitle())));
				}

				this.firstText.setText(this.contactItem.getPhoneticName());
			}
			break;
		case 4:
			// Company, nickname and notes rows show a fixed caption instead of a stored type, and
			// their editors hide the spinner.
			typeLabel.setVisibility(View.VISIBLE);
			typeLabel.setText(R.string.ed_hint_company);
			firstRow.setVisibility(View.VISIBLE);
			if (isNew) {
				typeSpinner.setVisibility(View.GONE);
				secondRow.setVisibility(View.VISIBLE);

				if (TextUtils.isEmpty(this.contactItem.getPhoneticName())) {
					this.firstEdit.setHint(R.string.ed_hint_company);
				} else {
					this.firstEdit.setText(this.contactItem.getPhoneticName());
				}
				if (TextUtils.isEmpty(this.contactItem.getOrganization())) {
					this.secondEdit.setHint(R.string.ed_hint_position);
				} else {
					this.secondEdit.setText(this.contactItem.getOrganization());
				}
				// Re-points the divider to the second row so the company editor hides the divider
				// under its position field.
				horizontalLine = secondRow.findViewById(R.id.v_line_horizontal);
			} else {
				phoneIcon.setVisibility(View.GONE);
				smsIcon.setVisibility(View.GONE);
				phoneLayout.setVisibility(View.GONE);
				smsLayout.setVisibility(View.GONE);

				firstText.setText(this.contactItem.getPhoneticName());

				if (this.contactItem.getOrganization() != null && this.contactItem.getOrganization().length() > 0) {
					secondRow.setVisibility(View.VISIBLE);
				}
				secondText.setText(this.contactItem.getOrganization());
			}
			break;
		case 5:
			typeLabel.setVisibility(View.VISIBLE);
			typeLabel.setText(R.string.ed_hint_nickname);
			firstRow.setVisibility(View.VISIBLE);
			if (isNew) {
				// Single-row editors hide the first row's bottom line.
				bottomLine.setVisibility(View.GONE);

				typeSpinner.setVisibility(View.GONE);
				if (TextUtils.isEmpty(this.contactItem.getPhoneticName())) {
					this.firstEdit.setHint(R.string.ed_hint_nickname);
				} else {
					this.firstEdit.setText(this.contactItem.getPhoneticName());
				}
			} else {
				phoneIcon.setVisibility(View.GONE);
				smsIcon.setVisibility(View.GONE);
				phoneLayout.setVisibility(View.GONE);
				smsLayout.setVisibility(View.GONE);

				firstText.setText(this.contactItem.getPhoneticName());
			}
			break;
		case 6:
			typeLabel.setVisibility(View.VISIBLE);
			typeLabel.setText(R.string.ed_hint_notes);
			firstRow.setVisibility(View.VISIBLE);
			if (isNew) {
				bottomLine.setVisibility(View.GONE);

				// Notes may span several lines in both modes.
				this.firstEdit.setSingleLine(false);
				typeSpinner.setVisibility(View.GONE);
				if (TextUtils.isEmpty(this.contactItem.getPhoneticName())) {
					this.firstEdit.setHint(R.string.ed_hint_notes);
				} else {
					this.firstEdit.setText(this.contactItem.getPhoneticName());
				}
			} else {
				phoneIcon.setVisibility(View.GONE);
				phoneLayout.setVisibility(View.GONE);
				smsLayout.setVisibility(View.GONE);

				typeLabel.setTextColor(getResources().getColor(R.color.ui7_setting_text_footer_color));

				this.firstText.setVisibility(View.VISIBLE);

				this.firstText.setSingleLine(false);
				// Gives the notes text a minimum height of 100 pixels and left alignment.
				this.firstText.setMinHeight(100);
				this.firstText.setGravity(Gravity.LEFT);
				if (this.contactItem != null && !TextUtils.isEmpty(this.contactItem.getPhoneticName())) {
					this.firstText.setText(this.contactItem.getPhoneticName());
				}
			}
			break;
		case 7:
			firstRow.setVisibility(View.VISIBLE);

			if (isNew) {
				String[] items_e = new String[eventType.length];
				for (int i = 0; i < eventType.length; i++) {
					items_e[i] = this.context.getResources().getString(eventType[i]);
				}

				this.typeAdapter.setItems(eventType);

				this.typeSpinner.setAdapter(this.typeAdapter);
				int label = eventType.length - 1;
				if (this.contactItem.getLabel() != null) {
					label = parseType(this.contactItem.getLabel()) - 1;
				}


				if (label < 0 || label > eventType.length - 1) {
					label = eventType.length - 1;
				}
				this.typeSpinner.setSelection(label);

				if (TextUtils.isEmpty(this.contactItem.getPhoneticName())) {
					this.firstEdit.setHint(R.string.ed_hint_event);
				} else {
					this.firstEdit.setText(this.contactItem.getPhoneticName());
				}
				// The event field takes no keyboard input and cannot take focus; its taps go to
				// DatePickerClickListener instead.
				this.firstEdit.setInputType(InputType.TYPE_NULL);
				this.firstEdit.setFocusable(false);
				this.firstEdit.setFocusableInTouchMode(false);
				this.firstEdit.setOnClickListener(new DatePickerClickListener(this));


			} else {
				phoneIcon.setVisibility(View.GONE);
				smsIcon.setVisibility(View.GONE);
				phoneLayout.setVisibility(View.GONE);
				smsLayout.setVisibility(View.GONE);

				if (this.contactItem.getLabel() != null) {
					this.typeLabel.setText(ContactsDBUtils.getEventTypeLabel(context, parseType(this.contactItem.getLabel())));
				}

				this.firstText.setText(this.contactItem.getPhoneticName());
			}
			break;
		}
		// Runs after the switch so it acts on the divider chosen by the case; text watchers, the
		// receiver and the spinner listener are attached only in edit mode.
		if (isNew) {
			horizontalLine.setVisibility(View.GONE);

			addTextWatchers();

			this.typeSpinner.setOnItemSelectedListener(this);

		}
	}

	/**
	 * Returns -1 for any value Integer.parseInt rejects, including null and empty strings; "03"
	 * gives 3.
	 */
	private int parseType(String value) {
		int result = -1;
		try {
			result = Integer.parseInt(value);
		} catch (Exception e) {
			// not a number, keep -1
		}
		return result;
	}

	/**
	 * Dispatches on the tapped view's id; delete and type changes come from edit mode, dial and
	 * message taps from display mode.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.iv_rm_layout) {
			// The delete area toggles: a tap shows the delete button and cover, a second tap runs
			// the exit animation.
			if (deleteBtnShown) {
				this.hitDelDetailBtn();
			} else {
				this.showDelDetailBtn();
			}
		} else if (viewId == R.id.btn_del) {
			// Entries with no or negative numeric id are dropped from the activity's added list;
			// stored entries have their id queued in its pending list instead.
			if (contactItem.getNumericId() == null || contactItem.getNumericId() < 0) {
				((ContactDetailActivity) context).getAddedItems().remove(contactItem);
			} else {
				((ContactDetailActivity) context).getPendingItems().add(contactItem.getNumericId());
			}

			// The entry is then removed from the ContactInfo; the view is removed from its parent
			// LinearLayout and the activity's cover is hidden afterwards.
			switch (type) {
			case 0:

				// Phones with no string id are removed as the same object; others go through
				// removeContactItem, which matches by id.
				if (contactItem.getId() == null) {
					contactRecord.getPhones().remove(contactItem);
				} else {
					removeContactItem(contactItem);
				}
				break;
			case 1:
				this.contactRecord.getAddresses().remove(this.contactItem);
				break;
			case 2:
				this.contactRecord.getEmails().remove(this.contactItem);
				break;
			case 3:
				this.contactRecord.getGroups().remove(this.contactItem);
				break;
			case 4:
				this.contactRecord.getIms().remove(this.contactItem);
				break;
			case 5:
				this.contactRecord.setDefaultPhone(null);
				break;
			case 6:
				this.contactRecord.setPrimaryPhone(null);
				break;
			case 7:
				this.contactRecord.getNicknames().remove(this.contactItem);
				break;
			}
			((LinearLayout) this.getParent()).removeView(this);
			((ContactDetailActivity) context).hideCover();
		} else if (viewId == R.id.layout_1 || viewId == R.id.item_text) {
			switch (this.type) {
			case 0:
				// A true "is_call" preference suppresses every dial, message and email action in
				// this handler.
				if (!AppUtils.getBooleanPref(getContext(), "is_call", false)) {
					dialNumber(this.firstText.getText().toString());
				}
				break;
			}
		} else if (viewId == R.id.sms_layout || viewId == R.id.item_image_sms) {
			// Phone and email rows both send a message addressed to the displayed text.
			if (this.type == 0 || this.type == 1) {
				if (!AppUtils.getBooleanPref(getContext(), "is_call", false)) {
					BaseUtil.sendSMS(getContext(), this.firstText.getText().toString());
				}
			}
		} else if (viewId == R.id.phone_layout || viewId == R.id.item_image_phone) {
			// The phone slot dials for phone rows; for email rows it sends an email only when the
			// text is non-empty and passes BaseUtil.checkEmail.
			if (this.type == 0) {
				if (!AppUtils.getBooleanPref(getContext(), "is_call", false)) {
					String strEmail = this.firstText.getText().toString();
					dialNumber(strEmail);
				}
			} else if (this.type == 1) {
				if (!AppUtils.getBooleanPref(getContext(), "is_call", false)) {
					String strEmail = this.firstText.getText().toString();
					boolean validemail = BaseUtil.checkEmail(strEmail);
					if (!TextUtils.isEmpty(strEmail) && validemail)
						BaseUtil.sendEmail(getContext(), strEmail);
				}
			}
		}
	}

	/**
	 * Null or whitespace-only input shows the "no data" toast and returns before any intent is
	 * built.
	 */
	private void dialNumber(String mphone) {
		Uri uri = null;
		if (mphone != null && mphone.trim().length() != 0) {
			AppUtils.setStringPref(context, "dial_number", mphone);

			// The number is saved to the "dial_number" preference before the call starts. A blank
			// number shows a toast and starts no call.
			uri = Uri.parse("tel:" + mphone);
		} else {
			Toast.makeText(context, R.string.ed_error_nodata, Toast.LENGTH_SHORT).show();
			return;
		}
		// ACTION_CALL places the call directly rather than opening the dialer; the new-task flag
		// lets the activity start from any context.
		Intent callIntent = new Intent(Intent.ACTION_CALL, uri);
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(callIntent);
	}


	/**
	 * The position indexes the parallel data array for this kind; rows whose kind has no case here
	 * ignore the event.
	 */
	@Override
	public void onItemSelected(AdapterView adapterview, View view, int position, long id) {
		switch (this.type) {
		case 0:
			// Phone rows set the label on the matching phone inside the record rather than on
			// contactItem, then record it in the extras map.
			setContactValue(this.contactItem,phoneData2[position]);
			this.typeSpinner.setSelection(position);
			saveTypeValue(phoneData2[position]);
			break;
		case 1:
			this.contactItem.setLabelText(emailData2[position]);
			this.typeSpinner.setSelection(position);
			saveTypeValue(emailData2[position]);
			break;
		case 2:
			this.contactItem.setLabelText(addressData2[position]);
			this.typeSpinner.setSelection(position);
			saveTypeValue(addressData2[position]);
			break;
		case 3:
			this.contactItem.setTitle(imData5[position]);
			this.typeSpinner.setSelection(position);

			// The IM value is saved under key 5 for ids of 0 or more, whereas saveTypeValue uses
			// key 2 and needs an id above 0, so id 0 is recorded here but not there.
			if (contactItem.getNumericId() != null
					&& contactItem.getNumericId() >= 0) {
				// The activity's extras map is keyed by numeric id; each inner map holds column
				// number to value and is created on first use.
				HashMap<Integer, String> values = ((ContactDetailActivity) context)
						.getExtraFields()
						.get(this.contactItem.getNumericId());

				if (values == null) {
					values = new HashMap<>();
					values.put(5, imData5[position]);
					((ContactDetailActivity) context)
							.getExtraFields()
							.put(contactItem.getNumericId(), values);
				} else {
					values.put(5, imData5[position]);
				}
			}
			break;
		case 7:
			this.contactItem.setLabelText(eventData2[position]);
			this.typeSpinner.setSelection(position);
			saveTypeValue(eventData2[position]);
			break;
		}
	}

	/**
	 * Records the type under key 2 for stored entries only; entries whose numeric id is null, 0 or
	 * negative keep the change only in their own label.
	 */
	private void saveTypeValue(String value) {
		if (contactItem.getNumericId() != null && contactItem.getNumericId() > 0) {
			HashMap<Integer, String> values = ((ContactDetailActivity) context).getExtraFields().get(contactItem.getNumericId());
			if (values == null) {
				values = new HashMap<Integer, String>();
				values.put(2, value);
				((ContactDetailActivity) context).getExtraFields().put(contactItem.getNumericId(), values);
			} else {
				values.put(2, value);
			}
		}
	}

	/**
	 * A cleared selection leaves the entry's type unchanged.
	 */
	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	/**
	 * Each watcher is bound to this view; the status receiver is registered here, so it exists
	 * only in edit mode.
	 */
	private void addTextWatchers() {
		this.firstEdit.addTextChangedListener(new FirstTextWatcher(this));
		secondEdit.addTextChangedListener(new SecondTextWatcher(this));
		thirdEdit.addTextChangedListener(new ThirdTextWatcher(this));
		fourthEdit.addTextChangedListener(new FourthTextWatcher(this));
		registerStatusReceiver();
	}

	/**
	 * Besides showing the button, asks the activity to show its cover, which the delete path later
	 * hides.
	 */
	public void showDelDetailBtn() {
		deleteButton.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.del_btn_enter);
		deleteButton.startAnimation(anim);
		deleteBtnShown = true;
		((ContactDetailActivity) context).showCover();
	}

	/**
	 * The flag is cleared at once, before the exit animation ends; the end of the animation is
	 * handled by DeleteExitAnimationListener.
	 */
	public void hitDelDetailBtn() {
		final Animation anim = AnimationUtils.loadAnimation(context, R.anim.del_btn_exit);
		anim.setAnimationListener(new DeleteExitAnimationListener(this));
		deleteButton.startAnimation(anim);
		deleteBtnShown = false;
	}

	/**
	 * Registers on every call; the receiver object is reused if it already exists.
	 */
	private void registerStatusReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("mobi.ralvoto.detail.CHANGE_BTN_STATUS_ACTION");
		if (statusReceiver == null) {
			statusReceiver = new StatusChangeReceiver(this);
		}
		context.registerReceiver(statusReceiver, intentFilter);
	}

	/**
	 * Nulling the field after unregistering makes later calls skip, since Android throws when
	 * unregistering a receiver that is not registered.
	 */
	private void unregisterStatusReceiver() {
		if (statusReceiver != null) {
			context.unregisterReceiver(statusReceiver);
			statusReceiver = null;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the four edit fields get this listener, so the cast holds.
		updateClearButton((EditText) v, hasFocus);
	}

	/**
	 * The clear button is shown only while its field has focus and non-empty text; its click
	 * listener is replaced on each call with one bound to this field.
	 */
	private void updateClearButton(EditText editText, boolean gainFocus) {
		if (editText == firstEdit) {
			clearButton = (ImageView) firstRow.findViewById(R.id.btn_clear_et_iteam_all);
		} else if (editText == secondEdit) {
			clearButton = (ImageView) secondRow.findViewById(R.id.btn_clear_et_iteam_all);
		} else if (editText == thirdEdit) {
			clearButton = (ImageView) thirdRow.findViewById(R.id.btn_clear_et_iteam_all);
		} else if (editText == fourthEdit) {
			clearButton = (ImageView) fourthRow.findViewById(R.id.btn_clear_et_iteam_all);
		}
		if (gainFocus && !TextUtils.isEmpty(editText.getText())) {
			clearButton.setVisibility(View.VISIBLE);
		} else {
			clearButton.setVisibility(View.GONE);
		}
		clearButton.setOnClickListener(new ClearButtonClickListener(this, editText));
	}

	/*
	 * 对显示和隐藏的处理
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		// Only GONE unregisters the receiver; INVISIBLE and VISIBLE leave it registered.
		super.onWindowVisibilityChanged(visibility);
		switch (visibility) {
		case GONE:
			unregisterStatusReceiver();
			break;
		}
	}

	// Removes the last phone whose id matches the entry's; falls back to the entry itself.
	private void removeContactItem(ContactEntry entry) {
		ContactBase old = entry;
		List<?> mOldEntries = this.contactRecord.getPhones();
		// A null or empty phone list removes nothing, not even the entry itself.
		if (mOldEntries != null && mOldEntries.size() > 0) {
			for (Iterator<?> iterator = mOldEntries.iterator(); iterator.hasNext(); ) {
				ContactBase mcontact = (ContactBase) iterator.next();
				if (TextUtils.equals(mcontact.getId(), entry.getId())) {
					old = mcontact;
				}
			}
			if (old != null) {
				mOldEntries.remove(old);
			}
		}
	}

	// Sets the label on the last phone whose id matches the entry's; falls back to the entry itself.
	private void setContactValue(ContactEntry entry, String value) {
		ContactBase old = entry;
		List<?> mOldEntries = this.contactRecord.getPhones();
		// A null or empty phone list sets no label anywhere, not even on the entry itself.
		if (mOldEntries != null && mOldEntries.size() > 0) {
			for (Iterator<?> iterator = mOldEntries.iterator(); iterator.hasNext(); ) {
				ContactBase mcontact = (ContactBase) iterator.next();
				if (TextUtils.equals(mcontact.getId(), entry.getId())) {
					old = mcontact;
				}
			}
			old.setLabel(value);
		}
	}

    /**
     * The first call builds the dialog on the current date; later calls reuse that dialog
     * unchanged and clear the calendar's fields.
     */
    final void showDatePicker() {
		if (dateCalendar == null) {
			dateCalendar = Calendar.getInstance();
		} else {
			dateCalendar.clear();
		}

		if (datePickerDialog == null) {
			datePickerDialog = new DatePickerDialog(context,
					new DateSetListener(this), dateCalendar.get(Calendar.YEAR),
					dateCalendar.get(Calendar.MONTH), dateCalendar
					.get(Calendar.DAY_OF_MONTH));
		}

		datePickerDialog.show();
	}

    /**
     * Formats as four-digit year, then two-digit month and day joined by dashes, using a new
     * formatter in the default locale on each call.
     */
    String formatDate(Calendar date) {
		return new SimpleDateFormat("yyyy-MM-dd")
				.format(date.getTime());
	}

	/**
	 * Down, up and move events are passed to whichever of the four icon views exist, so their own
	 * touch handling runs for touches anywhere on the row; other actions such as cancel are not
	 * passed on.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			{
				if(smsIcon != null){
					smsIcon.onTouchEvent(event);
				}
				if(phoneIcon != null){
					phoneIcon.onTouchEvent(event);
				}
				if(phoneLayout != null){
					phoneLayout.onTouchEvent(event);
				}
				if(smsLayout != null){
					smsLayout.onTouchEvent(event);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		{
			if(smsIcon != null){
				smsIcon.onTouchEvent(event);
			}
			if(phoneIcon != null){
				phoneIcon.onTouchEvent(event);
			}
			if(phoneLayout != null){
				phoneLayout.onTouchEvent(event);
			}
			if(smsLayout != null){
				smsLayout.onTouchEvent(event);
			}
		}
		break;
			
		case MotionEvent.ACTION_MOVE:
			{
				if(smsIcon != null){
					smsIcon.onTouchEvent(event);
				}
				if(phoneIcon != null){
					phoneIcon.onTouchEvent(event);
				}
				if(phoneLayout != null){
					phoneLayout.onTouchEvent(event);
				}
				if(smsLayout != null){
					smsLayout.onTouchEvent(event);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}
}

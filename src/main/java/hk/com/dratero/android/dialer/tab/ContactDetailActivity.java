/*
 * Shows one contact from the system contacts provider and switches the same screen into an edit
 * mode that writes changes back through ContactsDBUtils. initContent reads the intent's extras and
 * action to set contactId, newContact, editing and fromExisting, then binds views in initViews and
 * fills them in loadContact; refreshViews reapplies the mode-dependent layout on every onResume.
 * While editing, other components collect changes in the live addedItems, pendingItems and
 * extraFields collections. The right button commits them and the left button discards them, and
 * both then reload from the database. Photo, crop and ringtone pickers return through
 * onActivityResult, keyed by request codes 1, 2, 4 and 5.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrotor.ioslikeui.ActionSheet;
import cn.belrotor.ioslikeui.UiMetrics;
import cn.belrotor.ioslikeui.graphics.DisplayUtils;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.AppUtils;
import hk.com.dratero.android.dialer.contacts.ContactsDBUtils;
import hk.com.dratero.android.dialer.model.ContactBase;
import hk.com.dratero.android.dialer.model.ContactEntry;
import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.widget.BaseUtil;
import hk.com.dratero.android.dialer.widget.ContactDetailItemCategoryView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ContactDetailActivity extends cn.belrotor.ioslikeui.AbsSettingsActivity
		implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * Set to this in initContent; used for the keyboard service, saving, ringtone titles and the
	 * cover broadcast.
	 */
	Context context;
	private Typeface typeface;
	/**
	 * Comes from the CONTACT_ID extra or from the intent's data URI, becomes -1 if URI parsing
	 * fails, and is replaced by saveContact's result after a new contact is saved.
	 */
	private Long contactId;
	/**
	 * Value from the "phone" extra; loadContact stores it as an email entry when
	 * BaseUtil.checkEmail accepts it and as a number otherwise.
	 */
	private String phone;
	/**
	 * Passed unchanged to every category view's setData.
	 */
	private String fromFlagNumber;
	/**
	 * Set by the "creatnewcontact" extra or by ACTION_INSERT; while true, initContent forces edit
	 * mode and the delete row stays hidden.
	 */
	boolean newContact=false;
	/**
	 * Consumed once by loadContact, which resets it so reloads after cancel or save don't add the
	 * phone again.
	 */
	private boolean fromExisting=false;
	/**
	 * Chooses between view and edit layouts; flipped by the right button and read by refreshViews,
	 * updateLayoutVisibility and the category views.
	 */
	private boolean editing=false;
	
	/**
	 * Holds the round photo shown; while null, refreshViews shows the photo views only in edit
	 * mode so a photo can be added.
	 */
	private Bitmap photoBitmap=null;
	/**
	 * Static, so it is not tied to one activity instance; takePhoto sets it and request code 1
	 * reads it to hand the path to the crop screen.
	 */
	private static File tempPhotoFile;// 用于临时存储拍摄的照片
	/**
	 * Created on demand by takePhoto with mkdirs before each capture.
	 */
	private static final File photoDir=new File(Environment.getExternalStorageDirectory()+"/ralvoto/Camera");
	/**
	 * Set only by setRingtone for a non-default pick; null means saving an existing contact leaves
	 * the ringtone alone, and cancelling resets it.
	 */
	private String ringtoneUri=null;
	ContactInfo contactData;
	/**
	 * Non-null only when the FROM_..._MESSAGE7 extra is true; updateButtonText then uses it for
	 * the left button in view mode.
	 */
	private String leftButtonLabel;
	
	private RelativeLayout contentLayout;
	private RelativeLayout bottomPaddingLayout;
	private TextView favoriteBottomLine;
	private RelativeLayout photoLayout;
	
	private TextView titleText;
	TextView nameText;
	private EditText nameEdit;
	private ContactNameWatcher nameWatcher;
	private ImageView photoImage;
	private TextView photoText;
	private TextView ringtoneText,ringtoneDisplayText;
	private Button backButton;
	private Button editButton;
	private TextView sendSmsText;
	private TextView shareText;
	private TextView favoriteText;
	private TextView editDeleteText;
	private LinearLayout bottomButtonLayout;
	private RelativeLayout coverLayout;
	private LinearLayout deleteLayout;
	private LinearLayout ringtoneLayout;
	private ImageView ringtoneIcon;
	private View ringDivider;
	private LinearLayout ringDisplayLayout;
	private LinearLayout ringLayout;
	
	private TextView remarkTypeText;
	private LinearLayout remarkLayout;
	private TextView remarkText;
	private TextView remarkTopLine;
	private TextView remarkItemTopLine;
	
	/**
	 * Sent as outputX and outputY in the gallery intent.
	 */
	private final int photoSize=96;// px
	
	//初始化类别显示布局
	private ContactDetailItemCategoryView numberView;
	private ContactDetailItemCategoryView mailView;
	private ContactDetailItemCategoryView addressView;
	private ContactDetailItemCategoryView imView;
  	private ContactDetailItemCategoryView remarkView;
  	private ContactDetailItemCategoryView companyView;
  	private ContactDetailItemCategoryView nicknameView;
  	private ContactDetailItemCategoryView birthdayView;
	
  	private final String logTag="ContactDetailActivity";
	/**
	 * Keyed by a Long with an inner map of Integer to String, as getExtraFields declares; passed
	 * to updateDataBatch on save and cleared on save or cancel.
	 */
	final HashMap extraFields=new HashMap(); 
	/**
	 * Handed to deleteDataByIds when an existing contact is saved, so it holds the data rows the
	 * user removed.
	 */
	private final List pendingItems = new ArrayList();
	/**
	 * Inserted with insertDataList under the raw contact id on save; loadContact also adds the
	 * fromExisting entry here.
	 */
	final List addedItems= new ArrayList();
	
	public boolean dirty=false;
	/**
	 * Only delegates; layout and intent handling happen in initContent.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		// Reapplies the mode layout each time the screen returns, e.g. after a picker has set
		// editing in onActivityResult.
		super.onResume();
		refreshViews();
	}
	
	/**
	 * Re-reads the contact by id and fills every view from it; cancel and save both call it to
	 * drop unsaved in-memory changes.
	 */
	private void loadContact(){
		contactData=new ContactInfo(ContactDetailActivity.this);
		contactData=ContactsDBUtils.getContactById(ContactDetailActivity.this,contactId+"");
		// A new contact gets the passed value only in its in-memory lists, not in addedItems,
		// because saving a new contact goes through saveContact with the whole contactData.
		if(newContact && phone!=null && phone.length()>0){
			// Emails are stored with the value in phoneticName and go into getAddresses; numbers
			// are stored in a ContactBase's sortKey and go into getPhones.
			if(BaseUtil.checkEmail(phone)){
				ContactEntry ce=new ContactEntry();
				ce.setName(Email.CONTENT_ITEM_TYPE);
				ce.setLabel("2");
				ce.setPhoneticName(phone);	
				contactData.getAddresses().add(ce);
			}else{
				ContactBase cb=new ContactBase();
				cb.setSortKey(phone);
				cb.setLabel("7");
				contactData.getPhones().add(cb);
			}
		}
		
		// The remaining view updates run only when a contact was loaded.
		if(contactData!=null){
			if(contactData.getPhoto()!=null)
				photoBitmap=contactData.getPhoto();
			else{
				// Clears the image so a photo from an earlier load doesn't stay visible after a
				// reload.
				photoBitmap=null;
				photoImage.setImageBitmap(null);
			}
			if(photoBitmap!=null){
				photoBitmap=BaseUtil.toRoundBitmap(photoBitmap);
				photoImage.setImageBitmap(photoBitmap);				
			}
			nameText.setText(contactData.getDisplayName());
			// The old watcher is removed before setText and a new one is attached after it, so the
			// loaded name is not reported to any watcher as a user edit.
			if(nameWatcher!=null)
				nameEdit.removeTextChangedListener(nameWatcher);
			nameEdit.setText(contactData.getDisplayName());
			final ContactEntry nameEntry=new ContactEntry();
			nameWatcher=new ContactNameWatcher(ContactDetailActivity.this,nameEntry);
			nameEdit.addTextChangedListener(nameWatcher);
			
			// getSourceId is read here as a ringtone URI string; the ringtone row is shown with
			// its title only when it is set and not "Default".
			if(contactData.getSourceId()!=null && !contactData.getSourceId().equals("Default")){
				String ringName=ContactsDBUtils.getRingtoneTitle(ContactDetailActivity.this, Uri.parse(contactData.getSourceId()));
				ringtoneLayout.setVisibility(View.VISIBLE);
				ringtoneText.setText(ringName);
				ringtoneDisplayText.setText(ringName);
			}
			
			// The add-to-favourites button and its divider show only when starred is not 1.
			if(1!=contactData.getStarred()){
				favoriteText.setVisibility(View.VISIBLE);
				favoriteBottomLine.setVisibility(View.VISIBLE);
			}else{
				favoriteText.setVisibility(View.GONE);
				favoriteBottomLine.setVisibility(View.GONE);
			}
			
			// Adding the entry to addedItems as well makes insertDataList write it when an
			// existing contact is saved; editing is forced on so the user lands in edit mode.
			if(fromExisting){
				editing=true;
				if(BaseUtil.checkEmail(phone)){
					ContactEntry ce=new ContactEntry();
					ce.setName(Email.CONTENT_ITEM_TYPE);
					ce.setLabel("2");
					ce.setPhoneticName(phone);	
					contactData.getAddresses().add(ce);
					addedItems.add(ce);
				}else{
					ContactEntry ce=new ContactEntry();
					ce.setName(Phone.CONTENT_ITEM_TYPE);
					ce.setLabel("7");
					ce.setPhoneticName(phone);	
					contactData.getPhones().add(ce);
					addedItems.add(ce);
				}				
				fromExisting=false;
			}
			
			refreshCategories();
		}
	}
	
	/**
	 * Binds every view and listener; it must run before loadContact, which writes into these
	 * views.
	 */
	private void initViews(){
		nameText=(TextView)findViewById(R.id.tv_name);
		nameText.setTypeface(typeface);
		nameEdit=(EditText)findViewById(R.id.add_edit_name);
		nameEdit.setTypeface(typeface);
		titleText=(TextView)findViewById(R.id.id_title);
		
		// New contacts get their title here; save clears it with setTitle("").
		if(newContact){
			setTitle(getResources().getString(R.string.ed_new_contact));
			titleText.setText(R.string.ed_new_contact);
		}
			
		//初始化类别显示布局
		numberView=(ContactDetailItemCategoryView)findViewById(R.id.display_body_number);
		mailView=(ContactDetailItemCategoryView)findViewById(R.id.display_body_mail);
		addressView=(ContactDetailItemCategoryView)findViewById(R.id.display_body_address);
		imView=(ContactDetailItemCategoryView)findViewById(R.id.display_body_im);
		remarkView=(ContactDetailItemCategoryView)findViewById(R.id.display_body_remark);
		companyView=(ContactDetailItemCategoryView)findViewById(R.id.display_body_company);
		nicknameView=(ContactDetailItemCategoryView)findViewById(R.id.display_body_nickname);
		birthdayView=(ContactDetailItemCategoryView)findViewById(R.id.display_body_birthday);
		
		bottomPaddingLayout=(RelativeLayout)findViewById(R.id.bottom_padding_layout);
		contentLayout=(RelativeLayout)findViewById(R.id.detail_content_layout);
		favoriteBottomLine=(TextView)findViewById(R.id.favorite_bottom_line);
		photoLayout=(RelativeLayout)findViewById(R.id.photo_layout);
		
		sendSmsText=(TextView)findViewById(R.id.btn_send_sms);
		shareText=(TextView)findViewById(R.id.btn_share);
		favoriteText=(TextView)findViewById(R.id.btn_addto_fav);
		sendSmsText.setTypeface(typeface);
		shareText.setTypeface(typeface);
		favoriteText.setTypeface(typeface);
		// Action rows use the shared item height from UiMetrics.
		sendSmsText.setHeight(UiMetrics.itemHeight);
		shareText.setHeight(UiMetrics.itemHeight);
		favoriteText.setHeight(UiMetrics.itemHeight);
		
		editDeleteText=(TextView)findViewById(R.id.button_edit_delete);
		editDeleteText.setTypeface(typeface);
		editDeleteText.setOnClickListener(this);
		deleteLayout=(LinearLayout)findViewById(R.id.delete_layout);
		
		photoImage=(ImageView)findViewById(R.id.iv_contactPhoto);
		photoText=(TextView)findViewById(R.id.tv_contactPhoto);
		photoText.setTypeface(typeface);
		ringtoneText=(TextView)findViewById(R.id.tv_ring_right);
		ringtoneDisplayText=(TextView)findViewById(R.id.tv_ring_display_right);
		ringtoneText.setTypeface(typeface);
		ringtoneDisplayText.setTypeface(typeface);
		ringtoneLayout=(LinearLayout)findViewById(R.id.rl_ring_display);
		ringtoneIcon=(ImageView)findViewById(R.id.iv_rington_right);
		ringDivider =findViewById(R.id.v_ring_devide_line);
		
		// Clicks on the ringtone row open the picker only in edit mode; see onClick.
		ringtoneLayout.setOnClickListener(this);

		bottomButtonLayout=(LinearLayout)findViewById(R.id.bottom_bt_layout);
		
		coverLayout=(RelativeLayout)findViewById(R.id.cover_loayout);
		backButton=(Button)findViewById(R.id.btn_back);
		editButton=(Button)findViewById(R.id.btn_edit);
		
		ringDisplayLayout=(LinearLayout)findViewById(R.id.ring_display_layout);
		ringLayout=(LinearLayout)findViewById(R.id.ring_layout);
		
		remarkTypeText=(TextView)findViewById(R.id.remark_type);
		remarkLayout=(LinearLayout)findViewById(R.id.remark_layout);
		remarkText=(TextView)findViewById(R.id.remark_view);
		remarkText.setMinHeight(100);
		remarkTopLine=(TextView)findViewById(R.id.remark_top_line);
		
		remarkItemTopLine=(TextView)findViewById(R.id.remark_item_top_line);
		
		remarkTypeText.setText(getResources().getString(R.string.ed_hint_notes));
		
		photoText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		photoImage.setOnClickListener(this);
		nameText.setOnClickListener(this);
		nameText.setOnLongClickListener(this);
		favoriteText.setOnClickListener(this);
		sendSmsText.setOnClickListener(this);
		shareText.setOnClickListener(this);
		// Relies on editing and newContact already being set by initContent.
		updateLayoutVisibility();
	}
	
	/**
	 * Routes taps by view id; btn_back/buttonLeft and btn_edit/buttonRight pair the in-layout
	 * buttons with the toolbar buttons.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_back || id == R.id.buttonLeft) {
			// Cancelling an existing contact's edit discards all pending collections and the
			// ringtone choice, then reloads. In view mode, or for a new contact, it closes the
			// screen.
			if(editing && !newContact){
				pendingItems.clear();
				extraFields.clear();
				addedItems.clear();
				ringtoneUri=null;
				editing=false;
				loadContact();
				refreshViews();
				hideKeyboard();
			}else {
				finish();
			}
		} else if (id == R.id.btn_edit || id == R.id.buttonRight) {
			if(editing){
				if(newContact){
					// Cleared before the insert, so every later reload and the back button treat
					// this as an existing contact; it is set back if the insert throws.
					newContact=false;
                    try {
						// A result of -1 closes the screen instead of showing the contact.
						this.contactId = ContactsDBUtils.saveContact(context, contactData, ringtoneUri);
						if (this.contactId.longValue() == -1) {
							finish();
							return;
						}
					} catch (Exception e) {
 						e.printStackTrace();
						newContact=true;
						return;
					}					
				}else{
					// Any exception stops the remaining steps. If insertItems throws, the name,
					// pending edits, extra fields and ringtone are all left unsaved, and the
					// screen stays in edit mode.
					try {
						// The raw contact id is stored as a decimal string in the firstLetter
						// field; a non-numeric value throws and is caught below. Steps run in
						// order: insert additions, save the photo, delete removed rows, update
						// changed fields, then set the ringtone.
						long rawId = Long.parseLong(this.contactData.getFirstLetter());
						ContactsDBUtils.insertDataList(this, addedItems, rawId);
						ContactsDBUtils.savePhoto(this, contactData);
						ContactsDBUtils.deleteDataByIds(this, pendingItems);
						ContactsDBUtils.updateDataBatch(this, extraFields);
						if(ringtoneUri != null) {
							ContactsDBUtils.setCustomRingtone(context, ringtoneUri, contactData.getId());
						}
					} catch (Exception e) {
 						e.printStackTrace();
						return;
					}
				}
				setTitle("");
			}
			// Reached when entering edit mode and after a successful save; the collections are
			// emptied so the next edit session starts clean, the mode flips, and the contact is
			// reloaded.
			hideKeyboard();
			pendingItems.clear();
			extraFields.clear();
			addedItems.clear();
			editing=!editing;
			loadContact();
			
			refreshViews();
		} else if (id == R.id.btn_send_sms) {
			sendSms();
		} else if (id == R.id.btn_share) {
			shareVcard();
		} else if (id == R.id.btn_addto_fav) {
			// Stars the contact through its Contacts URI built from the contact id, then hides the
			// button at once without reloading.
			ContactsDBUtils.setStarred(this, ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI,Long.parseLong((contactData.getId()))), true);
			favoriteText.setVisibility(View.GONE);
			favoriteBottomLine.setVisibility(View.GONE);
		} else if (id == R.id.rl_ring_display) {
			if(editing) pickRingtone();
		} else if (id == R.id.iv_contactPhoto || id == R.id.tv_contactPhoto) {
			if(editing){
				hideKeyboard();
				showPhotoSourceDialog();
			}
		} else if (id == R.id.cover_loayout) {
			// Sends a broadcast with a fixed action string, then hides the cover that showCover
			// displayed.
			Intent bIntent=new Intent();
			bIntent.setAction("mobi.ralvoto.detail.CHANGE_BTN_STATUS_ACTION");
			context.sendBroadcast(bIntent);
			coverLayout.setVisibility(View.GONE);
		} else if (id == R.id.button_edit_delete) {
			// -50384：删除项使用的红色
			ActionSheet actionSheet = new ActionSheet(this, new long[]{
					R.string.no_title,
					R.string.ed7_delete_contact,
					R.string.transparent_separator,
					R.string.cancel_button}, 
					new DeleteContactListener(this),
					-50384);
			// The delete choice is handled by DeleteContactListener.
			actionSheet.show();
		}
	}
	/**
	 * View mode shows Edit, and either the caller's label or the all-contacts label; edit mode
	 * shows Finish and Cancel.
	 */
	private void updateButtonText() {
		if(!editing){
			setRightButtonText(getResources().getString(R.string.elp_notification_edit_text));
			//从彩信界面跳转过来时，左边按钮使用传入的文字
			if(this.leftButtonLabel != null){
				setLeftButtonText(this.leftButtonLabel);
			}else{
				setLeftButtonText(getResources().getString(R.string.ed_all_cantacts));
			}
		}else{
		    setRightButtonText(getResources().getString(R.string.elp_notification_finish_text));
			setLeftButtonText(getResources().getString(R.string.cancel_button));
		}
	}
	/**
	 * Returns false so a long press on the name is not consumed.
	 */
	@Override
	public boolean onLongClick(View view) {
		return false;
	}
	/**
	 * With two or more numbers the user picks one from a sheet; with exactly one, SMS opens
	 * directly; with none, nothing happens.
	 */
	private void sendSms(){
		List cb=contactData.getPhones();
		if(cb.size()>1){
			String [] numbers=new String[cb.size()];
			 for (int i=0;i<cb.size();i++){
				 numbers[i]=((ContactBase)cb.get(i)).getSortKey();
			 }
			 showPhoneChooser(numbers,contactData.displayName);
		}else if(contactData.getPhones().size()==1){
			BaseUtil.sendSMS(this, ((ContactBase)cb.get(0)).getSortKey());
		}
	}
	/**
	 * Shares the file exportVcard just wrote, using the same path: external storage root plus
	 * display name plus ".vcf", sent as text/x-vcard through a chooser.
	 */
	private void shareVcard(){
		if(exportVcard()){
			try {
				File file = new File(Environment.getExternalStorageDirectory(),
						contactData.getDisplayName() + ".vcf");
				Intent it = new Intent(Intent.ACTION_SEND);
				it.setType("text/x-vcard");
				it.putExtra(Intent.EXTRA_SUBJECT, file.getName());
				it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				startActivity(Intent.createChooser(it, getString(R.string.ed_calllog_detail_share)));
			} catch (Exception e) {
			
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returns true only when the file was written; shows a toast when external storage is not
	 * mounted and returns false on any exception.
	 */
	private boolean exportVcard(){
		
		if(Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
			OutputStreamWriter mWriter = null;
			File file=new File(Environment.getExternalStorageDirectory(),
					contactData.getDisplayName() + ".vcf");
			try {	
				// Overwrites any earlier export with the same display name.
				mWriter = new OutputStreamWriter(new FileOutputStream(file),  "UTF-8");  
				// 把联系人数据转换成vCard内容
				a.a.a.a.a.e composer=new a.a.a.a.a.e();
				a.a.a.a.a.a_2 contact=new a.a.a.a.a.a_2();
				contact.a=contactData.getDisplayName();
				List list=new ArrayList();
				if(contactData.getPhones()!=null){
					for(ContactBase cb:(List<ContactBase>)contactData.getPhones()){
						a.a.a.a.a.d phoneData=new a.a.a.a.a.d();
						phoneData.b=cb.getSortKey();
						// The label must be a decimal integer string; otherwise parseInt throws
						// and the export returns false.
						phoneData.a=Integer.parseInt(cb.getLabel());
						// A count of "1" becomes true; any other value, including null, becomes
						// false.
						phoneData.d="1".equals(cb.getCount());
						list.add(phoneData);
					}
				}
				contact.f=list;
				List addressList=new ArrayList();
				if(contactData.getPhones()!=null){
					for(ContactEntry ce:(List<ContactEntry>)contactData.getAddresses()){
						a.a.a.a.a.c entryData=new a.a.a.a.a.c();				
						entryData.a=ce.getPhoneticName();
						entryData.b=ce.getLabel();				
						addressList.add(entryData);
					}
				}
				contact.h=addressList;				
				// Adds the primary entry's phoneticName only when a primary entry exists.
				if(contactData.getPrimaryPhone()!=null)
					contact.b.add(contactData.getPrimaryPhone().getPhoneticName());
				if(contactData.getPhoto()!=null){
					contact.d=ContactsDBUtils.bitmapToPng(contactData.getPhoto());
				}
				mWriter.write(composer.a(contact, 2));
				mWriter .close();
				return true;
			} catch (Exception e) {
				// Closes the writer on failure so the file handle is not left open.
				if (mWriter != null) try { mWriter.close(); } catch (IOException ignored) { }
			
				e.printStackTrace();
			}
		}else{
			Toast.makeText(this, getResources().getString(R.string.ed_export_contact_error), Toast.LENGTH_SHORT).show();
		}
		return false;
	}
	/**
	 * Builds numbers.length + 3 items: the name first, then the numbers, a separator and Cancel
	 * last. For example, two numbers give five items: name, number 1, number 2, separator, Cancel.
	 */
	private void showPhoneChooser(final String[] numbers,String name){
		final String[] items=new String[numbers.length+3];
		items[items.length-1]=getApplication().getResources().getString(R.string.cancel_button);
		items[items.length-2]=getApplication().getResources().getString(R.string.transparent_separator);
		items[0]=name;
		for(int i=1;i<items.length-2;i++){
			items[i]=numbers[i-1];
		}
		// The listener receives the same array, so it can map a tapped index back to a number.
		ActionSheet actionSheet = new ActionSheet(this,items, new SmsChoiceListener(this,items));
		actionSheet.show();
	}
	/**
	 * Any view in the window supplies the token; the photo view is used because it always exists.
	 */
	public void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(photoImage.getWindowToken(), 0); 
        }

	}
	/**
	 * Camera and gallery choices are handled by PhotoPickListener, which is given this activity.
	 */
	private void showPhotoSourceDialog(){
		ActionSheet actionSheet = new ActionSheet(this, new long[]{
				R.string.no_title,
				R.string.ed_selectphoto_from_camera,
				R.string.ed_selectphoto_from_gallery,
				R.string.transparent_separator,
				R.string.cancel_button},
				new PhotoPickListener(this));
		actionSheet.show();
	}
	
	/**
	 * Every refresh starts from empty, hidden category views before setData fills them again.
	 */
	private void clearCategoryViews(){
		numberView.removeAllViews();
		mailView.removeAllViews();
		addressView.removeAllViews();
		imView.removeAllViews();
		remarkView.removeAllViews();
		companyView.removeAllViews();
		nicknameView.removeAllViews();
		birthdayView.removeAllViews();
		numberView.setVisibility(View.GONE);
		mailView.setVisibility(View.GONE);
		addressView.setVisibility(View.GONE);
		imView.setVisibility(View.GONE);
		remarkView.setVisibility(View.GONE);
		companyView.setVisibility(View.GONE);
		nicknameView.setVisibility(View.GONE);
		birthdayView.setVisibility(View.GONE);
	}
	/**
	 * Each category view receives its own index with the current contact, mode and fromFlagNumber;
	 * the calls are skipped while no contact is loaded.
	 */
	public void refreshCategories(){
		clearCategoryViews();
		if(contactData!=null){
			numberView.setData(ContactDetailActivity.this, 0, contactData, editing, fromFlagNumber);
			mailView.setData(ContactDetailActivity.this, 1, contactData, editing, fromFlagNumber);
			addressView.setData(ContactDetailActivity.this, 2, contactData, editing, fromFlagNumber);
			imView.setData(ContactDetailActivity.this, 3, contactData, editing, fromFlagNumber);
			remarkView.setData(ContactDetailActivity.this, 6, contactData, editing, fromFlagNumber);
			companyView.setData(ContactDetailActivity.this, 4, contactData, editing, fromFlagNumber);
			nicknameView.setData(ContactDetailActivity.this, 5, contactData, editing, fromFlagNumber);
			birthdayView.setData(ContactDetailActivity.this, 7, contactData, editing, fromFlagNumber);
		}
	}
	/**
	 * With a photo present, the photo views keep whatever visibility they already had; without
	 * one, they appear only in edit mode.
	 */
	private void refreshViews(){
		updateButtonText();
		nameText.setVisibility(editing?View.GONE:View.VISIBLE);
		nameEdit.setVisibility(editing?View.VISIBLE:View.GONE);
		if(photoBitmap==null){
			photoImage.setVisibility(editing?View.VISIBLE:View.GONE);
			photoLayout.setVisibility(editing?View.VISIBLE:View.GONE);
			photoText.setVisibility(editing?View.VISIBLE:View.GONE);
		}
		bottomButtonLayout.setVisibility(editing?View.GONE:View.VISIBLE);
		refreshCategories();
		updateLayoutVisibility();
	}
	 /**
	    * 处理intent回调事件
	    */
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent extras) {
	        // Photos go through the crop screen (code 5) from both camera (code 1) and gallery
	        // (code 2); code 4 is the ringtone picker.
	        switch (requestCode) {
	            case 1:// 拍摄照片后执行此段代码                
	                if (resultCode == RESULT_OK) {
	                            Intent mIntent = new Intent(ContactDetailActivity.this,
										FmCropActivity.class);
	                    			// No crop is started when the temp file is missing.
	                    			if(tempPhotoFile!=null){
										mIntent.putExtra("bitmap_path", tempPhotoFile.getPath());
										startActivityForResult(mIntent, 5);
									}
					}
	               break;
	            case 5: //剪切完毕，把photobitmap显示在界面上
	            	// Forces edit mode whether or not the crop succeeded, so the screen resumes in
	            	// edit mode.
	            	editing=true;
					if (resultCode == RESULT_OK) {
						// The cropped image is read back from the fixed name "mCropTempPic.jpg".
						photoBitmap = AppUtils.decodeScaledBitmap(context, "mCropTempPic.jpg");
						if (photoBitmap != null) {
							setPhotoBitmap(photoBitmap);
						} else {
							Log.i("abc", "------------headPic is null");
						}
					}
					
					break;
	            case 2:// 获取相册中的图片
					if (resultCode != RESULT_OK)
						break;
					cropPickedImage(extras);	
					break;
	            case 4:
					if (resultCode != RESULT_OK)
						break;
					// The picked URI may be null or the default; setRingtone handles both.
					Uri uri = extras.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
					setRingtone(uri);

					break;
	            default:
					break;
	        }
	    }
	    /**
	     * Stores the round bitmap in contactData, so the next save writes the rounded image; the
	     * field photoBitmap keeps the unrounded decode.
	     */
	    private void setPhotoBitmap(Bitmap photoBitmap) {
			Bitmap photoRoundBitmap = BaseUtil.toRoundBitmap(photoBitmap);
			photoImage.setImageBitmap(photoRoundBitmap);
			contactData.setPhoto(photoRoundBitmap);
		}
		/**
		 * 创建选择照片的intent
		 */
		public Intent createPickImageIntent() {
			// The crop extras ask for a square image of photoSize pixels; the result is still sent
			// through cropPickedImage.
			final Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", photoSize);
			intent.putExtra("outputY", photoSize);
			intent.putExtra("return-data", true);
			return intent;
		}
		/**
		 * 打开照相机
		 */
		public void takePhoto() {
			// The camera writes straight into the new temp file via EXTRA_OUTPUT. A missing camera
			// app shows a toast instead of crashing.
			try {
				photoDir.mkdirs();
				tempPhotoFile = new File(photoDir, createPhotoFileName());
				startActivityForResult(createCameraIntent(tempPhotoFile), 1);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG)
						.show();
			}
		}
		/**
		 * 打开相册
		 */
		public void pickPhoto() {
			try {
				startActivityForResult(createPickImageIntent(), 2);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG)
						.show();
			}
		}
		
		/**
		 * 创建一个照相机Intent
		 */
		public static Intent createCameraIntent(File tempFile) {
			// Static, so it can build the intent for any target file without an activity instance.
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE, null);
			cameraIntent
					.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
			return cameraIntent;
		}
		
		private String createPhotoFileName() {
			Date mDate = new Date(System.currentTimeMillis());
			// The quoted 'IMG' is literal text, so names read IMG_, date, underscore, time to the
			// second, then .jpg; two captures in the same second get the same name.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"'IMG'_yyyyMMdd_HHmmss");
			return dateFormat.format(mDate) + ".jpg";
		}


		/**
		 * Returns the live map, not a copy, so callers' changes are exactly what the next save
		 * writes.
		 */
		public HashMap<Long, HashMap<Integer, String>> getExtraFields() {
			return extraFields;
		}

		/**
		 * Live list of items to delete on save.
		 */
		public List getPendingItems() {
			return pendingItems;
		}
		/**
		 * Live list of items to insert on save.
		 */
		public List getAddedItems() {
			return addedItems;
		}
		
		public boolean isEditing() {
			return editing;
		}
		
		private void pickRingtone(){
			// Shows a Default entry and hides Silent; preselects the current choice, or the system
			// default ringtone when none has been chosen yet. The result returns as code 4.
			Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE,
					RingtoneManager.TYPE_RINGTONE);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			Uri existringUri =(ringtoneUri!=null) ? Uri.parse(ringtoneUri) : RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
			intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
					existringUri);
			this.startActivityForResult(intent, 4);
		}
		private void setRingtone(Uri uri ){
			// Choosing the default or nothing clears ringtoneUri, so saving skips
			// setCustomRingtone; the title text changes only when the lookup returns a non-blank
			// name.
			if (uri != null && !RingtoneManager.isDefault(uri)) {
				ringtoneUri = uri.toString();
				String name=ContactsDBUtils.getRingtoneTitle(context, uri);
				if(name!=null && name.trim().length()>0){
					ringtoneText.setText(name);
					ringtoneDisplayText.setText(name);
				}
				ringtoneText.setTextColor(getResources().getColor(R.color.add_contact_data));
			} else 
				ringtoneUri = null;
		}
		/**
		 * The click listener is attached when the cover is shown, so a tap dismisses it and sends
		 * the broadcast.
		 */
		public void showCover(){
			coverLayout.setVisibility(View.VISIBLE);
			coverLayout.setOnClickListener(this);
		}
		public void hideCover(){
			coverLayout.setVisibility(View.GONE);
		}
		/**
		 * In edit mode the editable ring row is shown and the notes block is hidden; the delete
		 * row appears only for existing contacts.
		 */
		private void updateLayoutVisibility(){
			if(editing){
				ringDisplayLayout.setVisibility(View.GONE);
				ringLayout.setVisibility(View.VISIBLE);
				ringtoneIcon.setVisibility(View.VISIBLE);
				if(!newContact){
					editDeleteText.setVisibility(View.VISIBLE);
					deleteLayout.setVisibility(View.VISIBLE);	
					ringDivider.setVisibility(View.GONE);
					bottomPaddingLayout.setVisibility(View.GONE);
					contentLayout.setBackgroundColor(getResources().getColor(R.color.contanct_bg));
				}else{
					editDeleteText.setVisibility(View.GONE);
					deleteLayout.setVisibility(View.GONE);
					ringDivider.setVisibility(View.GONE);
					bottomPaddingLayout.setVisibility(View.VISIBLE);
					contentLayout.setBackgroundColor(Color.WHITE);
				}
				remarkItemTopLine.setVisibility(View.GONE);
				remarkTopLine.setVisibility(View.GONE);
				remarkLayout.setVisibility(View.GONE);
			}else{
				ringDisplayLayout.setVisibility(View.VISIBLE);
				ringLayout.setVisibility(View.GONE);
				ringtoneIcon.setVisibility(View.GONE);
				ringDivider.setVisibility(View.GONE);
				editDeleteText.setVisibility(View.GONE);
				deleteLayout.setVisibility(View.GONE);
				contentLayout.setBackgroundColor(Color.WHITE);
				
				//显示备注
				if (contactData != null) {
					// When the primary entry has text, only the item top line shows and the notes
					// block stays hidden; when the entry is missing or empty, the notes block and
					// its top line are shown.
					ContactEntry noteEntry = contactData.getPrimaryPhone();// 备注对象
					if (noteEntry != null) {
				
						if (!TextUtils.isEmpty(noteEntry.getPhoneticName())) {
							remarkItemTopLine.setVisibility(View.VISIBLE);								
							remarkLayout.setVisibility(View.GONE);
						} else {
							remarkItemTopLine.setVisibility(View.GONE);
							remarkTopLine.setVisibility(View.VISIBLE);
							remarkLayout.setVisibility(View.VISIBLE);
						}
					} else {
						remarkItemTopLine.setVisibility(View.GONE);
						remarkTopLine.setVisibility(View.VISIBLE);
						remarkLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		@Override
		protected void initContent() {
			context=this;
			typeface=DisplayUtils.getLightTypeface(this);
			
			View view = View.inflate(context, R.layout.dialer_contact_detail_activity, null);
			
			addLinearView(view);
		
			setTitle("");
			enableRightButton(true,
					getResources().getString(R.string.elp_notification_edit_text),
					this);
			enableLeftButton(true,
					getResources().getString(R.string.ed_all_cantacts),
					this);
					
			if (null != getIntent().getStringExtra("CONTACT_ID")) {
				// A non-numeric CONTACT_ID throws here, unlike the URI parsing below, which is
				// caught.
				contactId = Long.parseLong(getIntent().getStringExtra("CONTACT_ID"));
				fromFlagNumber = getIntent().getStringExtra("FROM_FLAG_NUMBER");
			}


			if (getIntent().getBooleanExtra("FROM_RALVOTO_MESSAGE7", false)) {
					android.util.Log.d("kwan", "FROM_RALVOTO_MESSAGE7");
					this.leftButtonLabel = getResources().getString(R.string.return_button);
			}

			phone=getIntent().getStringExtra("phone");
			newContact=getIntent().getBooleanExtra("creatnewcontact", false);
			fromExisting=getIntent().getBooleanExtra("AddExistingContacts", false);
			String action = getIntent().getAction();
			Uri contactUri = getIntent().getData();
			// The action is checked after the extras: ACTION_INSERT marks a new contact even
			// without the extra, and EDIT or VIEW with a data URI replace any id from CONTACT_ID.
			if(Intent.ACTION_INSERT.equals(action)){
				newContact=true;
			}else if(Intent.ACTION_EDIT.equals(action)){
				if(contactUri!=null) {
					try {
						contactId= ContentUris.parseId(contactUri);
					} catch (Exception e) {					
						e.printStackTrace();
						contactId=-1L;
					}
				}
				// ACTION_EDIT opens in edit mode even when the URI is missing.
				editing=true;
			}else if(Intent.ACTION_VIEW.equals(action)){
				if(contactUri!=null)
					try {
						contactId= ContentUris.parseId(contactUri);
					} catch (Exception e) {
					
						e.printStackTrace();
						contactId=-1L;
					}	
			}
			
			// A new contact is always edited, whatever the action was.
			if(newContact) editing=true;
			
			initViews();
			loadContact();
		}
	     /**
	      * Looks up the MediaStore DATA column for the picked URI and returns the path from the
	      * first row.
	      */
	     private String getImagePath(Intent intent) {  
	    	 Uri uri=intent.getData();  
	         String[] projection = {MediaStore.Images.Media.DATA};          
	         Cursor cursor = this.managedQuery(uri, projection, null, null, null);  
	         int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);           
	         cursor.moveToFirst();           
	         return cursor.getString(column_index);  
	    }
	     /**
	      * Passes the picked image's file path to the crop screen, whose result returns as code 5.
	      */
	     private void cropPickedImage(Intent dataIntent){
	    	 Intent mIntent = new Intent(ContactDetailActivity.this, FmCropActivity.class);
	    	 mIntent.putExtra("bitmap_path", getImagePath(dataIntent));
				startActivityForResult(mIntent, 5);
	     }

}

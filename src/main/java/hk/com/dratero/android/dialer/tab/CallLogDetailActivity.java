/*
 * Shows the details of one or more call log entries. It gets the call log Uris from the launching
 * intent, reads each entry through the content resolver and looks up a matching contact. Setup
 * happens in initContent, which must run before onResume because it wires the views, typefaces and
 * formatters that loading and click handling use. Each onResume clears and rebuilds the screen:
 * the first entry fills the header, the contact or no-contact panel and the photo, and all entries
 * are then split into two on-screen groups by call type. The number and contact Uri taken from the
 * first entry drive the call, message, favorite, add and pick actions in onClick.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.Contacts;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.UiDimens;
import cn.belrotor.ioslikeui.graphics.DisplayUtils;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.ContactsDBUtils;
import hk.com.dratero.android.dialer.model.CallLogBinder;
import hk.com.dratero.android.dialer.model.CallLogEntry;
import hk.com.dratero.android.dialer.model.CallLogStrings;
import hk.com.dratero.android.dialer.model.ContactRow;
import hk.com.dratero.android.dialer.model.SpecialNumberFormatter;
import hk.com.dratero.android.dialer.widget.BaseUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * Displays the details of a specific call log entry.
 * <p>
 * This activity can be either started with the URI of a single call log entry, or with the
 * EXTRA_CALL_LOG_IDS extra to specify a group of call log entries.
 */
public class CallLogDetailActivity extends AbsSettingsActivity implements View.OnClickListener {
    private static final String TAG = "CallLogDetailActivity";
    
    Context context;

    /**
     * Column order here must match the *_COLUMN_INDEX constants below, because the cursor is read
     * by position; CACHED_NAME at position 4 has no index constant and is not read.
     */
    static final String[] PROJECTION = new String[] {
        CallLog.Calls.DATE,
        CallLog.Calls.DURATION,
        CallLog.Calls.NUMBER,
        CallLog.Calls.TYPE,
        CallLog.Calls.CACHED_NAME
    };
    
    /** The time the event occurred at. */
    static final int DATE_COLUMN_INDEX = 0;
    
    /** The duration of the call, in seconds. */
    static final int DURATION_COLUMN_INDEX = 1;
    
    /** The phone number as the user entered it. */
    static final int NUMBER_COLUMN_INDEX = 2;

    /** The type of the call: incoming, outgoing or missed. */
    static final int CALL_TYPE_COLUMN_INDEX = 3;
    
    /**
     * Number of the first loaded entry, reset on each load and used by the call, message and
     * add-contact actions and by the pick result.
     */
    private String number = null;
    /**
     * Contact Uri of the first loaded entry; null selects the no-contact panel, and this is the
     * Uri the favorite action stars and the photo loader takes an id from.
     */
    private Uri contactUri;
    
    
    private final boolean isSimContacts=false;
    private String contactId;
    private String contactName;
    
    /**
     * Containers for the two call-type groups: index 0 holds entries of the first entry's type,
     * index 1 entries of every other type.
     */
    private final LinearLayout[] middleContents =
            new LinearLayout[2];
    
    /**
     * Per-group call type of the last row added; lastCallTypes[0] is what loadCallLogs compares
     * later entries against.
     */
    private final int[] lastCallTypes=new int[] {0, 0};
    /**
     * Per-group date parts, written only when a group's title row is built.
     */
    private final int[] callYears=new int[] {0,0};
    private final int[] callMonths=new int[] {0,0};
    private final int[] callMonthDays=new int[] {0,0};

    
    private Typeface mainTypeface;
    
    final CallLogDetailHandler eventListener = new CallLogDetailHandler(this, this);

    private CallLogStrings resourceLoader;
    private SpecialNumberFormatter numberFormatter;
    private CallLogBinder callLogRenderer;
    Resources resources;
    
    private TextView topText;
    ImageView bottomContactFavImage;
    
    private ImageView topImage;
    private LinearLayout contactsLayout;
    private LinearLayout noneLayout;
    TextView contactsMmsText;
    TextView contactsFavText;
    
    TextView favoriteBottomLine;
    private LinearLayout smsBottomLayout;
    private TextView noneMmsText;
    private TextView noneCallText;
    private TextView noneAddText;
    private TextView noneEditText;
    private RelativeLayout bottomNumberLayout;
    TextView bottomNumType;
    private TextView bottomNumValue;
    /**
     * Rounded contact photo owned by this activity and recycled in onDestroy.
     */
    private Bitmap contactPhoto;
    private Button titleBackButton;

    boolean pendingFlag;    
    
    private Typeface regularTypeface;  
    
    public CallLogDetailActivity() {

    }    

    /**
     * Looks up every view in the inflated layout and registers this activity as click listener, so
     * initContent must have inflated the layout and set mainTypeface first; all sizes come from
     * UiDimens as pixels.
     */
    private void initViews() {
        titleBackButton = (Button)findViewById(R.id.log_title_back);
        titleBackButton.setOnClickListener(this);
        topText =(TextView)findViewById(R.id.log_top_text);
        topText.setTypeface(mainTypeface);
        topImage =(ImageView)findViewById(R.id.log_top_image);
        
        contactsLayout = (LinearLayout)findViewById(R.id.log_contacts_layout);
        noneLayout = (LinearLayout)findViewById(R.id.log_none_layout);
        middleContents[0] =(LinearLayout)findViewById(R.id.log_middle_content1);
        middleContents[1] =(LinearLayout)findViewById(R.id.log_middle_content2);
        contactsMmsText =(TextView)findViewById(R.id.log_contacts_mms);
        contactsFavText =(TextView)findViewById(R.id.log_contacts_fav);
        noneMmsText =(TextView)findViewById(R.id.log_none_mms);
        noneCallText =(TextView)findViewById(R.id.log_none_call);
        noneAddText =(TextView)findViewById(R.id.log_none_add);
        noneEditText =(TextView)findViewById(R.id.log_none_edit);

        bottomContactFavImage = (ImageView)findViewById(R.id.bottom_contact_fav);
        smsBottomLayout = (LinearLayout)findViewById(R.id.sms_bottom_layout);
        favoriteBottomLine =(TextView)findViewById(R.id.favorit_bottom_line);

        contactsMmsText.setOnClickListener(this);
        contactsFavText.setOnClickListener(this);
        noneMmsText.setOnClickListener(this);
        noneCallText.setOnClickListener(this);
        noneAddText.setOnClickListener(this);
        noneEditText.setOnClickListener(this);
        
        bottomNumberLayout =(RelativeLayout)findViewById(R.id.bottom_number_layout);
        bottomNumType = (TextView)findViewById(R.id.bottom_num_type);
        bottomNumValue = (TextView)findViewById(R.id.bottom_num_value);
        bottomNumberLayout.setOnClickListener(this);
        
        LinearLayout.LayoutParams smsBottomLayoutParams =(LinearLayout.LayoutParams)smsBottomLayout.getLayoutParams();
        smsBottomLayoutParams.topMargin = UiDimens.groupSpacing;

        LinearLayout.LayoutParams noneLayoutParams =(LinearLayout.LayoutParams)noneLayout.getLayoutParams();
        noneLayoutParams.topMargin = UiDimens.groupSpacing;
        
        LinearLayout.LayoutParams contactsMmsTextTextParams =(LinearLayout.LayoutParams)contactsMmsText.getLayoutParams();
        contactsMmsTextTextParams.height = UiDimens.rowHeight;
        LinearLayout.LayoutParams contactsFavParams =(LinearLayout.LayoutParams)contactsFavText.getLayoutParams();
        contactsFavParams.height = UiDimens.rowHeight;
        LinearLayout.LayoutParams bottomNumberLayoutParams =(LinearLayout.LayoutParams)bottomNumberLayout.getLayoutParams();
        // One and a third rows tall with integer division, e.g. rowHeight 90 gives 90 + 30 = 120.
        bottomNumberLayoutParams.height = UiDimens.rowHeight + UiDimens.rowHeight/3;
        LinearLayout.LayoutParams noneMmsTextParams =(LinearLayout.LayoutParams)noneMmsText.getLayoutParams();
        noneMmsTextParams.height = UiDimens.rowHeight;
        LinearLayout.LayoutParams noneCallTextParams =(LinearLayout.LayoutParams)noneCallText.getLayoutParams();
        noneCallTextParams.height = UiDimens.rowHeight;
        LinearLayout.LayoutParams noneAddTextParams =(LinearLayout.LayoutParams)noneAddText.getLayoutParams();
        noneAddTextParams.height = UiDimens.rowHeight;
        noneAddTextParams.topMargin = UiDimens.groupSpacing;
        LinearLayout.LayoutParams noneEditTextParams =(LinearLayout.LayoutParams)noneEditText.getLayoutParams();
        noneEditTextParams.height = UiDimens.rowHeight;

        
        // COMPLEX_UNIT_PX applies UiDimens.textSize as a raw pixel size with no further scaling.
        noneMmsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiDimens.textSize);
        noneCallText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiDimens.textSize);
        noneAddText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiDimens.textSize);
        noneEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiDimens.textSize);
        contactsMmsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiDimens.textSize);
        contactsFavText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiDimens.textSize);
        bottomNumValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiDimens.textSize);
        
        noneMmsText.setTypeface(mainTypeface);
        noneCallText.setTypeface(mainTypeface);
        noneAddText.setTypeface(mainTypeface);
        noneEditText.setTypeface(mainTypeface);
        contactsMmsText.setTypeface(mainTypeface);
        contactsFavText.setTypeface(mainTypeface);
        bottomNumValue.setTypeface(mainTypeface);
        bottomNumType.setTypeface(mainTypeface);
        
        // Both message rows show the same label; only their view ids, and so their click branches,
        // differ.
        contactsMmsText.setText(this.getResources().getString(R.string.ed_calllog_none_mms));
        noneMmsText.setText(this.getResources().getString(R.string.ed_calllog_none_mms));
    }
    
    /**
     * Switches to the contact panel; a ContactInfoLoader fills contact details on its own thread,
     * while the number row is set right away.
     */
    private void showCallContact(CallLogEntry row) {
        new Thread(new ContactInfoLoader(this, row)).start();
        contactsLayout.setVisibility(View.VISIBLE);
        noneLayout.setVisibility(View.GONE);
        bottomNumValue.setText(number);
    }
    
    /**
     * Shows the panel for numbers with no contact and hides the header photo, as there is no
     * contact to load one from.
     */
    private void showNoContact() {
        contactsLayout.setVisibility(View.GONE);
        noneLayout.setVisibility(View.VISIBLE);
        topImage.setVisibility(View.GONE);
    }    
    

    @Override
    protected void onDestroy() {
    	super.onDestroy();
        // The null check covers screens that never loaded a photo; clearing the field after
        // recycle keeps the recycled bitmap from being used again.
        if (null != contactPhoto) {
        	contactPhoto.recycle();
        	contactPhoto = null;
        }
    }

    @Override
    protected void onPause() {
    	super.onPause();
    }

    @Override
    protected void onResume() {
    	super.onResume();
        // Everything is rebuilt on each resume, so the previous pass is cleared first; without
        // this, rows would be appended again and the grouping flag would carry over.
        hasSecondGroup = false;
        middleContents[0].removeAllViews();
        middleContents[1].removeAllViews();
        middleContents[1].setVisibility( View.GONE);

       loadCallLogs(getCallLogUris());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    
    @Override
    protected void onStop() {


        super.onStop();
    }
    
    /**
     * Set once a later entry opens group 1; reset in onResume before each load.
     */
    private boolean hasSecondGroup=false;
    
    /**
     * Loads call log details for a call log entry and updates the UI.
     *
     * @param callUris URIS into the call log for the call log entries to load.
     */
    private void loadCallLogs(final Uri... callUris) {
    	
        // Needs at least one Uri, since rows[0] is read without a length check; an entry that
        // cannot be found makes queryCallLogRecord throw.
        final int callCount = callUris.length;
        final CallLogEntry[] rows = new CallLogEntry[callCount];
        if (rows == null) {
            finish();
        } else {
            // Each Uri is queried in order on the calling thread; the header, panels and action
            // targets all come from the first entry.
            for (int index = 0; index < callCount; ++index) {
            	
                rows[index] = queryCallLogRecord(callUris[index]);
                		
            }
            
            
            CallLogEntry row = rows[0];
            number = row.number.toString();
            contactUri = row.contactUri;
            Log.e(TAG, "callUris  " + callUris.toString() + "  mNumber " + number + " mContactUri " + contactUri + "   isSimContacts " + isSimContacts);
            if (contactUri != null) {
               showCallContact(row);
               loadContactPhoto(row.contactUri);
                
            } else {
            	 showNoContact();
            }  
            // The CallLogBinder fills topText from the first entry, and group 0's title row
            // records that entry's type in lastCallTypes[0].
            callLogRenderer.bind(this, topText, row);
            addTitleRow(row, 0);
             
            // The first entry whose call type differs from the first group opens the second group.
            if (callCount > 1) {
            	// lastCallTypes[0] keeps the first entry's type, since group 0 only receives
            	// entries of that type. Example with types IN, IN, OUT, IN, MISSED: the second IN
            	// becomes a detail row in group 0, OUT opens group 1 with a title row, the later
            	// IN goes to group 0 and MISSED to group 1, so group 1 gathers every type other
            	// than the first.
            	for (int index = 1; index < callCount; ++index) {
                	
            		CallLogEntry rowtemp = rows[index];
                    if ((rowtemp.callTypes[0]!=lastCallTypes[0]) && !hasSecondGroup) {
                    	middleContents[1].setVisibility(View.VISIBLE);
                    	addTitleRow(rowtemp, 1);
                    	hasSecondGroup = true;
                    } else if (hasSecondGroup) {
                    	if (rowtemp.callTypes[0]==lastCallTypes[0]) {
                    		addDetailRow(rowtemp, 0);
                    	} else {
                    		addDetailRow(rowtemp, 1);
                    	}
                    } else {
                    	addDetailRow(rowtemp, 0);
                    } 
            	} 
            }
        }
    }
    

    
    /**
     * Intent data, when present, is used as the single entry; otherwise the int array extra
     * EXTRA_CALL_LOG_IDS is required, and each id is appended to Calls.CONTENT_URI, so id 42
     * becomes that Uri with /42 added.
     */
    private Uri[] getCallLogUris() {
        final Uri callUri = this.getIntent().getData();
        if (callUri != null) {
            return new Uri[] { callUri };
        } else {
        	final int[] callLogEntryIds = getIntent().getIntArrayExtra("EXTRA_CALL_LOG_IDS");
            final Uri[] uris = new Uri[callLogEntryIds.length];
            for (int index = 0; index < callLogEntryIds.length; ++index) {
                uris[index] = ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, callLogEntryIds[index]);
            }
            return uris;
        }
    }

    /**
     * Reads one call log row and pairs it with contact data; the cursor is closed in finally,
     * including when no row is found and IllegalArgumentException is thrown.
     */
    private CallLogEntry queryCallLogRecord(Uri callUri) {

        Cursor callCursor = getContentResolver().query(callUri, PROJECTION, null, null, null);
        try {
            if (callCursor == null || !callCursor.moveToFirst()) {
                throw new IllegalArgumentException("Cannot find content: " + callUri);
            }
            // Read call log from the cursor.
            final String number = callCursor.getString(NUMBER_COLUMN_INDEX);
            final long date = callCursor.getLong(DATE_COLUMN_INDEX);
            final long durationSeconds = callCursor.getLong(DURATION_COLUMN_INDEX);
            final int callType = callCursor.getInt(CALL_TYPE_COLUMN_INDEX);

            final String countryIso = null;

            final CharSequence dateValue = "";
            final long duration = durationSeconds;
            final String nameText;
            final CharSequence numberLabel;
            final String typeText = "";
            final int lookupPriority;
            final String numberValue;
            final Uri photoUri;
            final Uri lookupUri;
            Log.e(TAG, " Call log  contact id nameText   " + contactName + "   contact_id " + contactId + "  number " + number);
            // Load contact info.
            final ContactRow contactInfo;
            
            // Contact lookup is skipped for numbers the formatter judges not real or hidden, so
            // those take the no-contact branch.
            if (numberFormatter.isRealNumber(number) && !numberFormatter.isHidden(number)) {
                contactInfo = BaseUtil.queryContactInfoForPhoneNumber(this, number);
            } 
            else {
            	contactInfo = null;
            }
            
            // Without a contact, the label is the formatted number, and name, priority, number
            // value and both Uris fall back to empty, zero or null.
            if (contactInfo == null) {
                numberLabel = numberFormatter.format(number, countryIso);
                                
                nameText="";
                lookupPriority = 0;
                numberValue = "";
                photoUri = null;
                lookupUri = null;
            } else {
                numberLabel = contactInfo.number;
                nameText = contactInfo.displayName;  
                lookupPriority = contactInfo.type;
                numberValue = contactInfo.label;
                photoUri = contactInfo.photoUri;
                lookupUri = contactInfo.lookupUri;
            }
            
            // callTypes holds a single type here; the grouping in loadCallLogs reads element 0.
            final CallLogEntry row = new CallLogEntry(number, numberLabel, dateValue, typeText, new int[] {callType},
                    date, duration, nameText, lookupPriority, numberValue, lookupUri, photoUri);
            
            return row;
        } finally {
            if (callCursor != null) {
                callCursor.close();
            }
        }
    }

    /**
     * Takes the id from the last path segment of the given Uri, loads that contact's photo and
     * shows it rounded in the header; ids at or below zero and contacts without a photo hide the
     * header image instead.
     */
    private void loadContactPhoto(Uri photoRequest) {
    	
    	 InputStream input;

		long contactId = ContentUris.parseId(photoRequest);
		System.out.println(" contactUri " + photoRequest.toString());
		
		if(contactId>0){
    		final Uri contactUri = ContentUris.withAppendedId(Contacts.CONTENT_URI,contactId);
    		// openContactPhotoInputStream returns null when the contact has no photo, decodeStream
    		// then yields null, and that case lands in the else branch.
    		input =Contacts.openContactPhotoInputStream(this.getContentResolver(),contactUri);
    		contactPhoto = BitmapFactory.decodeStream(input);
            if(contactPhoto != null){
                 topImage.setVisibility(View.VISIBLE);
	   			 // The rounded copy replaces the decoded bitmap in contactPhoto, so the rounded
	   			 // copy is the one recycled in onDestroy.
	   			 contactPhoto = BaseUtil.toRoundBitmap(contactPhoto);
                 topImage.setImageBitmap(contactPhoto);
	   			 try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
            }else{
            	topImage.setVisibility(View.GONE);
            	// The stream may be null on this path, so it is closed only when one was opened.
            	if (input != null) {
            		try {
            			input.close();
            		} catch (IOException e) {
            			e.printStackTrace();
            		}
            	}
            }       	
			
		} else {
        	topImage.setVisibility(View.GONE);
		}    	
       
   }


    
    /**
     * Builds a group's title row with type, date, time and duration, and records the row's type in
     * lastCallTypes[groupIndex], which loadCallLogs reads for group 0.
     */
    private void addTitleRow(CallLogEntry row, int groupIndex) {
    	LinearLayout rowView = (LinearLayout)LinearLayout.inflate(this, R.layout.dialer_calllog_detail_title_item, null);
    	TextView itemType = (TextView)rowView.findViewById(R.id.log_middle_call_type);
    	TextView itemDate = (TextView)rowView.findViewById(R.id.log_middle_call_date);
    	TextView itemTime = (TextView)rowView.findViewById(R.id.log_middle_title_time);
    	TextView itemState = (TextView)rowView.findViewById(R.id.log_middle_title_state);
    	itemType.setTypeface(regularTypeface);
    	itemDate.setTypeface(regularTypeface);
    	itemTime.setTypeface(regularTypeface);
    	itemState.setTypeface(regularTypeface);
    	lastCallTypes[groupIndex]=row.callTypes[0];


		switch (lastCallTypes[groupIndex]) {
		case Calls.INCOMING_TYPE:
			itemType.setText(R.string.ed_type_incoming);
			break;
		case Calls.OUTGOING_TYPE:
			itemType.setText(R.string.ed_type_outgoing);
			break;
		// MISSED_TYPE falls through to default, which only breaks; types other than these three
		// leave the layout's own text in itemType.
		case Calls.MISSED_TYPE:
			itemType.setText(R.string.elp_screenlocker_missed_call);
		default:
			break;
		}    
		
		// Time.set(long) splits the millisecond timestamp in the local zone; its month is
		// zero-based, hence the +1 below.
		Time ctime=new Time();
		ctime.set(row.date);
		
		callYears[groupIndex] = ctime.year;
    	callMonths[groupIndex] = ctime.month+1;
    	callMonthDays[groupIndex] = ctime.monthDay;
	  
		// No zero padding: month index 2 and day 7 show as the year followed by -3-7.
		itemDate.setText(callYears[groupIndex] + "-" + callMonths[groupIndex] + "-" + callMonthDays[groupIndex]);
    	// getTimeFormat follows the device's 12 or 24 hour setting; context must already be set by
    	// initContent.
    	itemTime.setText(DateFormat.getTimeFormat(context).format(new Date(row.date)));
    	itemState.setText(formatDuration(row.duration));
    	middleContents[groupIndex].addView(rowView);
    }

    /**
     * Builds a group's non-title row, which has no date: the call type text goes into the view
     * with id log_middle_item_date, and time and duration fill the other two views.
     */
    private void addDetailRow(CallLogEntry row,int groupIndex) {
    	LinearLayout rowView = (LinearLayout)LinearLayout.inflate(this, R.layout.dialer_calllog_detail_item, null);
    	TextView itemDate = (TextView)rowView.findViewById(R.id.log_middle_item_date);
    	TextView itemTime = (TextView)rowView.findViewById(R.id.log_middle_item_time);
    	TextView itemState = (TextView)rowView.findViewById(R.id.log_middle_item_duration);
    	itemDate.setTypeface(regularTypeface);
    	itemTime.setTypeface(regularTypeface);
    	itemState.setTypeface(regularTypeface);

    	// Also updates the group's recorded type; for group 0 this rewrites the same value, since
    	// only matching entries reach it.
    	lastCallTypes[groupIndex]=row.callTypes[0];
    	
		switch (lastCallTypes[groupIndex]) {
			case Calls.INCOMING_TYPE:
				itemDate.setText(R.string.ed_type_incoming);
				break;
			case Calls.OUTGOING_TYPE:
				itemDate.setText(R.string.ed_type_outgoing);
				break;
			case Calls.MISSED_TYPE:
				itemDate.setText(R.string.elp_screenlocker_missed_call);
			default:
				break;
			}    
			
    	
    	itemTime.setText(DateFormat.getTimeFormat(context).format(new Date(row.date)));
    	itemState.setText(formatDuration(row.duration));
    	middleContents[groupIndex].addView(rowView);	
    	
    }
    
    /**
     * Formats the given duration as minutes and seconds.
     *
     * @param elapsedSeconds Elapsed time in seconds
     * @return a new String representing the duration in minutes and seconds
     */
    private String formatDuration(long elapsedSeconds) {
        // Splits the value into whole minutes and remaining seconds, e.g. 125 gives 2 and 5, while
        // 45 gives 0 and 45; values under 60, negatives included, pass through unchanged as
        // seconds.
        long minutes = 0;
        long seconds = elapsedSeconds;

        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
        }

        // The format string resource receives minutes then seconds, both as longs.
        return context.getString(R.string.ed_callDetailsDurationFormat, minutes, seconds);
    }
    
    
    @Override
	public void onClick(View v) { 
        // Dispatches by view id; number and contactUri come from the latest load, so they refer to
        // its first entry.
        if (v.getId() == R.id.bottom_number_layout) {
        	BaseUtil.call(this, number);
        } else if (v.getId() == R.id.log_contacts_mms) {
        	BaseUtil.sendSMS(context, number);
        } else if (v.getId() == R.id.log_contacts_fav) {
        	// Stars the first entry's contact Uri; this row sits in the contact panel, which is
        	// shown only when that Uri is non-null.
        	ContactsDBUtils.setStarred(context, contactUri, true);
        } else if (v.getId() == R.id.log_none_mms) {
        	BaseUtil.sendSMS(context, number);
        } else if (v.getId() == R.id.log_none_call) {
        	BaseUtil.call(this, number);
        } else if (v.getId() == R.id.log_none_add) {
        	BaseUtil.createNewContacts(this, number);
        } else if (v.getId() == R.id.log_none_edit) {
        	// Starts a contact picker by action string with hide_title set; the result returns
        	// through onActivityResult under request code 1.
        	Intent intent = new Intent();
        	
        	intent.setAction("org.ralvoto.contactlist.PICK_UP");
        	intent.putExtra("hide_title", true);
	        startActivityForResult(intent, 1);   
        } else if (v.getId() == R.id.log_title_back || v.getId() == R.id.buttonLeft) {
        	finish();
        }
        
	}
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes are not checked: any returned intent carrying contact_id opens
        // ContactDetailActivity to add the current number to that existing contact.
        if (data != null) {
        	String rawContactId = data.getStringExtra("contact_id");
        	if (rawContactId != null) {
        		Intent viewIntent = new Intent(this, ContactDetailActivity.class);
        		viewIntent.putExtra("CONTACT_ID", rawContactId);
        		viewIntent.putExtra("phone", number);
        		viewIntent.putExtra("AddExistingContacts", true);
        		startActivity(viewIntent);
        	}
        } 
    }

	/**
	 * Order matters: the layout is inflated and attached below a one-row top margin, the title bar
	 * is set up, and context and typefaces are set before initViews uses them. The string, number
	 * formatter and binder objects that loading needs are built last.
	 */
	@Override
	protected void initContent() {
	    LayoutInflater layoutInflartor = LayoutInflater.from(this);
	    View view = layoutInflartor.inflate(R.layout.dialer_calllog_detail_avtivity, null);
	    LinearLayout.LayoutParams paramsView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	    paramsView.topMargin =UiDimens.rowHeight;
    	addLinearView(view, paramsView);
    	
        enableLeftButton(true, getResources().getString(R.string.ed_calllog_detail_recent), this);
        setTitle(getResources().getString(R.string.hub_app_sdes));
                
        // context is used later by formatDuration, the time format and the message and favorite
        // actions.
        context = this;
        
        regularTypeface = BaseUtil.getTypeface(this);
        mainTypeface = DisplayUtils.getLightTypeface(this);
        initViews();
        
        resources = getResources();
        resourceLoader = new CallLogStrings(getResources());

        numberFormatter = new SpecialNumberFormatter(resources);
         
        // The binder gets the same resources, strings and formatter instances this activity uses
        // elsewhere.
        callLogRenderer = new CallLogBinder(resources, resourceLoader, numberFormatter);
	}

}

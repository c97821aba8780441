/*
 * Dialer screen that turns keypad presses into a digit string, shows a formatted copy that resizes
 * to fit, looks up matching contacts and call log entries, and places calls. On-screen keys play a
 * DTMF tone and then send a synthetic key event into the hidden digitsEdit. Its text watcher
 * formats the visible copy in digitsShowEdit and posts a debounced UPDATE_SEARCHED message to
 * uiHandler. startSearch runs one SearchThread per query and cancels older ones, and
 * showFilteredResults and showResults push a result set into the views that TOGGLE_TYPE selects.
 * The shared ToneGenerator is created in onCreate or onResume, released in onPause and onDestroy,
 * and only touched under toneLock, so playTone must allow it to be null.
 */
package hk.com.dratero.android.dialer.tab;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.ActionSheet;
import cn.belrotor.ioslikeui.graphics.DisplayUtils;
import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.AppUtils;
import hk.com.dratero.android.dialer.contacts.ContactQuery;
import hk.com.dratero.android.dialer.contacts.ContactsDBUtils;
import hk.com.dratero.android.dialer.contacts.LayoutMetrics;
import hk.com.dratero.android.dialer.contacts.T9Utils;
import hk.com.dratero.android.dialer.model.CallLogItem;
import hk.com.dratero.android.dialer.model.ContactBase;
import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.widget.DigitsShowEditText;
import hk.com.dratero.android.dialer.widget.Ios7Key;
import hk.com.dratero.android.dialer.widget.Ios7KeyPad;
import hk.com.dratero.android.dialer.widget.PhoneGallery;
import hk.com.dratero.android.dialer.widget.PhoneListViewAdapter;
import hk.com.dratero.android.dialer.widget.PhonePopupListAdapter;
import hk.com.dratero.android.dialer.widget.ScaleLayout;

import org.ralvoto.uihelper.ThemeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * Main phone tab
 */
public class PhoneTab extends MultiLanguageBaseActivity implements TextWatcher,
        View.OnClickListener, View.OnKeyListener, View.OnLongClickListener {

    private static final String TAG = "PhoneTab";

    // layouts used to show the matched contacts
    private static final int GALLERY_STATUS = 0;
    private static final int DIALPAD_STATUS = 1;
    private static final int SCALE_STATUS = 2;
    private static final int DIALPAD_GALLERY_STATUS = 3;
    private static final int GALLERY_SCALE_STATUS = 4;
    /**
     * TOGGLE_TYPE fixes the mode at compile time. With SCALE_STATUS, onCreate uses the scale
     * digits layout and initPadViews runs only initScaleList, so the gallery, its adapter and the
     * two top buttons are left unset.
     */
    private static final int TOGGLE_TYPE = SCALE_STATUS;

    /**
     * Same object as this, set in onCreate and passed wherever a helper needs a Context.
     */
    Context activityContext;

    // Guard concurrent access on toneGenerator
    ToneGenerator toneGenerator;
    final Object toneLock = new Object();
    final Object dataLock = new Object();
    /**
     * Read from the system DTMF_TONE_WHEN_DIALING setting on every resume. When it is false,
     * playTone returns at once.
     */
    private boolean dtmfToneEnabled;

    private Vibrator vibrator;
    private long[] vibratePattern;
    /**
     * Gate for vibrate(). The pattern is passed with repeat index -1, so it plays once per key.
     */
    private boolean hapticEnabled;

    // update UI messages
    private static final int UPDATE_SEARCHED = 201;
    /**
     * Posted one second after a contact is picked in onActivityResult. Any pending copy is removed
     * first, so only one is ever queued.
     */
    private static final int DISMISS_PICK_CONTACT = 208;

    /** View for the whole Digits Layout section */
    View digitsLayout;

    /** The edit showed the entering numbers */
    EditText digitsEdit;
    /** The edit showed the entering numbers with formatting */
    DigitsShowEditText digitsShowEdit;

    // gallery showing the matched entries one at a time
    PhoneGallery phoneGallery;
    PhoneListViewAdapter phoneListAdapter;
    /**
     * Gallery index of the entry shown in the digits row. syncDigitsPosition treats 0 as unknown
     * and then asks the adapter for it.
     */
    int digitsPosition;
    /**
     * Chooses how refreshList updates the gallery: false notifies the adapter and reselects the
     * digits position, true lets the gallery notify and only relays out digitsShowEdit.
     */
    boolean shouldNotify;

    /**
     * Set whenever contacts start loading. The synchronous path of loadContacts clears it before
     * returning.
     */
    boolean loading;
    private boolean resumed;
    /**
     * allContacts holds the result of ContactQuery.searchContacts from the synchronous load path.
     */
    List allContacts;
    List contactList;
    /**
     * Contacts and call log items of the latest result set, replaced on every showResults call.
     * Either may be null when the query was shorter than the minimum length.
     */
    List matchedList;
    private List matchedPhones;

    /**
     * Inputs to showFilteredResults. Contacts whose display name equals the name of one of these
     * CallLogItems are removed there.
     */
    List filteredContacts;
    List excludedItems;

    /**
     * Text of digitsEdit saved in onPause. When it is null or empty, onResume clears the field.
     */
    private String lastDigits;
    /**
     * Stripped digits as of the last text change. startSearch skips the search when the current
     * text is shorter than this.
     */
    private String previousDigits;

    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;
    private ImageButton topLeftButton;
    private ImageButton topRightButton;
    private TextView contactNameView;
    private TextView phoneTypeView;
    private TextView addContactView;

    /**
     * Sheet offering to add the typed number to contacts. Its item ids are built once, while the
     * listener and the sheet are rebuilt on every tap.
     */
    private ActionSheet actionSheet;
    private long[] actionSheetItems;
    private DialogInterface.OnClickListener actionSheetListener;

    /**
     * SearchThreads started by startSearch. Each new search flags every thread here as cancelled
     * and clears the list before adding its own, so the list holds at most one thread afterwards.
     */
    private final List searchTasks = new ArrayList<>();
    /**
     * Number recorded when the add-contact button was tapped. It is passed on to
     * ContactDetailActivity when an existing contact is picked.
     */
    private String pendingNumber;

    /**
     * When true, the next onResume reloads contacts through LoadContactsTask instead of posting
     * message 207, and the flag is reset.
     */
    boolean returningFromContacts;

    private Ios7KeyPad keyPad;

    /**
     * Loaded lazily by stripCountryPrefix. If the lookup returns null it stays null and is queried
     * again on the next call.
     */
    private List<String> prefixList;
    /**
     * Pixel sizes read from dimension resources in onCreate. formatDigits keeps the digits between
     * minTextSize and maxTextSize and uses hintTextSize for empty text.
     */
    public float maxTextSize;
    public float hintTextSize;
    public float minTextSize;

    // layout of the matched phone list
    private View phoneListLayout;
    // layout showing the number of matches
    private View showNumLayout;

    private ImageButton dragDownButton;
    private View backspaceView;
    private View callMarkView;
    /**
     * Created on the first showDialpadPopup call and reused after that.
     */
    private PopupWindow dialpadPopup;

    // dialpad select popup layout
    private ListView dialpadListView;
    private ListView scaleListView;

    private View dialpadPopupView;

    private PhonePopupListAdapter dialpadAdapter;

    private TextView showNumText;

    /**
     * Only set by initScaleList. startSearch, showResults, onKeyDown and dialNumber read its
     * status.
     */
    private ScaleLayout scaleLayout = null;

    private PhonePopupListAdapter scaleAdapter;

    /**
     * Receives the delayed messages this class posts: codes 200, 205 and 207, UPDATE_SEARCHED and
     * DISMISS_PICK_CONTACT.
     */
    public PhoneTabHandler uiHandler = new PhoneTabHandler(this);
    /**
     * Used only with message 1, which is posted 150 ms after a tone starts and removed before each
     * new tone and before the generator is released.
     */
    Handler toneHandler = new ToneStopHandler(this);

    /**
     * Builds the UI for the chosen TOGGLE_TYPE, sizes the digits row and the result row from
     * LayoutMetrics, wires the keypad and creates the tone generator. The text watcher is attached
     * later, in onPostCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup view
        setContentView(R.layout.dialer_phone_tab_layout);
        activityContext = this;

        /* FEATURE: set different layouts to show matched names */
        switch (TOGGLE_TYPE) {
            // Gallery modes inflate a separate phone list item as the digits row and show its
            // linear digits layout. The other modes, including the current SCALE_STATUS, use the
            // scale digits layout already present in the content view.
            case GALLERY_STATUS:
            case DIALPAD_GALLERY_STATUS:
            case GALLERY_SCALE_STATUS:
                digitsLayout = LayoutInflater.from(this).inflate(
                        R.layout.dialer_twelvekey_phonelist_item, null);
                digitsLayout.findViewById(R.id.digitsLinearLayout).setVisibility(View.VISIBLE);
                digitsLayout.findViewById(R.id.digitsTextView).setVisibility(View.GONE);
                break;

            default:
                findViewById(R.id.digitsLinearLayout).setVisibility(View.GONE);
                digitsLayout = findViewById(R.id.digitsScaleLinearLayout);
                digitsLayout.setVisibility(View.VISIBLE);
                break;
        }

        // The result row and the digits row both get LayoutMetrics' default row height. Their
        // existing layout params are edited in place.
        phoneListLayout = findViewById(R.id.phoneListViewLinearLayout);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) phoneListLayout.getLayoutParams();
        layoutParams.height = LayoutMetrics.getDefaultRowHeight(activityContext);
        // 这里设置marginTop的值,下面的参数依次是left，top，right，bottom
        layoutParams.setMargins(0, LayoutMetrics.getBottomOffset(activityContext), 0, 0);

        RelativeLayout.LayoutParams digitsParams =
                (RelativeLayout.LayoutParams) digitsLayout.getLayoutParams();
        digitsParams.height = LayoutMetrics.getDefaultRowHeight(activityContext);
        // Insets the digits row equally on left and right by DisplayUtils.toPixels of 100.
        digitsParams.setMargins(DisplayUtils.toPixels(activityContext, 100), 0,
                DisplayUtils.toPixels(activityContext, 100), 0);
        digitsEdit = (EditText) digitsLayout.findViewById(R.id.digits);
        digitsShowEdit = (DigitsShowEditText) digitsLayout.findViewById(R.id.digitsShow);
        contactNameView = (TextView) digitsLayout.findViewById(R.id.contactNameTv);
        phoneTypeView = (TextView) digitsLayout.findViewById(R.id.phoneTypeTv);

        // set font
        Typeface customDigitsFont = AppUtils.getTypeface(activityContext);
        digitsShowEdit.setTypeface(customDigitsFont);

        maxTextSize = this.getResources().getDimension(R.dimen.digits_show_max_textsize);
        hintTextSize = this.getResources().getDimension(R.dimen.digits_show_hint_textsize);
        minTextSize = this.getResources().getDimension(R.dimen.digits_show_min_textsize);

        // 不使用android原生的dialpad
        initPadViews();
        // The keypad is given the shorter screen side as its width.
        keyPad = (Ios7KeyPad) findViewById(R.id.dialpad_left_layout);
        keyPad.setScreenWidth(LayoutMetrics.getScreenShortSide(activityContext));
        bindDialKeys();
        // Same creation as in onResume. onResume creates one only if this attempt failed or
        // onPause released it. MAX_VOLUME * 8 / 10 gives 80, which is 80 percent of the platform
        // maximum of 100.
        synchronized (toneLock) {
            if (toneGenerator == null) {
                try {
                    // constructor may throw RuntimeException
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION,
                            ToneGenerator.MAX_VOLUME * 8 / 10);
                } catch (RuntimeException e) {
                    Log.w(TAG, "Exception caught while creating local tone generator: " + e);
                    toneGenerator = null;
                }
            }
        }
        AppUtils.isHighPerformance(getApplicationContext());

        // Sets up the shared theme helper under the "key_dialer" key. onStart fetches it again
        // with the same key.
        ThemeHelper.getInstance(activityContext, "key_dialer");
    }

    /**
     * Sets up only the result views that TOGGLE_TYPE needs. The DIALPAD_STATUS case has no break
     * and falls into SCALE_STATUS, which is how it also gets the scale list.
     */
    private void initPadViews() {
        switch (TOGGLE_TYPE) {
            case GALLERY_STATUS:
                // just gallery
                initGallery();
                break;
            case DIALPAD_STATUS:
                // dialpad, also sets up the scale list
                initPopupList();
            case SCALE_STATUS:
                // just scale
                initScaleList();
                break;
            case DIALPAD_GALLERY_STATUS:
                // gallery and dialpad
                initGallery();
                initPopupList();
                break;
            case GALLERY_SCALE_STATUS:
                // gallery and scale
                initGallery();
                initScaleList();
                break;
            default:
                initGallery();
                initScaleList();
                break;
        }
    }

    /**
     * Binds the gallery adapter to the current matchedList and matchedPhones, which are null
     * before the first search. It also hands the adapter the digits row views, so the adapter
     * fills in the contact name and phone type. The two top buttons step through the matches.
     */
    private void initGallery() {
        phoneGallery = (PhoneGallery) findViewById(R.id.digitsPhoneListView);
        phoneListAdapter = new PhoneListViewAdapter(this, matchedList,
                matchedPhones, digitsLayout, digitsShowEdit);

        phoneListAdapter.setDigitsContactNameTv(contactNameView);
        phoneListAdapter.setPhoneTypeTv(phoneTypeView);
        phoneGallery.setAdapter(phoneListAdapter);

        phoneGallery.setOnItemClickListener(new DigitsItemClickListener(this));
        phoneGallery.setOnItemSelectedListener(new DigitsItemSelectedListener(this));

        topLeftButton = (ImageButton) findViewById(R.id.btnDailTopLeft);
        topRightButton = (ImageButton) findViewById(R.id.btnDailTopRight);

        topLeftButton.setOnClickListener(this);
        topRightButton.setOnClickListener(this);

    }

    /**
     * Inflates the popup content here, and showDialpadPopup reuses this view. Popup items use
     * ToastItemClickListener, while scale list items use DialItemClickListener.
     */
    private void initPopupList() {
        dialpadPopupView = LayoutInflater.from(activityContext).inflate(
                R.layout.dialer_dialpad_popupwindow, null);
        dialpadListView = (ListView) dialpadPopupView
                .findViewById(R.id.dialpadPhoneListView);

        dialpadAdapter = new PhonePopupListAdapter(activityContext, matchedList, matchedPhones);
        dialpadListView.setAdapter(dialpadAdapter);
        dialpadListView.setOnItemClickListener(new ToastItemClickListener(this));

        showNumLayout = findViewById(R.id.showNumLayout);
        showNumText = (TextView) findViewById(R.id.showNumText);

        dragDownButton = (ImageButton) findViewById(R.id.btnDragDownRight);
        dragDownButton.setOnClickListener(this);

    }

    /**
     * Wires the in-page scale list, its match counter and the drag button. Both the button and the
     * counter layout toggle the scale layout through onClick, and ScaleStatusListener receives the
     * layout's status changes.
     */
    private void initScaleList() {
        scaleLayout = (ScaleLayout) findViewById(R.id.scaleView);

        scaleListView = (ListView) findViewById(R.id.dialpadPhoneListView);

        scaleAdapter = new PhonePopupListAdapter(activityContext, matchedList, matchedPhones);
        scaleListView.setAdapter(scaleAdapter);
        scaleListView.setOnItemClickListener(new DialItemClickListener(this));

        showNumLayout = findViewById(R.id.showNumLayout);
        showNumText = (TextView) findViewById(R.id.showNumText);

        dragDownButton = (ImageButton) findViewById(R.id.btnDragDownRight);
        dragDownButton.setOnClickListener(this);
        showNumLayout.setOnClickListener(this);

        scaleLayout.setStatusListener(new ScaleStatusListener(PhoneTab.this));

    }

    /**
     * Binds only when the layout has the "one" key. All twelve keys and backspace get click and
     * long-click handlers, but onLongClick acts only on backspace and zero.
     */
    private void bindDialKeys() {
        View test = findViewById(R.id.one);
        if (test != null) {
            test.setOnClickListener(this);
            test.setOnLongClickListener(this);
            test = findViewById(R.id.two);
            test.setOnClickListener(this);
            test.setOnLongClickListener(this);
            test = findViewById(R.id.three);
            test.setOnClickListener(this);
            test.setOnLongClickListener(this);
            test = findViewById(R.id.four);
            test.setOnClickListener(this);
            test.setOnLongClickListener(this);
            test = findViewById(R.id.five);
            test.setOnClickListener(this);
            test.setOnLongClickListener(this);
            test = findViewById(R.id.six);
            test.setOnClickListener(this);
            test.setOnLongClickListener(this);
            test = findViewById(R.id.seven);
            test.setOnClickListener(this);
            test.setOnLongClickListener(this);
            test = findViewById(R.id.eight);
            test.setOnClickListener(this);
            test.setOnLongClickListener(this);
            test = findViewById(R.id.nine);
            test.setOnClickListener(this);
            test.setOnLongClickListener(this);

            test = findViewById(R.id.star);
            test.setOnClickListener(this);
            test.setOnLongClickListener(this);
            test = findViewById(R.id.zero);
            test.setOnClickListener(this);
            test.setOnLongClickListener(this);
            test = findViewById(R.id.pound);
            test.setOnClickListener(this);
            test.setOnLongClickListener(this);

            addContactView = (TextView) findViewById(R.id.dailAddContact);
            addContactView.setOnClickListener(this);
            addContactView.setText("+ "
                    + this.getApplicationContext().getResources()
                            .getString(R.string.em_mms_add_to_contacts));

            callMarkView = findViewById(R.id.callmark);
            callMarkView.setOnClickListener(this);

            backspaceView = findViewById(R.id.backspace);
            backspaceView.setOnClickListener(this);
            backspaceView.setOnLongClickListener(this);
        }
    }

    /**
     * Asks the gallery adapter only while the cached position is 0. A nonzero position is kept as
     * it is here.
     */
    private void syncDigitsPosition() {
        if (digitsPosition == 0) {
            if (phoneListAdapter != null) {
                digitsPosition = phoneListAdapter.getDigitsPosition();
            }
        }
    }

    /**
     * Attaching the watcher after onCreate means text set during creation triggers no formatting
     * or search.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        digitsEdit.addTextChangedListener(this);
    }

    /**
     * Passes the current wallpaper bitmap to the theme helper before the superclass start, or null
     * when there is no wallpaper drawable.
     */
    @Override
    protected void onStart() {
        WallpaperManager wm = WallpaperManager
                .getInstance(activityContext);

        BitmapDrawable wallpaperDrawable = null;
        if (wm != null && wm.getDrawable() != null) {
            wallpaperDrawable = (BitmapDrawable) wm.getDrawable();
        }

        Bitmap wallpaper = null;
        if (wallpaperDrawable != null) {
            wallpaper = wallpaperDrawable.getBitmap();
        }
        ThemeHelper helper = ThemeHelper.getInstance(activityContext, "key_dialer");
        helper.setWallpaper(wallpaper);

        super.onStart();
    }

    /**
     * Restores what onPause released. It reloads contacts or posts message 207, re-reads the DTMF
     * setting, recreates the tone generator and reruns the search for the current text.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (returningFromContacts) {
            returningFromContacts = false;
            loadContacts(true);
        } else {
            // Removing any queued 207 first leaves a single pending message even after rapid
            // resumes.
            uiHandler.removeMessages(207);
            uiHandler.sendEmptyMessageDelayed(207, 200);

        }

        // The field is cleared only when nothing was saved at pause. Otherwise the kept text stays
        // and is searched again below.
        if (lastDigits == null || lastDigits.equals("")) {
            digitsEdit.getText().clear();
        }

        // A missing setting defaults to 1, so tones are on unless the system setting turns them
        // off.
        this.dtmfToneEnabled = Settings.System.getInt(getContentResolver(),
                Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;

        synchronized (toneLock) {
            if (toneGenerator == null) {
                try {
                    // constructor may throw RuntimeException
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION,
                            ToneGenerator.MAX_VOLUME * 8 / 10);
                } catch (RuntimeException e) {
                    Log.w(TAG, "Exception caught while creating local tone generator: " + e);
                    toneGenerator = null;
                }
            }
        }

        // Searches the text already in digitsEdit, so the results match it again after returning
        // to the screen.
        startSearch();

        digitsLayout.requestLayout();
        digitsLayout.invalidate();
    }

    /**
     * Releases the tone generator and cancels its pending stop message under toneLock. It then
     * saves the typed text for onResume and blanks the contact name and type.
     */
    @Override
    protected void onPause() {
        super.onPause();
        synchronized (toneLock) {
            if (toneGenerator != null) {
                toneHandler.removeMessages(1);
                toneGenerator.release();
                toneGenerator = null;
            }
        }
        lastDigits = digitsEdit.getText().toString();
        contactNameView.setText("");
        phoneTypeView.setText("");
    }

    /**
     * Repeats the onPause release. It does nothing when the generator is already null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (toneLock) {
            if (toneGenerator != null) {
                toneHandler.removeMessages(1);
                toneGenerator.release();
                toneGenerator = null;
            }
        }
    }

    /**
     * True while the phone is ringing or off hook, which is any call state other than idle.
     */
    private boolean isCallActive() {
        return ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE))
                .getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * Each time the window gains focus, any soft keyboard opened for the digits view is hidden.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            // Hide soft keyboard, if visible
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(digitsShowEdit.getWindowToken(), 0);
        }
    }

    /**
     * Request code 100 returns a picked contact id. ContactDetailActivity is then opened to add
     * pendingNumber to that contact. Other request codes go to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent intent) {
        if (requestCode == 100) {
            if (intent != null) {
                String contactId = intent
                        .getStringExtra("contact_id");

                if (contactId != null) {
                    // DISMISS_PICK_CONTACT is queued for one second later, after removing any
                    // earlier copy.
                    uiHandler.removeMessages(DISMISS_PICK_CONTACT);
                    uiHandler.sendEmptyMessageDelayed(DISMISS_PICK_CONTACT, 1000);
                    Intent i = new Intent(this, ContactDetailActivity.class);
                    i.putExtra("CONTACT_ID", contactId);
                    i.putExtra("phone", pendingNumber);
                    i.putExtra("AddExistingContacts", true);
                    startActivity(i);
                }
            }

        } else {
            super.onActivityResult(requestCode, resultCode, intent);

        }
    }

    /**
     * Starts a background SearchThread for the current digits with the prefix stripped, unless the
     * text has become shorter than previousDigits. Input below the minimum length is shown at once
     * as an empty result instead.
     */
    final void startSearch() {
        String digits = new String(stripCountryPrefix(digitsEdit.getText().toString()));

        // Example: with previousDigits "1381", the text "138" skips the search, while "1381" or
        // "13812" searches.
        if (previousDigits == null || digits.length() >= previousDigits.length()) {
            int minLength;
            switch (TOGGLE_TYPE) {
                case GALLERY_STATUS:
                case DIALPAD_STATUS:
                case DIALPAD_GALLERY_STATUS:
                    minLength = 2;
                    break;
                default:
                    // In the scale modes one digit is enough while the layout is expanded
                    // (SCALE_STATUS); otherwise two are needed, as in the other modes.
                    minLength = (scaleLayout.mCurrentStatus == ScaleLayout.Status.SCALE_STATUS)
                            ? 1 : 2;
                    break;
            }

            // A short query sends null lists, so showResults empties or hides the result views.
            if (digits == null || digits.length() < minLength) {
                showResults(digits, null, null);
                return;
            }

            // cancel all previous unfinished threads
            int size = searchTasks.size();
            // Cancelling only sets each SearchThread's cancelled field; no thread is interrupted
            // or joined.
            for (int i = 0; i < size; i++) {
                ((SearchThread) searchTasks.get(i)).cancelled = true;
            }
            searchTasks.clear();

            // The new thread is tracked so the next call can cancel it.
            SearchThread runnable = new SearchThread(this, digits);
            runnable.start();
            searchTasks.add(runnable);
        }
    }

    // drop the contacts that already appear in the matched call log, then show the results
    void showFilteredResults(String digits) {
        // Below the mode's minimum length both lists are discarded. Gallery and dialpad modes need
        // 2 digits, while the other modes accept 1 digit here whatever the scale state.
        switch (TOGGLE_TYPE) {
            case GALLERY_STATUS:
            case DIALPAD_STATUS:
            case DIALPAD_GALLERY_STATUS:
                if (digits.length() < 2) {
                    filteredContacts = null;
                    excludedItems = null;
                }
                break;
            default:
                if (digits.length() < 1) {
                    filteredContacts = null;
                    excludedItems = null;
                }
                break;
        }

        // Collects the names of the matched call log entries, then removes contacts with an equal
        // display name. Example: call log matches "Ann" and contact matches "Ann" and "Bob" leave
        // only "Bob" in filteredContacts, so Ann is listed once.
        if (excludedItems != null && filteredContacts != null) {
            if (excludedItems.size() > 0 && filteredContacts.size() > 0) {

                List<String> names = new ArrayList<>();

                for (int i = 0; i < excludedItems.size(); i++) {
                    names.add((((CallLogItem) excludedItems.get(i)).getName()));
                }

                // Walking backwards means removing index i never shifts an entry still to be
                // checked.
                for (int i = filteredContacts.size() - 1; i >= 0; i--) {

                    if (names.contains(((ContactInfo) filteredContacts.get(i)).getDisplayName())) {
                        filteredContacts.remove(i);
                    }
                }
            }
        }

        // filteredContacts was edited in place, and that same list becomes matchedList.
        showResults(digits, filteredContacts, excludedItems);
    }

    /**
     * Gallery update after new data. With shouldNotify false the adapter is notified and the
     * selection reset to its digits position; otherwise the gallery notifies itself and only the
     * digits view is relaid out.
     */
    private void refreshList() {
        if (!shouldNotify) {
            phoneGallery.setShouldNotifyDataSetChanged(false);
            phoneListAdapter.notifyDataSetChanged();
            phoneGallery.setSelection(phoneListAdapter.getDigitsPosition());
        } else {
            phoneGallery.setShouldNotifyDataSetChanged(true);
            digitsShowEdit.requestLayout();
            digitsShowEdit.invalidate();
        }

        // After the gallery update, the name and phone type for the shown digits are looked up
        // again.
        lookupContact(digitsPosition);

        // The step buttons show only when the adapter has more than one actual entry to step
        // through.
        if (phoneListAdapter.getActualCount() > 1) {

            setButtonsVisibility(View.VISIBLE);
        } else {
            setButtonsVisibility(View.GONE);
        }

    }

    /**
     * Stores the lists as the current match set and pushes them into every view the mode uses. The
     * counter shows matchedList.size(), which counts contacts only, not call log items.
     */
    private void showResults(String numbers, List contacts, List phoneList) {
        this.matchedList = contacts;
        this.matchedPhones = phoneList;

        switch (TOGGLE_TYPE) {
            case GALLERY_STATUS:
                // just gallery
                phoneListAdapter.setPhoneData(contacts, phoneList);
                refreshList();
                break;
            case DIALPAD_STATUS:
                // just dialpad
                dialpadAdapter.setSearchedNumber(numbers);
                dialpadAdapter.setPhoneData(contacts, phoneList);
                dialpadAdapter.notifyDataSetChanged();

                if (matchedList != null && matchedList.size() > 0) {
                    setResultVisibility(View.VISIBLE);
                    showNumText.setText("" + matchedList.size());
                } else {
                    setResultVisibility(View.GONE);
                }

                break;
            // With no contact matches, an expanded scale layout stays open, shows 0 and has no
            // searched number, while a collapsed one hides the counter. Touch scaling is enabled
            // only while there are matches.
            case SCALE_STATUS:
                // just scale
                if (matchedList != null && matchedList.size() > 0) {
                    scaleAdapter.setSearchedNumber(numbers);
                    scaleAdapter.setPhoneData(contacts, phoneList);
                    scaleAdapter.notifyDataSetChanged();
                    setResultVisibility(View.VISIBLE);
                    scaleLayout.setCanTouchScale(true);
                    showNumText.setText("" + matchedList.size());
                } else {
                    if (scaleLayout.mCurrentStatus == ScaleLayout.Status.SCALE_STATUS) {
                        scaleAdapter.setPhoneData(contacts, phoneList);
                        scaleAdapter.setSearchedNumber(null);
                        showNumText.setText("0");
                    } else {
                        scaleAdapter.setSearchedNumber(numbers);
                        scaleAdapter.setPhoneData(contacts, phoneList);
                        setResultVisibility(View.GONE);
                    }

                    scaleAdapter.notifyDataSetChanged();
                    scaleLayout.setCanTouchScale(false);
                }
                // Runs on every scale update, so the name row and the add-contact button follow
                // exact matches even without the gallery.
                updateContactInfo();
                break;
            case DIALPAD_GALLERY_STATUS:
                // both gallery and dialpad
                dialpadAdapter.setSearchedNumber(numbers);
                phoneListAdapter.setPhoneData(contacts, phoneList);
                refreshList();
                dialpadAdapter.setPhoneData(contacts, phoneList);
                dialpadAdapter.notifyDataSetChanged();

                if (matchedList != null && matchedList.size() > 0) {
                    setResultVisibility(View.VISIBLE);
                    showNumText.setText("" + matchedList.size());
                } else {
                    setResultVisibility(View.GONE);
                }

                break;
            case GALLERY_SCALE_STATUS:
                // both gallery and scale list
                scaleAdapter.setSearchedNumber(numbers);
                phoneListAdapter.setPhoneData(contacts, phoneList);
                refreshList();
                scaleAdapter.setPhoneData(contacts, phoneList);
                scaleAdapter.notifyDataSetChanged();

                if (matchedList != null && matchedList.size() > 0) {
                    setResultVisibility(View.VISIBLE);
                    scaleLayout.setCanTouchScale(true);
                    showNumText.setText("" + matchedList.size());
                } else {
                    scaleLayout.setCanTouchScale(false);

                }

                break;
            default:
                break;
        }

    }

    /**
     * Substring test on the contact's first phone: its sort key, with dashes and spaces removed,
     * must contain the digits. Example: "138-1234 5678" becomes "13812345678", which contains
     * "1234", so the contact matches and sipAddress is set to "1234".
     */
    boolean matchesPhoneNumber(ContactInfo model, String searchDigits) {
        boolean add = false;
        ContactBase model_phone = (ContactBase) (model.getPhones()
                .get(0));
        if (model_phone == null) {
            Log.d("null", "PhoneTat searchData() model.getPhoneList().get(0)=null");
        } else {

            String strippedNumber = model_phone.getSortKey().replace("-", "")
                    .replace(" ", "");

            if (strippedNumber.contains(searchDigits)) {
                add = true;
                model.sipAddress = searchDigits;
            }
        }
        return add;
    }

    /**
     * Tests the contact's pinyin with two patterns supplied by the caller. Queries under 6 digits
     * first try leadingPattern; a hit appends the uppercase letters of the match to dataSource and
     * returns true at once. Otherwise middlePattern must match, and the match must start with an
     * uppercase letter or the contact must be starred; the match is then kept in remark. Empty
     * pinyin never matches.
     */
    public boolean matchesName(ContactInfo model, String searchDigits,
            Pattern leadingPattern, Pattern middlePattern) {

        boolean result = false;
        if (!TextUtils.isEmpty(model.getPinyin())) {
            if (searchDigits.length() < 6) {
                Matcher leadingMatcher = leadingPattern.matcher(model
                        .getPinyin());
                if (leadingMatcher.find()) {
                    String pinyin = leadingMatcher.group();
                    // Example: a leading match "ZhangSan" appends "ZS". dataSource is appended to,
                    // not replaced, so repeated matches on the same model accumulate.
                    for (int i = 0; i < pinyin.length(); i++) {
                        if (pinyin.charAt(i) >= 'A'
                                && pinyin.charAt(i) <= 'Z')
                            model.dataSource += (pinyin.charAt(i));
                    }
                    return true;
                }
            }

            Matcher middleMatcher = middlePattern.matcher(model.getPinyin());
            if (middleMatcher.find()) {
                char first = middleMatcher.group().charAt(0);
                if (first >= 'A' && first <= 'Z'
                        || model.starred) {
                    model.remark = middleMatcher.group();
                    result = true;
                }
            }
        }

        return result;
    }

    /**
     * Load all contacts from the address book and store them.
     */
    void loadContacts(boolean fromLoader) {
        // With fromLoader true, loading is handed to LoadContactsTask and the flag is left set
        // here. With false, the query runs synchronously on the calling thread and the flag is
        // cleared before returning.
        loading = true;

        if (fromLoader) {
            new LoadContactsTask(this).execute(new String[0]);
        } else {
            contactList = new ArrayList();
            contactList.clear();

            allContacts = ContactQuery.searchContacts(getApplicationContext(),
                    null);
            loading = false;
        }
    }

    /**
     * Builds both fades once; the null test on fadeInAnimation covers both because they are always
     * created together. Fade-out lasts 200 ms and fade-in 100 ms, and neither keeps its end state,
     * so the view's visibility decides what stays shown.
     */
    private void initAnimations() {
        if (fadeInAnimation == null) {
            fadeOutAnimation = new AlphaAnimation(1, 0);
            fadeOutAnimation.setDuration(200);
            fadeOutAnimation.setFillAfter(false);
            fadeOutAnimation.setInterpolator(new DecelerateInterpolator());

            fadeInAnimation = new AlphaAnimation(0, 1);
            fadeInAnimation.setDuration(100);
            fadeInAnimation.setFillAfter(false);
            fadeInAnimation.setInterpolator(new AccelerateInterpolator());
        }
    }

    /**
     * Removes the first matching prefix from ContactsDBUtils.getIpNumbers, trying prefixes in list
     * order and checking only numbers of six or more characters. A prefix is used only if it is
     * strictly shorter than the number, so the result is never empty. Example: prefix "99" turns
     * "99123456" into "123456", while "99123" is too short to check and stays as is.
     */
    private String stripCountryPrefix(String number) {

        if (number.length() >= 6) {
            String temp = new String(number);
            if (prefixList == null)
                prefixList = ContactsDBUtils.getIpNumbers(this);
            if (prefixList != null && prefixList.size() > 0) {
                for (String prefix : prefixList) {
                    if (prefix.length() < temp.length() && number.startsWith(prefix)) {
                        number = temp.substring(prefix.length());
                        return number;
                    }
                }
            }
            number = temp;
        }
        return number;
    }

    /**
     * Finds the first matched contact whose first phone's sort key, without dashes, equals the
     * shown digits stripped of prefix and dashes, and takes its name and phone label. Unlike
     * matchesPhoneNumber, this is an exact comparison and spaces are not removed.
     */
    private void updateContactInfo() {

        String digits = stripCountryPrefix(digitsShowEdit.getText().toString());
        String name = "";
        String type = "";
        if (matchedList != null) {
            for (int i = 0; i < matchedList.size(); i++) {

                ContactBase contactphone = (ContactBase) ((ContactInfo) matchedList
                        .get(i)).getPhones().get(0);
                String currentDigits = contactphone.getSortKey().replace("-", "");
                digits = digits.replace("-", "");

                if (digits.equals(currentDigits)) {
                    name = ((ContactInfo) matchedList.get(i)).getDisplayName();
                    type = contactphone.getLabel();
                    break;
                }
            }
        }
        contactNameView.setText(name);
        phoneTypeView.setText(type);

        // A known number shows the name, type, counter and backspace and hides add-contact. An
        // unknown non-empty number offers add-contact instead, and empty digits hide all of these.
        if (name != null && name.length() > 0) {
            Log.d("life", "TwelveKdyDialer mContactNameTv.setVisibility(View.VISIBLE)");
            contactNameView.setVisibility(View.VISIBLE);
            phoneTypeView.setVisibility(View.VISIBLE);
            showNumLayout.setVisibility(View.VISIBLE);
            backspaceView.setVisibility(View.VISIBLE);
            addContactView.setVisibility(View.GONE);

        } else {
            Log.d("life", "TwelveKdyDialer mContactNameTv.setVisibility(View.INVISIBLE)");
            contactNameView.setVisibility(View.GONE);
            phoneTypeView.setVisibility(View.GONE);
            if (digits.length() > 0) {
                addContactView.setVisibility(View.VISIBLE);
                backspaceView.setVisibility(View.VISIBLE);
                showNumLayout.setVisibility(View.VISIBLE);
            } else {
                addContactView.setVisibility(View.GONE);
                backspaceView.setVisibility(View.GONE);
                showNumLayout.setVisibility(View.GONE);
            }
        }
    }

    // when add/ erase digits, lookup matched contact.
    void lookupContact(int position) {
        // Counterpart of updateContactInfo for the gallery adapter. The adapter resolves the name
        // and writes the phone type into the one-element array, which acts as an output argument.
        initAnimations();
        String digits = stripCountryPrefix(digitsShowEdit.getText().toString())
                .replace("-", "");
        final String[] type = {
                new String()
        };
        String name = this.phoneListAdapter.getContactName(digits, type);
        contactNameView.setText(name);
        phoneTypeView.setText(type[0]);
        if (name != null && name.length() > 0) {
            contactNameView.setVisibility(View.VISIBLE);
            phoneTypeView.setVisibility(View.VISIBLE);
        } else {
            contactNameView.setVisibility(View.GONE);
            phoneTypeView.setVisibility(View.GONE);
        }
        // Only the first lookup at position 0 after a resume posts message 205, 500 ms later.
        // resumed is then cleared, so later lookups skip it.
        if (resumed && position == 0) {
            uiHandler.removeMessages(205);
            uiHandler.sendEmptyMessageDelayed(205, 500);
            resumed = false;
        }
    }

    /**
     * Animates only on a real change, judged by the left button's current visibility. The right
     * button is always set to GONE, whatever the argument.
     */
    private void setButtonsVisibility(int visibility) {
        initAnimations();
        if (visibility == View.VISIBLE
                && visibility != topLeftButton.getVisibility()) {

            topLeftButton.startAnimation(fadeInAnimation);
            topRightButton.startAnimation(fadeInAnimation);
        } else if (visibility == View.GONE
                && visibility != topLeftButton.getVisibility()) {
            topLeftButton.startAnimation(fadeOutAnimation);
            topRightButton.startAnimation(fadeOutAnimation);
        }

        topLeftButton.setVisibility(visibility);
        topRightButton.setVisibility(View.GONE);
    }

    /**
     * Shows or hides the match counter text and the drag button together; showNumLayout itself is
     * not changed here.
     */
    void setResultVisibility(int visibility) {
        initAnimations();
        if (!(visibility == View.VISIBLE && visibility == showNumLayout
                .getVisibility()) && visibility == View.GONE
                && visibility != showNumLayout.getVisibility()) {
        }
        showNumText.setVisibility(visibility);
        dragDownButton.setVisibility(visibility);
    }

    /**
     * Shows the match list popup at the top-right of the window, with its top edge level with the
     * bottom of v. The window is created once and reused, and it is focusable and
     * outside-touchable.
     */
    private void showDialpadPopup(View v, int status) {
        if (dialpadPopupView == null) {
            dialpadPopupView = LayoutInflater.from(activityContext).inflate(
                    R.layout.dialer_dialpad_popupwindow, null);
        }
        if (dialpadPopup == null) {
            dialpadPopup = new PopupWindow(dialpadPopupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialpadPopup.setBackgroundDrawable(new BitmapDrawable());
            dialpadPopup.setAnimationStyle(R.style.showDialpadPopupAnimation);
            dialpadPopup.setFocusable(true);
            dialpadPopup.setOutsideTouchable(true);

        }

        final Animation in = AnimationUtils.loadAnimation(activityContext,
                R.anim.show_dialpad_popup_enter); // 动画效果
        dialpadPopupView.startAnimation(in);

        // 计算popWindow界面的宽高
        int viewWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int viewHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // 通知系统测量菜单项的宽高
        dialpadPopupView.measure(viewWidth, viewHeight);

        int[] location = new int[2];
        v.getLocationInWindow(location); // 返回控件的左上角X和Y坐标
        int viewRight = location[0];
        // Only the vertical position of v is used; the popup is placed with an x offset of 0 from
        // the right edge.
        int viewBottom = location[1] + v.getHeight();

        Log.d("ddd", "        i:" + viewRight + "  j:" + viewBottom
                + " tWidth:" + dialpadPopupView.getMeasuredWidth());
        dialpadPopup.showAtLocation(phoneListLayout,
                Gravity.RIGHT | Gravity.TOP, 0, viewBottom);

    }

    /**
     * Vibrates if enabled, then feeds a synthetic key-down to digitsEdit. That inserts the
     * character and so triggers afterTextChanged. No key-up event is sent.
     */
    private void sendKey(int keyKode){
        vibrate();
        KeyEvent event =  new KeyEvent(KeyEvent.ACTION_DOWN, keyKode);
        digitsEdit.onKeyDown(keyKode,  event);
    }

    /**
     * Keypad keys play their DTMF tone and then insert their character. The remaining ids handle
     * add-contact, backspace, the call button, gallery stepping and the result toggle.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.one) {
            playTone(ToneGenerator.TONE_DTMF_1);
            sendKey(KeyEvent.KEYCODE_1);
        } else if (id == R.id.two) {
            playTone(ToneGenerator.TONE_DTMF_2);
            sendKey(KeyEvent.KEYCODE_2);
        } else if (id == R.id.three) {
            playTone(ToneGenerator.TONE_DTMF_3);
            sendKey(KeyEvent.KEYCODE_3);
        } else if (id == R.id.four) {
            playTone(ToneGenerator.TONE_DTMF_4);
            sendKey(KeyEvent.KEYCODE_4);
        } else if (id == R.id.five) {
            playTone(ToneGenerator.TONE_DTMF_5);
            sendKey(KeyEvent.KEYCODE_5);
        } else if (id == R.id.six) {
            playTone(ToneGenerator.TONE_DTMF_6);
            sendKey(KeyEvent.KEYCODE_6);
        } else if (id == R.id.seven) {
            playTone(ToneGenerator.TONE_DTMF_7);
            sendKey(KeyEvent.KEYCODE_7);
        } else if (id == R.id.eight) {
            playTone(ToneGenerator.TONE_DTMF_8);
            sendKey(KeyEvent.KEYCODE_8);
        } else if (id == R.id.nine) {
            playTone(ToneGenerator.TONE_DTMF_9);
            sendKey(KeyEvent.KEYCODE_9);
        } else if (id == R.id.zero) {
            playTone(ToneGenerator.TONE_DTMF_0);
            sendKey(KeyEvent.KEYCODE_0);
        } else if (id == R.id.pound) {
            playTone(ToneGenerator.TONE_DTMF_P);
            sendKey(KeyEvent.KEYCODE_POUND);
        } else if (id == R.id.star) {
            playTone(ToneGenerator.TONE_DTMF_S);
            sendKey(KeyEvent.KEYCODE_STAR);
        } else if (id == R.id.dailAddContact) {
            // The sheet is offered only for a non-empty number that no contact already has.
            // pendingNumber is recorded before that check, so it changes even when no sheet
            // appears.
            String phoneNumber = stripCountryPrefix(digitsEdit.getText().toString());
            pendingNumber = phoneNumber;

            // only offer to add numbers that are not already a contact
            if (phoneNumber != null && phoneNumber.length() > 0
                    && ContactsDBUtils.getContactByPhoneNumber(this, phoneNumber) == null) {
                // The item ids are built on the first tap only. The listener and the sheet are
                // rebuilt every time so they carry the current number.
                if (actionSheetListener == null) {
                    actionSheetItems = new long[] {
                            R.string.no_title,
                            R.string.ed_add_new_contact,
                            R.string.ed_add_to_existing_contact,
                            R.string.transparent_separator,
                            R.string.cancel_button
                    };
                }
                actionSheetListener = new ContactPickDialogListener(this, phoneNumber);
                actionSheet = new ActionSheet(this, actionSheetItems, actionSheetListener);

                actionSheet.show();
            }
        } else if (id == R.id.backspace) {
            // Backspace sends KEYCODE_DEL, so deletion goes through digitsEdit like a hardware key
            // and plays the B tone.
            playTone(ToneGenerator.TONE_DTMF_B);
            sendKey(KeyEvent.KEYCODE_DEL);
        } else if (id == R.id.callmark) {
            // With an empty field, the call button fills in the last outgoing number instead of
            // dialing; a second press then dials it.
            String digits = digitsEdit.getText().toString();
            if ("".equals(digits)) {
                String last = CallLog.Calls.getLastOutgoingCall(activityContext);
                digitsEdit.getEditableText().append(last);
            } else dialCurrent();
        } else if (id == R.id.btnDailTopLeft) {
            // The step buttons move the gallery selection one position left or right of the synced
            // index, with isFlinged set before the move.
            syncDigitsPosition();
            this.phoneGallery.isFlinged = true;
            phoneGallery.setSelection(digitsPosition - 1, true);
        } else if (id == R.id.btnDailTopRight) {
            syncDigitsPosition();
            this.phoneGallery.isFlinged = true;
            phoneGallery.setSelection(digitsPosition + 1, true);
        } else if (id == R.id.btnDragDownRight || id == R.id.showNumLayout) {
            switch (TOGGLE_TYPE) {
                case DIALPAD_STATUS:
                case DIALPAD_GALLERY_STATUS:
                    showDialpadPopup(dragDownButton, 2);
                    break;
                case SCALE_STATUS:
                case GALLERY_SCALE_STATUS:
                    scaleLayout.changeStatus();
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * A long press on backspace clears all digits, and a long press on zero inserts "+" with the
     * prompt tone. Returning false for other keys leaves the press to the normal click handling.
     */
    @Override
    public boolean onLongClick(View view) {
        boolean handled = true;
        Editable digits = digitsEdit.getText();
        int id = view.getId();

        if (id == R.id.backspace) {
            digits.clear();
        } else if (id == R.id.zero) {
            // is removed by up event
            ((Ios7Key) view).setIsLongCliking(true);
            playTone(ToneGenerator.TONE_PROP_PROMPT);
            sendKey(KeyEvent.KEYCODE_PLUS);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Consumes Enter on the shown-digits view so that key never reaches the view.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (view.getId() == R.id.digitsShow && keyCode == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return false;
    }

    /**
     * Hardware keys work as follows. A long-held CALL opens voice command and a long-held 1 dials
     * voicemail. BACK collapses the scale layout or finishes. Digits and pound go into digitsEdit,
     * and star is consumed without adding anything.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = true;
        Log.d(TAG, "onKeyDown()==========================================keyCode=" + keyCode);

        switch (keyCode) {
            case KeyEvent.KEYCODE_CALL:
                // A long press is judged by how long the key has been down against the system
                // long-press timeout. A voice command launch that finds no activity is ignored.
                if (SystemClock.uptimeMillis() - event.getDownTime() >= ViewConfiguration
                        .getLongPressTimeout()) {

                    Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                    }
                }
                break;
            // A short press on 1 has no break and falls into the default branch, where it is
            // inserted like the other digits.
            case KeyEvent.KEYCODE_1:
                // long press on 1 dials the voicemail
                if (SystemClock.uptimeMillis() - event.getDownTime() >= ViewConfiguration
                        .getLongPressTimeout()) {
                    dialVoicemail();
                    break;
                }
            default:
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // In normal state, finish() runs and the inner switch breaks, so the key
                        // still reaches super.onKeyDown. Otherwise the layout returns to normal
                        // and the key is consumed.
                        if (scaleLayout.getCurrentStatus() == ScaleLayout.Status.NORMAL_STATUS) {// 当前为浏览模式时
                            finish();// 退出软件
                            break;
                        }
                        scaleLayout.toNormal();
                        return processed;
                    case KeyEvent.KEYCODE_0:
                    case KeyEvent.KEYCODE_1:
                    case KeyEvent.KEYCODE_2:
                    case KeyEvent.KEYCODE_3:
                    case KeyEvent.KEYCODE_4:
                    case KeyEvent.KEYCODE_5:
                    case KeyEvent.KEYCODE_6:
                    case KeyEvent.KEYCODE_7:
                    case KeyEvent.KEYCODE_8:
                    case KeyEvent.KEYCODE_9:
                    case KeyEvent.KEYCODE_POUND:
                        // Hardware digit keys go straight to digitsEdit, so unlike the on-screen
                        // keys they get no tone or vibration.
                        digitsEdit.onKeyDown(keyCode, event);
                        return processed;
                    case KeyEvent.KEYCODE_STAR:
                        return processed;
                    default:
                        break;
                }
                processed = super.onKeyDown(keyCode, event);
                break;
        }
        return processed;
    }

    /**
     * Releasing CALL with no digits closes the screen, and with digits it dials. Every other key
     * goes to the superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean processed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_CALL:
                if (TextUtils.isEmpty(digitsEdit.getText().toString())) {
                    finish();
                } else dialCurrent();
                processed = true;
                break;
        }
        if (!processed) {
            processed = super.onKeyUp(keyCode, event);
        }
        return processed;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs on every edit of digitsEdit. It copies a formatted version to digitsShowEdit, records
     * the stripped text as previousDigits and debounces searching. Each change removes the pending
     * UPDATE_SEARCHED and posts a new one 200 ms later, so fast typing sends only one.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // add for dynamic font size
        String digits = new String(digitsEdit.getText().toString());
        String formattedDigits = formatDigits(digits);
        digitsShowEdit.setText(formattedDigits);
        previousDigits = new String(stripCountryPrefix(digitsEdit.getText().toString()));

        Message msg = new Message();
        msg.what = UPDATE_SEARCHED;
        uiHandler.removeMessages(UPDATE_SEARCHED);
        uiHandler.sendMessageDelayed(msg, 200);

        // adjust the bottom padding of the empty digits field while a call is active
        if (formattedDigits.length() < 1 && isCallActive()) {
            // A bottom padding of 20 is used only when the hint text has no non-Latin characters.
            // Otherwise the -1 values that non-empty text also uses are applied.
            if (!T9Utils
                    .hasNonLatinChars(getString(R.string.ed_dialer_dialpad_hint_text))) {
                digitsShowEdit.setPadding(-1, -1, -1, 20);
            } else {
                digitsShowEdit.setPadding(-1, -1, -1, -1);
            }
        } else if (formattedDigits.length() >= 1) {
            digitsShowEdit.setPadding(-1, -1, -1, -1);
        }
        // A relayout is forced only for an empty field or a single character.
        if (digits.length() < 2) {
            digitsLayout.requestLayout();

            digitsLayout.invalidate();
        }

    }

    /**
     * Returns the text to show and, as a side effect, sets digitsShowEdit's text size. Strings of
     * nine to eleven characters are split 3-4-rest. The size then moves one pixel at a time
     * between minTextSize and maxTextSize to fit the measured width, and whatever still does not
     * fit is cut from the front behind "...".
     */
    private String formatDigits(String input) {

        float textSize = this.maxTextSize;

        if (input == null || "".equals(input)) {
            digitsShowEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
            return "";
        }

        int textWidth = digitsShowEdit.getMeasuredWidth();
        // Before the first layout pass the measured width is 0, so a fixed 260 px is assumed.
        if (textWidth == 0) textWidth = 260;

        int length = input.length();

        // Example: "13812345678" (11 characters) becomes "138-1234-5678". Strings of 8 or 12
        // characters get no dashes.
        if (length >= 9 && length < 12) {
            input = input.substring(0, 3) + "-" + input.substring(3, 7) + "-"
                    + input.substring(7);
        }

        // iphone layout keeps size at 3digits or below
        if (input.length() <= 3) {
            digitsShowEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // expand to max if text is shorter than the available width.
        while (digitsShowEdit.getPaint().measureText(input) < textWidth
                && digitsShowEdit.getTextSize() < textSize) {
            // Grows only while the text is narrower than the width and below maxTextSize, so a
            // shortened number rises back toward full size.
            digitsShowEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    digitsShowEdit.getTextSize() + 1);
        }

        // shrink to maximum (when deleting digits)
        while (digitsShowEdit.getTextSize() > textSize) {
            // Pulls the size back down whenever it is above maxTextSize.
            digitsShowEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    digitsShowEdit.getTextSize() - 1);
        }

        // shrink to minimum size
        while (digitsShowEdit.getPaint().measureText(input) > textWidth
                && digitsShowEdit.getTextSize() > minTextSize) {
            // Stops at minTextSize even if the text is still too wide; the ellipsis steps below
            // handle the rest.
            digitsShowEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    digitsShowEdit.getTextSize() - 1);
        }

        // still too wide: prefix with an ellipsis
        if (digitsShowEdit.getPaint().measureText(input) > textWidth) {
            input = "..." + input;
        }

        while (digitsShowEdit.getPaint().measureText(input) > textWidth
                && input.length() > 4) {
            // substring(4) drops the three dots plus one more character, so each pass removes one
            // leading character and keeps the ellipsis. Example: "...138-1234" becomes
            // "...38-1234".
            input = "..." + input.substring(4);
        }

        return input;
    }

    /**
     * Plays a tone only when dialing tones are enabled and the ringer is in normal mode.
     * toneHandler's message 1 stops each tone after 150 ms. Removing an older stop first gives a
     * quick second key its own full 150 ms.
     */
    void playTone(int tone) {
        if (!dtmfToneEnabled) return;

        // Play tone if it is in normal mode
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        if ((ringerMode == AudioManager.RINGER_MODE_SILENT)
                || (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
            // audio is silent or in vibrate mode
            return;
        }

        synchronized (toneLock) {
            if (toneGenerator == null) {
                return;
            }

            // Remove pending stop-tone messages, the new one is for this tone.
            toneHandler.removeMessages(1);
            toneGenerator.startTone(tone);
            toneHandler.sendEmptyMessageDelayed(1, 150);
        }
    }

    // Vibrate on keypresses if that feature is enabled
    private synchronized void vibrate() {
        // The Vibrator is looked up on first use. Repeat index -1 plays vibratePattern once
        // without looping.
        if (hapticEnabled) {
            if (vibrator == null) {
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            }

            vibrator.vibrate(vibratePattern, -1);
        }
    }

    /**
     * Gallery modes dial the number of the entry selected in the gallery. When that is empty, and
     * in the other modes, the raw field text is dialed. Text that is empty or only whitespace
     * plays the error tone instead.
     */
    void dialCurrent() {
        String currentNumber = null;
        switch (TOGGLE_TYPE) {
            case GALLERY_STATUS:
            case DIALPAD_GALLERY_STATUS:
            case GALLERY_SCALE_STATUS:
                syncDigitsPosition();
                currentNumber = phoneListAdapter.getNumber(digitsPosition);
                break;
            default:
                break;
        }
        if (currentNumber == null || "".equals(currentNumber)) {
            currentNumber = digitsEdit.getText().toString();
            if (currentNumber == null || !TextUtils.isGraphic(currentNumber)) {
                playTone(ToneGenerator.TONE_PROP_NACK);
                return;
            }
        }
        dialNumber(currentNumber);
    }

    void dialNumber(String number) {
        // The number is saved to the "dial_number" preference before either intent starts.
        AppUtils.setStringPref(getApplicationContext(), "dial_number", number);
        // Emergency numbers use ACTION_DIAL, which opens the system dialer with the number instead
        // of placing the call directly.
        if (PhoneNumberUtils.isEmergencyNumber(number)) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts(
                    "tel",
                    number, null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent); // emergency! start the dialpad.
        } else {

            Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts(
                    "tel",
                    number, null));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            // Message 200 follows two seconds after the call intent starts. In the scale modes the
            // list is collapsed at once.
            Message msg = uiHandler.obtainMessage(200);
            uiHandler.sendMessageDelayed(msg, 2000);
            switch (TOGGLE_TYPE) {
                case SCALE_STATUS:
                case GALLERY_SCALE_STATUS:
                    scaleLayout.toNormal();
                    break;
                default:
                    break;

            }

        }
    }

    /**
     * Calls the voicemail URI, then clears the typed digits and closes the activity.
     */
    void dialVoicemail() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts(
                "voicemail",
                "", null));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        digitsEdit.getText().clear();
        finish();
    }

}

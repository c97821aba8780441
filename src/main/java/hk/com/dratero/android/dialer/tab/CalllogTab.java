/*
 * Shows the device call log in an activity with an all-calls tab, a missed-calls tab, an edit mode
 * and a clear-all action sheet. onCreate wires the buttons and registers content observers on the
 * call log and on contacts, which report to a shared CalllogHandler. It then starts an
 * asynchronous query. populateCallLog turns a call-log cursor into grouped CallLogItem lists. The
 * adapter is created the first time a list is shown, and after that only its data is swapped as
 * tabs change. Edit and delete state lives partly in static fields and in
 * FmCallLogAdapter.statusMap, so onClick and onResume read state that is shared beyond this
 * instance.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.AsyncQueryHandler;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import cn.belrotor.ioslikeui.ActionSheet;
import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.AppUtils;
import hk.com.dratero.android.dialer.model.CallLogItem;
import hk.com.dratero.android.dialer.widget.BaseUtil;
import hk.com.dratero.android.dialer.widget.CallLogContentObserver;
import hk.com.dratero.android.dialer.widget.ContactContentObserver;
import hk.com.dratero.android.dialer.widget.FmCallLogAdapter;
import hk.com.dratero.android.dialer.widget.FmListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, scroll and item-click listener. Item clicks are ignored, and dialing goes
 * through dialCallLogEntry instead.
 */
public class CalllogTab extends MultiLanguageBaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * These are static, so the delete-in-progress flag and the selection are shared by all
     * instances. onClick checks pendingDelete to decide whether the edit button toggles edit mode
     * or dispatches deletions.
     */
    public static boolean pendingDelete = false;
    public static int selectedPosition = -1;

    /**
     * Token for the initial query. queryCallLog gives this token a 30-row limit, while any other
     * token reads the whole log.
     */
    private static final int CALL_HISTORY_QUERY_TOKEN = 11002;
    /**
     * Replaced in onCreate by the localized week resource array; until then it holds seven null
     * slots.
     */
    public static String[] weekNames = new String[7];

    private Button clearButton;
    private Button allCallButton;
    private Button missedCallButton;
    Button editButton;

    Context appContext;
    FmListView callLogListView;
    FmCallLogAdapter callLogAdapter;
    List<CallLogItem> allCallList;
    List<CallLogItem> missedCallList;
    /**
     * editMode controls the per-row icons and the clear button. showAll selects which of the two
     * lists the adapter shows.
     */
    boolean editMode = false;
    boolean showAll = true;

    private final boolean hasPendingRefresh = false;
    /**
     * Created in the constructor, so it exists before onCreate hands it to the observers and,
     * later, to the adapter.
     */
    private final CalllogHandler handler;

    private CallLogContentObserver callLogObserver;
    private ContactContentObserver contactObserver;

    private AsyncQueryHandler queryHandler;

    public CalllogTab() {
        super();
        handler = new CalllogHandler(this);
    }

    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.dialer_calllog_tab_layout);
        appContext = getApplicationContext();
        weekNames = appContext.getResources().getStringArray(R.array.week);

        clearButton = (Button) findViewById(R.id.btn_clear);
        allCallButton = (Button) findViewById(R.id.dialer_btn_all_calllog);
        missedCallButton = (Button) findViewById(R.id.dialer_btn_missed_calllog);
        editButton = (Button) findViewById(R.id.btn_calllog_edit);
        callLogListView = (FmListView) findViewById(R.id.lv_call_log);
        callLogListView.setCacheColorHint(0);

        allCallButton.setSelected(showAll);
        allCallButton.setOnClickListener(this);
        missedCallButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        editButton.setOnClickListener(this);

        callLogListView.setOnItemClickListener(this);

        queryHandler = new CalllogQueryHandler(this, this.getContentResolver());
        callLogObserver = new CallLogContentObserver(appContext, this.handler);
        contactObserver = new ContactContentObserver(appContext, this.handler);
        // Registered with descendant notification, so a change to any single call or contact row
        // reaches the handler. onDestroy undoes this registration.
        registerObservers();
        // Only the initial token is used here, so the first load is capped at the 30 newest calls.
        queryCallLog(CALL_HISTORY_QUERY_TOKEN);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterObservers();
    }

    private void registerObservers() {
        this.getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI,
                true, callLogObserver);
        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
                contactObserver);
    }

    private void unregisterObservers() {
        getContentResolver().unregisterContentObserver(callLogObserver);
        getContentResolver().unregisterContentObserver(contactObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen leaves edit mode. pendingDelete itself is not reset here; only
        // the icons and the buttons are.
        if (this.callLogAdapter != null && (this.editMode || CalllogTab.pendingDelete)) {
            this.editMode = false;
            callLogAdapter.setShowIcon(editMode);
            callLogAdapter.setScreeningList(true);
            callLogAdapter.notifyDataSetChanged();
            this.editButton.setText(this.editMode ? R.string.elp_notification_finish_text
                    : R.string.elp_notification_edit_text);
            this.clearButton.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
        }
    }

    public void queryCallLog(final int token) {
        if (CalllogTab.CALL_HISTORY_QUERY_TOKEN == token) {
            // The limit is appended to the sort order string, which gives the newest 30 rows by
            // date.
            queryHandler.startQuery(CalllogTab.CALL_HISTORY_QUERY_TOKEN, null, CallLog.Calls.CONTENT_URI,
                    CalllogTab.CALL_LOG_PROJECTION, null, null, "date desc limit 30");
        } else {
            queryHandler.startQuery(token, null,
                    CallLog.Calls.CONTENT_URI, CalllogTab.CALL_LOG_PROJECTION,
                    null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        }
    }

    /**
     * Column order is fixed, because populateCallLog reads by index (0 id, 1 number, 2 cached
     * name, 3 type, 4 duration, 5 date, 6 number type, 7 new flag). Reordering or inserting
     * columns here breaks those reads.
     */
    public static final String[] CALL_LOG_PROJECTION = new String[] {
            CallLog.Calls._ID, // 0
            CallLog.Calls.NUMBER, // 1
            CallLog.Calls.CACHED_NAME, // 2
            CallLog.Calls.TYPE, // 3
            CallLog.Calls.DURATION, // 4
            CallLog.Calls.DATE, // 5
            CallLog.Calls.CACHED_NUMBER_TYPE, // 6
            CallLog.Calls.NEW // 7
    };

    /**
     * When the cursor has rows, allCallList and missedCallList must already be non-null. Items are
     * appended to whatever the lists already hold, without creating or clearing them.
     */
    void populateCallLog(final Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            CallLogItem callLogItem = null, newItem;
            // The activity takes over the cursor's lifecycle, so the cursor is deactivated and
            // closed along with the activity.
            startManagingCursor(cursor);
            String number, oldNumber = "";
            int type;
            while (cursor.moveToNext()) {
                number = cursor.getString(1);
                type = cursor.getInt(3);
                // consecutive calls of the same number and type are grouped into one item
                if (callLogItem != null && TextUtils.equals(oldNumber, number)
                        && type == callLogItem.getCallTypeResId()) {
                    callLogItem.setCount(callLogItem.getCount() + 1);
                    callLogItem.addId(cursor.getInt(0));
                    continue;
                }
                newItem = new CallLogItem();
                newItem.setNumber(number);
                newItem.addId(cursor.getInt(0));
                newItem.setName(cursor.getString(2));
                newItem.setCallTypeResId(Integer.valueOf(cursor.getInt(3)));
                newItem.setDuration(Integer.valueOf(cursor.getInt(4)));
                newItem.setCallDate(Long.valueOf(cursor.getLong(5)));
                newItem.setNumberType(cursor.getInt(6));
                this.allCallList.add(newItem);

                // Only the first row of a run reaches this check, so the new flag of a grouped row
                // is never looked at.
                if (CallLog.Calls.MISSED_TYPE == newItem.getCallTypeResId()) {
                    // An unseen missed call marks every new missed call as read and switches to
                    // the missed tab. This can run once for each new missed item in the cursor.
                    if (1 == cursor.getInt(7)) {
                        markMissedCallsRead();
                        this.showAll = false;
                        updateTabSelection();
                    }
                    this.missedCallList.add(newItem);
                }
                oldNumber = number;
                callLogItem = newItem;
            }
            // The list for the current tab is shown. An empty current tab replaces the adapter's
            // previous data once an adapter exists.
            if (this.allCallList.size() > 0 && this.showAll) {
                showList(this.allCallList);
            } else if (!this.showAll
                    && (this.missedCallList.size() > 0 || this.callLogAdapter != null)) {
                showList(this.missedCallList);
            }
        } else if (this.callLogAdapter != null) {// notify No callLog
            if (this.allCallList == null) {
                this.allCallList = new ArrayList<CallLogItem>();
            } else {
                this.allCallList.clear();
            }
            this.callLogAdapter.setDataList(this.allCallList);
            this.callLogAdapter.notifyDataSetChanged();
            this.editMode = false;
            this.callLogAdapter.setShowIcon(this.editMode);
        }
        updateTitleStatus();
    }

    /**
     * The edit button appears only when the current tab's list has items. The clear button appears
     * only when that holds and edit mode is also on.
     */
    private void updateTitleStatus() {
        if (this.showAll) {
            this.editButton.setVisibility(this.allCallList.size() > 0 ? View.VISIBLE : View.GONE);
            this.clearButton.setVisibility((this.allCallList.size() > 0 && this.editMode) ? View.VISIBLE
                    : View.GONE);
        } else {
            this.editButton.setVisibility(this.missedCallList.size() > 0 ? View.VISIBLE
                    : View.GONE);
            this.clearButton.setVisibility((this.missedCallList.size() > 0 && this.editMode) ? View.VISIBLE
                    : View.GONE);
        }
        this.editButton.setText(this.editMode ? R.string.elp_notification_finish_text
                : R.string.elp_notification_edit_text);
        // On every refresh, the missed-call count from BaseUtil is broadcast with the custom
        // action under the dialer_count extra.
        int count = BaseUtil.getMissedCallogCount(this);
        Log.i("jiao", " refreshTitleButtonStatus ---------------  count  " + count);
        Intent intent = new Intent("org.ralvoto.count.CALLLOG_ACTION");
        intent.putExtra("dialer_count", count);
        sendBroadcast(intent);
    }

    /**
     * The first call builds the adapter and also installs the scroll listener; after that only the
     * adapter's data list is replaced. Edit icons and screening are reapplied either way.
     */
    private void showList(final List<CallLogItem> data) {
        if (this.callLogAdapter == null) {
            this.callLogAdapter = new FmCallLogAdapter(this, data,
                    handler);
            this.callLogListView.setAdapter(this.callLogAdapter);
            this.callLogListView.setOnScrollListener(this);
        } else {
            this.callLogAdapter.setDataList(data);
        }
        this.callLogAdapter.setShowIcon(this.editMode);
        this.callLogAdapter.setScreeningList(true);
        this.callLogAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.btn_clear) {
            showClearDialog();
        } else if (id == R.id.btn_calllog_edit) {
            // Outside a pending delete, the edit button just toggles edit mode.
            if (!CalllogTab.pendingDelete) {
                this.editMode = !this.editMode;
                this.clearButton.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
                this.editButton.setText(this.editMode ? R.string.elp_notification_finish_text
                        : R.string.elp_notification_edit_text);
                if (this.callLogAdapter != null) {
                    this.callLogAdapter.setShowIcon(this.editMode);
                    this.callLogAdapter.notifyDataSetChanged();
                }
            } else { // inside delete state , delete current deleting item
                Message message;
                // Each entry flagged true in the shared status map becomes a message with what
                // 10012 and its key under "position". The flag is then set back to false so the
                // entry is not sent again.
                for (final Map.Entry<Integer, Boolean> entry : FmCallLogAdapter.statusMap
                        .entrySet()) {
                    if (entry.getValue().booleanValue()) {
                        message = new Message();
                        final Bundle data = new Bundle();
                        data.putInt("position", entry.getKey());
                        message.setData(data);
                        FmCallLogAdapter.statusMap.put(entry.getKey(), false);
                        message.what = 10012;
                        handler.sendMessage(message);
                    }
                }
                // Edit mode is left as it was; only the pending-delete state ends.
                CalllogTab.pendingDelete = false;
                this.clearButton.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
                this.editButton.setText(this.editMode ? R.string.elp_notification_finish_text
                        : R.string.elp_notification_edit_text);
            }
        } else if (id == R.id.dialer_btn_all_calllog) {
            // Switching tabs only acts when the other tab was showing. It always leaves edit mode
            // before swapping the adapter data.
            if (!this.showAll) {
                this.editMode = false;
                this.showAll = true;
                updateTabSelection();
                if (this.callLogAdapter != null) {
                    this.callLogAdapter.setData(this.allCallList);
                    this.callLogAdapter.setShowIcon(this.editMode);
                    this.callLogAdapter.setScreeningList(true);
                    this.callLogAdapter.notifyDataSetChanged();
                }
                updateTitleStatus();
            }
        } else if (id == R.id.dialer_btn_missed_calllog) {
            if (this.showAll) {
                this.editMode = false;
                this.showAll = false;
                updateTabSelection();
                if (this.callLogAdapter != null) {
                    this.callLogAdapter.setData(this.missedCallList);
                    this.callLogAdapter.setShowIcon(this.editMode);
                    this.callLogAdapter.setScreeningList(true);
                    this.callLogAdapter.notifyDataSetChanged();
                }
                updateTitleStatus();
            }
        }
    }

    private void updateTabSelection() {
        this.allCallButton.setSelected(this.showAll);
        this.missedCallButton.setSelected(!this.showAll);
    }

    /**
     * Dials the item's stored number; dialNumber covers the cases that skip the call.
     */
    public void dialCallLogEntry(final CallLogItem call) {
        dialNumber(call.getNumber());
    }

    private void dialNumber(final String number) {
        try {
            // A number of "-1" is skipped silently, with no toast and no intent.
            if (!"-1".equals(number)) {
                Uri numberUri = null;
                // For a null or blank number a message is shown, and no call intent is sent.
                if (number == null || number.trim().length() == 0) {
                    Toast.makeText(appContext, R.string.ed_error_nodata, Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else {
                    // The number is saved under the dial_number preference before the call starts.
                    AppUtils.setStringPref(getApplicationContext(),
                            "dial_number", number);
                    numberUri = Uri.parse("tel:" + number);
                }
                // ACTION_CALL places the call directly and needs the call-phone permission. The
                // intent runs in a new task.
                final Intent it = new Intent(Intent.ACTION_CALL, numberUri);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            }
        } catch (final Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem,
            final int visibleItemCount, final int totalItemCount) {
        if (callLogAdapter != null) {
            // Every scroll callback turns screening back on in the adapter, however small the
            // move.
            callLogAdapter.setScreeningList(true);
        }

    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {

    }

    public void showClearDialog() {
        // The sheet's entries are given as string resource ids widened to long. The chosen entry
        // is handled by ClearCallLogListener.
        new ActionSheet(this, new long[] { R.string.no_title,
                R.string.ed_delete_all_calllog, R.string.transparent_separator,
                R.string.cancel_button }, new ClearCallLogListener(this), -50384).show();
    }

    /**
     * Runs as an asynchronous update with its own token. It changes every missed call still
     * flagged new in the provider, not only those in the current cursor, and it completes after
     * this method returns.
     */
    private void markMissedCallsRead() {
        final ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NEW, "0");

        final String where = CallLog.Calls.NEW + " = ? AND " + CallLog.Calls.TYPE + " = ?";
        final String[] args = new String[] { "1", Integer.toString(CallLog.Calls.MISSED_TYPE) };

        queryHandler.startUpdate(11004, null,
                CallLog.Calls.CONTENT_URI, values, where, args);
    }

}

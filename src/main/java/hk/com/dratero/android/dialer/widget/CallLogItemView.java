/*
 * Renders one call log entry that can be swiped left to uncover a delete button or, in edit mode,
 * slides in an edit icon. initData fills texts and colours from a CallLogItem. During a drag,
 * onTouchEvent moves layoutLeft directly; on release, resetLeftView picks a per-frame step with
 * clampOffset and hands the rest of the slide to animHandler. Which row is open is shared through
 * the static CalllogTab.pendingDelete, CalllogTab.selectedPosition and FmCallLogAdapter.statusMap,
 * keyed by the Integer position tag on editImage, which must be set before touches or clicks
 * arrive. List-level actions are posted as numbered messages to the constructor's Handler.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.graphics.DisplayUtils;
import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.AppUtils;
import hk.com.dratero.android.dialer.model.CallLogItem;
import hk.com.dratero.android.dialer.tab.CallLogDetailActivity;
import hk.com.dratero.android.dialer.tab.CalllogTab;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CallLogItemView extends LinearLayout implements View.OnClickListener {

    /** 右侧区域宽度，按下点落在该区域内时触摸交给详情按钮处理 */
    private final int         maxSwipeOffset                       = 110;

    public static final SimpleDateFormat NO_YEAR_DATE_FORMAT       = new SimpleDateFormat(
                                                                           "MM-dd",
                                                                           Locale.US);

    private TextView                     numberName;
    private TextView                     phoneType;
    private TextView                     detailCount;
    private TextView                     detailTime;

    private Button                       toDetailBtn;
    /**
     * Package-private, like editImage, layoutLeft, context, iconMarginLeft and stepDistance, so
     * the animation handler can read and change it.
     */
    Button                       delDetailBtn;
    ImageView                    editImage;
    LinearLayout                 layoutLeft;
    LinearLayout                 layoutLeftHead;
    private RelativeLayout.LayoutParams bottomLineParams;

    /**
     * Left margin handed to setBottomLineMargin; showIcon resets it to 35 and hitIcon to 67 before
     * the handler steps it.
     */
    int                          iconMarginLeft              = 35;
    /**
     * Becomes true once a drag passes the 20 px start threshold, after which 1 px moves count; it
     * is cleared after the row settles on release or cancel.
     */
    private boolean              moved;
    private float                lastY;
    Context                      context;
    private Handler              handler;

    /**
     * Position of the last accepted move; it advances only when a move passes the threshold, so
     * small moves add up until they exceed it.
     */
    private float                lastX;
    private CallLogItem          callLogBean;
    /**
     * X of the press in the row's own coordinates; for the whole gesture it decides whether events
     * go to the swipe logic or to toDetailBtn.
     */
    private float                downX;
    private int                  targetDistance              = 0;
    /**
     * Pixels the handler moves layoutLeft per 10 ms frame; a positive value moves right, a
     * negative value moves left.
     */
    int                          stepDistance                = 0;
    private View                 bottomLine;
    private static int           animDuration                = 300;
    /**
     * When true, showIcon and hitIcon skip their animations and apply the end state directly.
     */
    private boolean              screenEnabled               = false;

    private final int            touchSlop                   = 10;
    /**
     * Set on a press that only closed another row's open delete button, so the moves, release or
     * cancel of that same gesture are ignored.
     */
    private boolean              ignoreTouch                 = false;

    /**
     * True from resetLeftView(true) until the next resetLeftView(false); delete clicks are
     * reported only while it holds.
     */
    private boolean              delBtnShown                 = false;

    /**
     * Leaves the child views, context and bean unset; only the three-argument constructor inflates
     * the layout.
     */
    public CallLogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CallLogItemView(Context context, CallLogItem callLogBean, Handler handler) {
        super(context);
        this.context = context;
        // The bean must be stored before initViews, because initViews ends with initData, which
        // reads it.
        this.callLogBean = callLogBean;
        initViews(context);
        this.handler = handler;

    }

    /**
     * The single bottomLineParams object is reused for every frame, and the margin goes through
     * AppUtils.dipToPx, so callers pass it in dip.
     */
    void setBottomLineMargin(int marginLeft) {
        bottomLineParams.setMargins(AppUtils.dipToPx(context, marginLeft), 0, 0, 0);
        bottomLineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLine.setLayoutParams(bottomLineParams);
        bottomLine.invalidate();
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.dialer_call_log_item_layout, this, true);

        numberName = (TextView) findViewById(R.id.number_name);
        phoneType = (TextView) findViewById(R.id.phone_style_sum);
        detailCount = (TextView) findViewById(R.id.detail_count);
        detailTime = (TextView) findViewById(R.id.detail_time);
        editImage = (ImageView) findViewById(R.id.img_edit);
        editImage.setOnClickListener(this);
        delDetailBtn = (Button) findViewById(R.id.btn_del_detail);
        delDetailBtn.setOnClickListener(this);
        toDetailBtn = (Button) findViewById(R.id.btn_to_detail);
        toDetailBtn.setOnClickListener(this);
        layoutLeft = (LinearLayout) findViewById(R.id.layout_left);
        layoutLeftHead = (LinearLayout) findViewById(R.id.layout_left_head);
        bottomLine = findViewById(R.id.iteam_bottom_line);

        // Full width and one dip tall; this object reaches the bottom line only when
        // setBottomLineMargin applies it.
        bottomLineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                AppUtils.dipToPx(context, 1.0F));

        Typeface typeface = BaseUtil.getTypeface(context);
        numberName.setTypeface(typeface);
        detailCount.setTypeface(typeface);
        detailTime.setTypeface(typeface);
        phoneType.setTypeface(typeface);

        initData();
    }

    // 初始化bean数据
    public void initData() {
        // Missed calls are red and other types black; img_coming_detail is hidden for missed and
        // incoming calls and shown for outgoing and any other type.
        if (callLogBean.getCallTypeResId() == Calls.MISSED_TYPE) {
            numberName.setTextColor(Color.RED);
            findViewById(R.id.img_coming_detail).setVisibility(View.INVISIBLE);
        } else if (callLogBean.getCallTypeResId() == Calls.INCOMING_TYPE) {
            numberName.setTextColor(Color.BLACK);
            findViewById(R.id.img_coming_detail).setVisibility(View.INVISIBLE);
        } else if (callLogBean.getCallTypeResId() == Calls.OUTGOING_TYPE) {
            numberName.setTextColor(Color.BLACK);
            findViewById(R.id.img_coming_detail).setVisibility(View.VISIBLE);
        } else {
            numberName.setTextColor(Color.BLACK);
            findViewById(R.id.img_coming_detail).setVisibility(View.VISIBLE);
        }
        if (callLogBean.getName() != null && callLogBean.getName().length() > 0) {
            numberName.setText(callLogBean.getName());
        } else {
            // With no name, the number is shown instead, and the number "-1" is replaced by the
            // unknown string.
            String number = callLogBean.getNumber();
            if (number.equals("-1")) {
                number = getContext().getResources().getString(R.string.unknown);
            }
            numberName.setText(number);
        }

        phoneType.setText(getPhoneType(callLogBean.getNumberType()));
        // Grouped entries show their count, so 3 calls display "(3)", while a single call displays
        // nothing.
        detailCount.setText(callLogBean.getCount() > 1 ? "(" + callLogBean.getCount() + ")" : "");

        detailTime.setText(compareDate(
                context,callLogBean.getCallDate()));
    }

    /**
     * Compares the call's year, month and day, read in the default time zone, with today's. Same
     * day gives a clock time in the device's 12 or 24 hour format; one day earlier in the same
     * month gives the yesterday string; two to six days earlier gives a weekday name; anything
     * else, future dates included, gives yy-MM-dd. Example: on the 15th, a call on the 12th shows
     * a weekday, but on the 1st, a call from the previous month's last day shows yy-MM-dd because
     * the months differ.
     */
    public String compareDate(Context context, long currentTime) {

        Date date = new Date(currentTime);
        // Date counts years from 1900 and months from 0, which matches the zero-based
        // Calendar.MONTH compared below.
        int yearOfDate = date.getYear() + 1900;
        int monthOfDate = date.getMonth();
        int dayOfDate = date.getDate();

        Calendar calCurrentTime = Calendar.getInstance(Locale.CHINA);
        int yearOfCurrentTime = calCurrentTime.get(Calendar.YEAR);
        int monthOfCurrentTime = calCurrentTime.get(Calendar.MONTH);
        int dayOfCurrentTime = calCurrentTime.get(Calendar.DATE);

        if (yearOfDate == yearOfCurrentTime && monthOfDate == monthOfCurrentTime
                && dayOfCurrentTime - dayOfDate == 0) {

            return DateFormat.getTimeFormat(this.context).format(date);
        } else if (yearOfDate == yearOfCurrentTime && monthOfDate == monthOfCurrentTime
                && dayOfCurrentTime - dayOfDate == 1) {

            return context.getResources().getString(R.string.elp_screenlocker_fm_lock_yesterday);
        } else if (yearOfDate == yearOfCurrentTime && monthOfDate == monthOfCurrentTime
                && dayOfCurrentTime - dayOfDate > 1 && dayOfCurrentTime - dayOfDate < 7) {

            return dateToWeek(date);
        } else {

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd");
            return simpleDateFormat.format(date);

        }
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekNames must start at Sunday and
     * hold seven names; a Wednesday (4) reads index 3.
     */
    public String dateToWeek(Date date) {
        String week = null;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        if (dayOfWeek >= Calendar.SUNDAY && dayOfWeek <= Calendar.SATURDAY) {
            week = CalllogTab.weekNames[dayOfWeek - 1];
        }
        return week;
    }

    // 得到电话类型
    public String getPhoneType(int numberType) {
        switch (numberType) {
            case CommonDataKinds.Phone.TYPE_HOME:
                return context.getString(R.string.ed_phone_num_type_family);

            case CommonDataKinds.Phone.TYPE_MOBILE:
                return context.getString(R.string.ed_phone_num_type_phone);

            case CommonDataKinds.Phone.TYPE_WORK:
                return context.getString(R.string.ed_phone_num_type_company);

            default:
                return context.getString(R.string.unknown);
        }
    }

    /**
     * Enters edit mode. Unless screenEnabled is set, the bottom line margin steps up from 35
     * through message 3, the head slides in from the left by the icon width plus its margin, and
     * the detail button slides out right with GONE handed to its listener. With screenEnabled set,
     * the button is simply hidden.
     */
    public void showIcon() {
        editImage.setVisibility(View.VISIBLE);
        setFocusableInTouchMode(true);
        setFocusable(true);
        if (!screenEnabled) {
            iconMarginLeft = 35;
            animHandler.sendEmptyMessage(3);
            animateSlide(layoutLeftHead, View.VISIBLE,
                    -(editImage.getWidth() + context.getResources().getDimensionPixelSize(
                            R.dimen.rotate_edit_img_margin_left)), 0, 0, 0);
            animateSlide(toDetailBtn, View.GONE, 0, toDetailBtn.getWidth(), 0, 0);
        } else {
            toDetailBtn.setVisibility(GONE);
        }

    }

    /**
     * Leaves edit mode in reverse: the margin steps down from 67 through message 4 and the head
     * slides back out. If the delete button is still visible, the row is closed instead of sliding
     * the detail button back in. With screenEnabled set, the icon is hidden and the margin set to
     * 35 at once.
     */
    public void hitIcon() {
        Log.i("abc", "------------------hitIcon");
        setFocusable(false);
        toDetailBtn.setVisibility(View.VISIBLE);
        if (!screenEnabled) {
            iconMarginLeft = 67;
            animHandler.sendEmptyMessage(4);
            animateSlide(layoutLeftHead, View.GONE, 0,
                    -(editImage.getWidth() + context.getResources().getDimensionPixelSize(
                            R.dimen.rotate_edit_img_margin_left)), 0, 0);
            if (delDetailBtn.getVisibility() == View.GONE) {
                animateSlide(toDetailBtn, View.VISIBLE, toDetailBtn.getWidth(), 0, 0, 0);
            } else {
                hitDelDetailBtn(true);
            }
        } else {
            editImage.setVisibility(View.GONE);
            setBottomLineMargin(35);
        }

    }

    // 隐藏删除图标
    public void hitDelDetailBtn(boolean isHideDel) {
        Integer pos = (Integer) editImage.getTag();
        resetLeftView(false);
        FmCallLogAdapter.statusMap.put(pos, false);
    }

    /**
     * Closes the delete button without moving layoutLeft: it plays del_btn_exit on the button and,
     * when the button is visible and isHideDel is set, slides the detail button in by the delete
     * button's width.
     */
    public void hitOnlyDelDetailBtn(boolean isHideDel) {
        Integer pos = (Integer) editImage.getTag();
        toDetailBtn.setVisibility(View.VISIBLE);
        Animation delBtnExit = AnimationUtils.loadAnimation(context, R.anim.del_btn_exit);
        delBtnExit.setAnimationListener(new DelBtnExitListener(this));
        delDetailBtn.startAnimation(delBtnExit);
        if (delDetailBtn.getVisibility() == View.VISIBLE && isHideDel) {
            animateSlide(toDetailBtn, View.VISIBLE, delDetailBtn.getWidth(), 0, 0, 0);
        }
        FmCallLogAdapter.statusMap.put(pos, false);
    }

    /**
     * Attaches a 300 ms translation to the view, and SlideAnimationListener receives the
     * visibility meant for that view.
     */
    private void animateSlide(View view, int visibility, int fromXDelta, int toXDelta,
            int fromYDelta, int toYDelta) {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta,
                fromYDelta, toYDelta);
        translateAnimation.setDuration(animDuration);
        translateAnimation
                .setAnimationListener(new SlideAnimationListener(this, view, visibility));
        view.setAnimation(translateAnimation);
    }

    public void setScreenEnable(boolean enable) {
        screenEnabled = enable;
    }

    /**
     * An edit icon tap opens this row's delete button when no row is open, and otherwise closes
     * every open row, this one included. A delete tap is passed on as message 11005 with the row
     * position, but only while the button is shown. A detail tap starts CallLogDetailActivity with
     * the entry's ids as an int array, then closes open rows.
     */
    @Override
    public void onClick(View v) {
        int resId = v.getId();
        Intent intent = null;
        switch (resId) {
            case R.id.img_edit:
                if (CalllogTab.pendingDelete == false) {
                    showDelDetailBtn();
                } else {
                    resetOtherItems(true);
                    CalllogTab.pendingDelete = false;
                }
                break;

            case R.id.btn_del_detail:
                if (delBtnShown) {
                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putInt("position", (Integer) editImage.getTag());
                    msg.setData(data);
                    msg.what = 11005;
                    handler.sendMessage(msg);
                }

                break;
            case R.id.btn_to_detail:
                intent = new Intent(context, CallLogDetailActivity.class);
                List<Integer> ids = callLogBean.getIds();
                // Each Integer id is unboxed into the array in list order.
                int[] myId = new int[callLogBean.getIds().size()];
                Log.i("abc", "------------btn_to_detail click  " + myId.length);
                int i = 0;
                for (int j : ids) {
                    Log.i("abc", "------------btn_to_detail click" + j);
                    myId[i] = j;
                    i++;
                }
                intent.putExtra("EXTRA_CALL_LOG_IDS", myId);
                context.startActivity(intent);
                resetOtherItems(true);
                CalllogTab.pendingDelete = false;
                break;
        }
    }

    /**
     * statusMap is marked before resetOtherItems(false), which skips this position, so only the
     * other open rows receive close messages.
     */
    public void showDelDetailBtn() {
        Integer pos = (Integer) editImage.getTag();
        delDetailBtn.setVisibility(View.VISIBLE);
        resetLeftView(true);
        FmCallLogAdapter.statusMap.put(pos, true);
        resetOtherItems(false);

    }

    /**
     * Marks each open entry in statusMap closed and posts message 10012 with its position; much
     * decides whether this row is included. Keys are unboxed, so positions compare by value.
     * Example: with {2: true, 5: true, 7: false} and this row at 5, false closes only 2 and true
     * closes 2 and 5.
     */
    private void resetOtherItems(boolean much) {
        int pos = (Integer) editImage.getTag();

        Set<Map.Entry<Integer, Boolean>> sets = FmCallLogAdapter.statusMap.entrySet();

        for (Map.Entry<Integer, Boolean> entry : sets) {
            if (entry.getValue() && (entry.getKey() != pos || much)) {

                Message msg = new Message();
                Bundle data = new Bundle();
                data.putInt("position", entry.getKey());
                msg.setData(data);
                FmCallLogAdapter.statusMap.put(entry.getKey(), false);
                msg.what = 10012;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * Same steps as showDelDetailBtn; the touch handler calls it after a swipe leaves the content
     * far enough left.
     */
    public void showOnlyDelDetailBtn() {
        Integer pos = (Integer) editImage.getTag();
        delDetailBtn.setVisibility(View.VISIBLE);
        resetLeftView(true);
        FmCallLogAdapter.statusMap.put(pos, true);
        resetOtherItems(false);
    }

    public void setImageEditVertical() {
    }

    public void setImageEditHorizontal() {

    }

    /**
     * Rebinds the row to another entry; only texts and colours are redrawn, not the slide position
     * or edit state.
     */
    public void setCallLogBean(CallLogItem callLogBean) {
        this.callLogBean = callLogBean;
        initData();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the contact screen start from a context that is not an activity.
     */
    public static void viewContactActionInPhone(Context context, Long contactId) {
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Outside edit mode (editImage GONE) it drags and settles the content, while in edit mode a
     * press only closes any open row. Handled events outside edit mode return true so later events
     * of the gesture keep arriving; edit mode and the early returns give false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x, y;
        int dx;
        int absX;
        int absY;

        boolean right = false;
        if (editImage.getVisibility() == View.GONE) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:

                    if (ignoreTouch)
                        return false;
                    // The delete button is made visible before the content moves, so the area the
                    // drag uncovers shows it.
                    if (delDetailBtn.getVisibility() == View.GONE) {
                        delDetailBtn.setVisibility(View.VISIBLE);
                    }
                    setItemSelected(false);

                    // Presses within maxSwipeOffset pixels of the right screen edge belong to the
                    // detail button and are forwarded to it instead of dragging.
                    if (downX < getScreenWidth() - maxSwipeOffset) {
                        // This removes pending what-0 messages from the list handler, not from
                        // animHandler.
                        this.handler.removeMessages(0);
                        Log.i("abc", "-------item moving");
                        x = event.getX();
                        y = event.getY();
                        dx = (int) (x - lastX);
                        absX = (int) Math.abs(x - lastX);
                        absY = (int) Math.abs(y - lastY);
                        // A drag must first exceed 20 px along an axis; once moved is set, 1 px is
                        // enough. Example swiping left from lastX 300: x 285 moves nothing, then x
                        // 275 gives dx -25, shifts the content 25 px left and sets lastX to 275.
                        right = (absX > (moved ? 1 : 20));
                        boolean down = (absY > (moved ? 1 : 20));
                        // The content may move only while its right edge stays below the screen's
                        // minimum size, so it cannot slide right past rest.
                        if (right
                                && (layoutLeft.getRight() + dx) < DisplayUtils
                                        .getMinScreenSize(context)) {

                            // While a row is open, only that row may be dragged.
                            if (!CalllogTab.pendingDelete || CalllogTab.selectedPosition == (Integer) editImage.getTag()) {
                                layoutLeft.layout(layoutLeft.getLeft() + dx, layoutLeft.getTop(),
                                        layoutLeft.getRight() + dx, layoutLeft.getBottom());
                                if (!moved) {
                                    moved = true;
                                }
                            }
                        }

                        if (right) {
                            lastX = x;
                            lastY = y;
                            if (!moved) {
                                moved = true;
                            }
                        } else {
                            if (down) {
                                Log.i("abc", "-------item moving");
                            }
                        }
                    } else {
                        toDetailBtn.onTouchEvent(event);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    if (ignoreTouch)
                        return false;
                    setItemSelected(false);

                    Log.i("calllog", "ACTION_UP mFirstDownX " + downX + " width "
                            + (getScreenWidth() - maxSwipeOffset));
                    if (downX < getScreenWidth() - maxSwipeOffset) {

                        setItemSelected(false);

                        boolean hasDelButShow = false;
                        // Despite its name, this is a near-closed test. With a 720 px screen and a
                        // 150 px button, the division binds first and the limit is 720 - 50 = 670,
                        // so a right edge of 680 counts as near closed and 600 does not.
                        if (layoutLeft.getRight() > (DisplayUtils.getMinScreenSize(context) - getResources()
                                .getDimensionPixelSize(R.dimen.call_log_item_del_btn_width) / 3)) {
                            hasDelButShow = true;
                        }

                        Log.i("calllog", "ACTION_UP mHasMotionMove " + moved + " hasDelButShow "
                                + CalllogTab.pendingDelete);
                        if (moved) {
                            // With a row open, leaving the open row past the limit snaps it open
                            // again; any other case closes all open rows, clears the flag and
                            // posts 10014.
                            if (CalllogTab.pendingDelete) {
                                if (CalllogTab.selectedPosition == ((Integer) editImage.getTag()) && !hasDelButShow) {
                                    resetLeftView(true);
                                } else {
                                    resetOtherItems(true);
                                    CalllogTab.pendingDelete = false;
                                    handler.sendEmptyMessage(10014);
                                }
                            } else {
                                // With nothing open, a release near closed slides back; otherwise
                                // the row opens, becomes CalllogTab.selectedPosition and 10014 is
                                // posted.
                                if (hasDelButShow) {
                                    resetLeftView(false);
                                } else {
                                    showOnlyDelDetailBtn();
                                    CalllogTab.selectedPosition = ((Integer) editImage.getTag());
                                    handler.sendEmptyMessage(10014);
                                }
                            }
                            moved = false;
                        } else {
                            // A release without a drag is a tap: it closes the open rows if any,
                            // or else posts 10013 with this position, and both paths return false.
                            if (CalllogTab.pendingDelete) {
                                resetOtherItems(true);
                                handler.sendEmptyMessage(10014);
                                CalllogTab.pendingDelete = false;
                                return false;
                            } else {
                                Message msg = new Message();
                                Bundle data = new Bundle();
                                data.putInt("position", (Integer) editImage.getTag());
                                msg.what = 10013;
                                msg.setData(data);
                                handler.sendMessage(msg);
                                return false;
                            }
                        }
                    } else {
                        toDetailBtn.onTouchEvent(event);
                    }
                    break;

                case MotionEvent.ACTION_DOWN:

                    Log.i("abc", "-------item down");
                    downX = event.getX();

                    // A press on any row while another is open only closes the open rows.
                    // ignoreTouch then turns the rest of this gesture into a no-op, and returning
                    // true keeps those events coming here.
                    if (CalllogTab.selectedPosition != (Integer) editImage.getTag() && CalllogTab.pendingDelete) {
                        resetOtherItems(true);
                        CalllogTab.pendingDelete = false;
                        handler.sendEmptyMessage(10014);
                        ignoreTouch = true;
                        break;
                    } else {
                        ignoreTouch = false;
                    }

                    if (downX < getScreenWidth() - maxSwipeOffset) {
                        lastX = event.getX();
                        lastY = event.getY();
                        // The pressed highlight is shown only when no row is open.
                        if (CalllogTab.pendingDelete == false)
                            setItemSelected(true);
                    } else {
                        toDetailBtn.onTouchEvent(event);
                    }
                    break;

                // Settles the same way as a release, except that a cancelled press without a drag
                // slides the content back instead of counting as a tap.
                case MotionEvent.ACTION_CANCEL:

                    if (ignoreTouch)
                        return false;

                    setItemSelected(false);
                    boolean hasDelButShow = false;

                    if (layoutLeft.getRight() > (DisplayUtils.getMinScreenSize(context) - getResources()
                            .getDimensionPixelSize(R.dimen.call_log_item_del_btn_width) / 3)) {
                        hasDelButShow = true;
                    }

                    if (moved) {
                        if (CalllogTab.pendingDelete) {
                            if (CalllogTab.selectedPosition == ((Integer) editImage.getTag()) && !hasDelButShow) {
                                resetLeftView(true);
                            } else {
                                resetOtherItems(true);
                                handler.sendEmptyMessage(10014);
                                CalllogTab.pendingDelete = false;
                            }
                        } else {
                            if (hasDelButShow) {
                                resetLeftView(false);
                            } else {
                                showOnlyDelDetailBtn();
                                CalllogTab.selectedPosition = ((Integer) editImage.getTag());
                                handler.sendEmptyMessage(10014);
                            }
                        }
                        moved = false;
                    } else {
                        resetLeftView(false);
                    }

                    if (downX < getScreenWidth() - maxSwipeOffset) {
                        setItemSelected(false);
                    } else {
                        toDetailBtn.onTouchEvent(event);
                    }

                    Log.i("abc", "-------item cancel");

                    break;

                // Any other action lands here, including secondary pointer events because
                // getAction() keeps the pointer index bits; it closes the slide and clears the
                // highlight.
                default:

                    if (ignoreTouch) {
                        return false;
                    }

                    resetLeftView(false);
                    setItemSelected(false);
            }
            // Reached by every case that did not return early, so those events are reported as
            // handled.
            right = true;
        } else {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    // In edit mode a press only closes whatever row is open.
                    if (CalllogTab.pendingDelete) {
                        resetOtherItems(true);
                        handler.sendEmptyMessage(10014);
                        CalllogTab.pendingDelete = false;
                    }
                    break;
                default:
                    break;
            }
        }

        return right;
    }

    // 复位辅助函数
    public void resetLeftView(boolean toLeft) {
        delBtnShown = toLeft;
        Log.i("abc", "-------leftview.getright:" + layoutLeft.getRight());
        if (toLeft) {
            // pendingDelete is set before the first frame, so touches on other rows already treat
            // this row as open.
            CalllogTab.pendingDelete = true;
            targetDistance = DisplayUtils.getMinScreenSize(context) - getResources().getDimensionPixelSize(R.dimen.call_log_item_del_btn_width)
                    - layoutLeft.getRight();
            stepDistance = clampOffset(targetDistance);
            animHandler.sendEmptyMessage(1);

        } else {
            targetDistance = (DisplayUtils.getMinScreenSize(context) - layoutLeft.getRight());
            stepDistance = clampOffset(targetDistance);
            animHandler.sendEmptyMessage(0);
        }
        Log.i("abc", "----------------step:" + stepDistance);
    }

    private void setItemSelected(boolean bSelect) {
        if (bSelect) {
            setSelected(true);
        } else {

            setSelected(false);

        }
    }

    @SuppressWarnings("deprecation")
    private int getScreenWidth() {
        return ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getWidth();
    }

    /**
     * Turns a remaining distance into a per-frame step. Above 40, or at -40 and below, the step is
     * a fifth of the distance; from 11 to 40 it is 10; from -39 to -10 it is -10; values from -9
     * to 10 stay unchanged. Examples: 120 gives 24, 25 gives 10, -25 gives -10, -150 gives -30 and
     * 7 gives 7.
     */
    private int clampOffset(int value) {
        if (value > 40) {
            value = value / 5;
        } else if (value > 10) {
            value = 10;
        } else if ((value <= -10)) {
            if (value > -40) {
                value = -10;
            } else {
                value = value / 5;
            }
        }
        return value;
    }

    /**
     * Created during field initialisation, before the constructor body runs, so resetLeftView and
     * showIcon can use it any time after construction; this view is passed as both constructor
     * arguments.
     */
    private final CallLogItemView$AnimationWeakHandler animHandler = new CallLogItemView$AnimationWeakHandler(this, this);

}

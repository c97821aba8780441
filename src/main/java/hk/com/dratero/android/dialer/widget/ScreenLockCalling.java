/*
 * Incoming-call panel with accept and reject buttons plus two text options, an SMS reply and a
 * later reminder. init finds the child views, wires listeners and sizes the unlock view and both
 * buttons to a fixed fraction of screen width, and onAttachedToWindow fills the labels from string
 * resources. Taps on the two options go through a touch listener that restyles them while pressed
 * and, on release inside the view, reports the view id to both the reject listener and the int
 * callback; the accept and reject buttons report through click events instead. Both listeners must
 * be set before any tap, as neither is null-checked.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.graphics.DisplayUtils;
import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.IntChangeListener;
import hk.com.dratero.android.dialer.contacts.OnBackListener;

public class ScreenLockCalling extends LinearLayout  implements View.OnClickListener, View.OnTouchListener{

	private LinearLayout smsReplyLayout;
	private LinearLayout reminderLaterLayout;
	private TextView smsText;
	private TextView reminderText;
	
	private ImageView telPhoneImageOne;
	private ImageView telPhoneImageTwo;
	
	/**
	 * Receives ids of the reject-like actions: hang-up and the two text options.
	 */
	private OnBackListener rejectCallback;
	private LinearLayout acceptButton;
	private LinearLayout hangUpButton;
	private FmUnlockView unlockView;
	private TextView answerSlideView;
	private TextView hangUpSlideView;
	/**
	 * Receives the id of every action, accept included.
	 */
	private IntChangeListener callback;
	
	private Typeface typeface;
	
	public ScreenLockCalling(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public ScreenLockCalling(Context context) {
		super(context);
		
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
	
	/**
	 * Runs after inflation, so every looked-up id must exist among the children.
	 */
	public void init() {
		typeface = DisplayUtils.getLightTypeface(getContext());
		smsReplyLayout = (LinearLayout) findViewById(R.id.sms_reply);
		reminderLaterLayout =(LinearLayout) findViewById(R.id.reminder_later);
		smsText = (TextView) findViewById(R.id.sms_text);
		reminderText = (TextView) findViewById(R.id.reminder_text);
		telPhoneImageOne =(ImageView) findViewById(R.id.tel_phone_img_one);
		telPhoneImageTwo =(ImageView) findViewById(R.id.tel_phone_img_two);
		acceptButton = (LinearLayout) findViewById(R.id.accept_btn);
		hangUpButton = (LinearLayout) findViewById(R.id.haunup_btn);
		answerSlideView = (TextView) findViewById(R.id.answer_sild_view);
		hangUpSlideView = (TextView) findViewById(R.id.haunup_slid_view);
		answerSlideView.setTypeface(typeface);
		hangUpSlideView.setTypeface(typeface);
		unlockView = (FmUnlockView) findViewById(R.id.sild_unlock_view);
		smsReplyLayout.setOnTouchListener(this);
		reminderLaterLayout.setOnTouchListener(this);
		acceptButton.setOnClickListener(this);
		hangUpButton.setOnClickListener(this);
		// Height as a ratio of screen width; on a 1080 px wide screen each of the three views gets
		// 222 px, 222.75 truncated.
		double w = 0.20625;
		int width = getResources().getDisplayMetrics().widthPixels;
		int height = (int) (w * width);
		// The params objects are edited in place without setLayoutParams; the new heights take
		// effect when the views are next laid out.
		LayoutParams ulp = (LayoutParams) unlockView.getLayoutParams();
		ulp.height = height;
		
		LayoutParams alp = (LayoutParams) acceptButton.getLayoutParams();
		alp.height = height;
		
		LayoutParams hlp = (LayoutParams) hangUpButton.getLayoutParams();
		hlp.height =height;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true below consumes the down, which lets this listener see the move, up and
		// cancel that follow.
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setViewChange(v.getId(), true);
			break;
		case MotionEvent.ACTION_UP:
			setViewChange(v.getId(), false);
			// Counts as a tap only if the finger lifts within the view's bounds; lifting outside
			// just restores the normal look.
			if (event.getX() >= 0 && event.getX() < v.getWidth()
					&& event.getY() >= 0 && event.getY() < v.getHeight()) {
				// Here the reject listener is told before the callback, the reverse of the hang-up
				// click order below.
				rejectCallback.onBack(v.getId());
				callback.onChanged(v.getId());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			setViewChange(v.getId(), false);
			break;
		}
		return true;
	}
	
	/**
	 * Swaps text colour, icon and background between pressed and normal looks; ids other than the
	 * two options are ignored.
	 */
	public void setViewChange(int id, boolean isDown) {
		if (id == R.id.sms_reply) {
			if (isDown) {
				smsText.setTextColor(Color.WHITE);
				telPhoneImageOne.setBackgroundResource(R.drawable.pic_btn_hangup_white);
				smsReplyLayout.setBackgroundResource(R.drawable.bg_sms_btn_pressed);
			} else {
				smsText.setTextColor(Color.BLACK);
				telPhoneImageOne.setBackgroundResource(R.drawable.pic_btn_hangup_black);
				smsReplyLayout.setBackgroundResource(R.drawable.bg_sms_btn_normal);
			}
		} else if(id == R.id.reminder_later){
			if (isDown) {
				reminderText.setTextColor(Color.WHITE);
				telPhoneImageTwo.setBackgroundResource(R.drawable.pic_btn_hangup_white);
				reminderLaterLayout.setBackgroundResource(R.drawable.bg_sms_btn_pressed);
			} else {
				reminderText.setTextColor(Color.BLACK);
				telPhoneImageTwo.setBackgroundResource(R.drawable.pic_btn_hangup_black);
				reminderLaterLayout.setBackgroundResource(R.drawable.bg_sms_btn_normal);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Accept reaches only the callback, while hang-up reaches both listeners.
		if (id == R.id.accept_btn) {
			callback.onChanged(id);
		} else if (id == R.id.haunup_btn) {
			callback.onChanged(id);
			rejectCallback.onBack(id);
		}
	}
	
	public void setCallback(IntChangeListener service){
		this.callback = service;
	}
	
	public void setOnRejectback(OnBackListener back) {
		this.rejectCallback = back;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Labels are set on each attach from string resources rather than at inflation.
		answerSlideView.setText(getContext().getResources().getString(R.string.ed_answer));
		hangUpSlideView.setText(getContext().getResources().getString(R.string.ed_reject));
		smsText.setText(getContext().getResources().getString(R.string.ed_sms_reply));
		reminderText.setText(getContext().getResources().getString(R.string.ed_reminder_alter));
	}
	
}

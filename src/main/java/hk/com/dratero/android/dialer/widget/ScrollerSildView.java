/*
 * Container for the incoming-call screen that chooses, on attach, between a slide-to-answer panel
 * and the bottom button content from a stored lock preference. It registers itself as the reject
 * listener of its embedded call panel, so hang-up and both text options there set a flag here. It
 * also offers dip2px for converting density-independent pixels to pixels.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.AppUtils;
import hk.com.dratero.android.dialer.contacts.OnBackListener;

public class ScrollerSildView  extends RelativeLayout implements OnBackListener{
	
	private  Scroller scroller;
	private ImageView callIcon;
	private RelativeLayout slideToCalling;
	private LinearLayout bottomContent;
	private LinearLayout hidSlideLayout;
	private LinearLayout slideLayout;
	private ScreenLockCalling lockCalling;
	private final String TAG = "ScrollerSildView";
	
	private boolean locked = false;
	private final int minOffset = 0;
	private final int maxOffset = 0;
	private boolean hangUpPressed = false;
	
	public ScrollerSildView(Context context) {
		super(context);	
	}

	public ScrollerSildView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
	
	/**
	 * Runs after inflation; the call panel with id screen_lock_call must be among the children,
	 * since it is used at once.
	 */
	public void init() {
		scroller = new Scroller(this.getContext());
		callIcon = (ImageView) findViewById(R.id.sild_call);
		slideToCalling = (RelativeLayout) findViewById(R.id.sild_to_calling);
		bottomContent = (LinearLayout) findViewById(R.id.bottom_content_layout);
		hidSlideLayout = (LinearLayout) findViewById(R.id.hid_sild_layout);
		lockCalling = (ScreenLockCalling) findViewById(R.id.screen_lock_call);
		lockCalling.setOnRejectback(this);
		slideLayout = (LinearLayout) findViewById(R.id.aa);
		String model = Build.MODEL;
		if (model.equals("HTC 802w")) {
			final int pr=getResources().getDimensionPixelSize(R.dimen.fm_unlock_phone_padding_right);
			final int pl=getResources().getDimensionPixelSize(R.dimen.fm_unlock_phone_padding_left);
			final int bpl=getResources().getDimensionPixelSize(R.dimen.fm_unlock_btn_padding_left);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Read on each attach with false as the default, so the bottom content shows when the
		// preference is absent.
		locked = AppUtils.getBooleanPref(getContext(), "is_lock", false);
		if (locked) {
			slideToCalling.setVisibility(View.VISIBLE);
			bottomContent.setVisibility(View.GONE);
		} else {
			slideToCalling.setVisibility(View.GONE);
			bottomContent.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	public void computeScroll() {
		super.computeScroll();
	}
	
	/**
	 * Adds 0.5 before truncating to round to the nearest pixel: 10 dp at density 2.75 gives 27.5 +
	 * 0.5 = 28.
	 */
	public  int dip2px(Context context, float dpValue) {  
		  final float scale = context.getResources().getDisplayMetrics().density;  
		  return  (int) (dpValue * scale + 0.5f);  
		} 

	@Override
	public void onBack(int into) {
		if (into == R.id.haunup_btn 
				|| into == R.id.sms_reply
				|| into == R.id.reminder_later) {
			hangUpPressed = true;
		}	
	}

}

package cn.belrotor.ioslikeui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the settings screens: a navigation bar with the title, a return (left) button and a
 * right button, above a scrolling column the subclass fills from initContent. Views may be put on
 * named levels, of which showViewVisible shows one at a time; addLinearView puts a view in a
 * column that does not scroll (for grids and lists that scroll themselves).
 */
public abstract class AbsSettingsActivity extends MultiLanguageBaseActivity implements View.OnClickListener {

	private View navigationBar;
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	private View leftArrow;
	private IosLikeScrollView scrollView;
	private LinearLayout contentView;
	private LinearLayout linearContainer;
	private View.OnClickListener leftListener;
	private View.OnClickListener rightListener;

	/** Views put on a named level, by level. */
	private final Map levelViews = new HashMap();
	/** Levels whose views are in the non-scrolling column. */
	private final List linearLevels = new ArrayList();

	private final SettingsHandler handler = new SettingsHandler(this);
	private final BroadcastReceiver statusChangeReceiver = new StatusChangeReceiver(handler);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen draws its own navigation bar in place of the window title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutRes.settingsActivity);
		navigationBar = findViewById(IdRes.navigationBar);
		titleView = (TextView) findViewById(IdRes.leftLabel);
		leftButton = (Button) findViewById(IdRes.leftButton);
		rightButton = (Button) findViewById(IdRes.rightButton);
		leftArrow = findViewById(IdRes.leftArrow);
		scrollView = (IosLikeScrollView) findViewById(IdRes.scrollView);
		contentView = (LinearLayout) findViewById(IdRes.settingsMain);
		linearContainer = (LinearLayout) findViewById(IdRes.linearContainer);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.INVISIBLE);
		titleView.setText(getTitle());

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		filter.addAction("android.intent.action.SIM_STATE_CHANGED");
		filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		filter.addAction("android.nfc.action.ADAPTER_STATE_CHANGED");
		registerReceiver(statusChangeReceiver, filter);

		initContent();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(statusChangeReceiver);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Fills the screen: called once from onCreate, after the frame is in place.
	 */
	protected abstract void initContent();

	/**
	 * The left button finishes the screen unless a listener was given for it; the right button
	 * runs its listener.
	 */
	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			if (leftListener != null) {
				leftListener.onClick(v);
			} else {
				finish();
			}
		} else if (v == rightButton) {
			if (rightListener != null) {
				rightListener.onClick(v);
			}
		}
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void addView(View view) {
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void addView(View view, ViewGroup.LayoutParams params) {
		contentView.addView(view, params);
	}

	/**
	 * Adds view to the scrolling column on the given level.
	 */
	public void addView(View view, String level) {
		addView(view);
		putOnLevel(view, level);
	}

	/**
	 * Adds view to the column that does not scroll, which then takes the screen in place of the
	 * scrolling one.
	 */
	public void addLinearView(View view) {
		linearContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		linearContainer.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
	}

	public void addLinearView(View view, ViewGroup.LayoutParams params) {
		linearContainer.addView(view, params);
		linearContainer.setVisibility(View.VISIBLE);
		scrollView.setVisibility(View.GONE);
	}

	/**
	 * Adds view to the non-scrolling column on the given level; it shows only with that level.
	 */
	public void addLinearView(View view, String level) {
		linearContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		putOnLevel(view, level);
		if (!linearLevels.contains(level)) {
			linearLevels.add(level);
		}
		view.setVisibility(View.GONE);
	}

	private void putOnLevel(View view, String level) {
		List views = (List) levelViews.get(level);
		if (views == null) {
			views = new ArrayList();
			levelViews.put(level, views);
		}
		views.add(view);
	}

	/**
	 * Shows the views of level and hides those of every other level; views added without a
	 * level are not touched. The column that holds the level is the one shown.
	 */
	public void showViewVisible(String level) {
		for (Object entry : levelViews.entrySet()) {
			Map.Entry e = (Map.Entry) entry;
			int visibility = e.getKey().equals(level) ? View.VISIBLE : View.GONE;
			for (Object view : (List) e.getValue()) {
				((View) view).setVisibility(visibility);
			}
		}
		boolean linear = linearLevels.contains(level);
		linearContainer.setVisibility(linear ? View.VISIBLE : View.GONE);
		scrollView.setVisibility(linear ? View.GONE : View.VISIBLE);
		if (!linear) {
			scrollView.scrollTo(0, 0);
		}
	}

	/**
	 * Fades the content in, after showViewVisible switched levels.
	 */
	public void prepareAnim() {
		AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
		fade.setDuration(250);
		View content = linearContainer.getVisibility() == View.VISIBLE ? linearContainer : scrollView;
		content.startAnimation(fade);
	}

	/**
	 * Shows or hides the return arrow and left button.
	 */
	public void enableReturnButton(boolean enabled) {
		int visibility = enabled ? View.VISIBLE : View.INVISIBLE;
		leftButton.setVisibility(visibility);
		leftArrow.setVisibility(visibility);
	}

	public void enableLeftButton(boolean enabled, String text, View.OnClickListener listener) {
		enableReturnButton(enabled);
		setLeftButtonText(text);
		leftListener = listener;
	}

	public void enableRightButton(boolean enabled, String text, View.OnClickListener listener) {
		rightButton.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
		setRightButtonText(text);
		rightListener = listener;
	}

	public void setLeftButtonText(String text) {
		leftButton.setText(text);
	}

	public void setRightButtonText(String text) {
		rightButton.setText(text);
	}

	public Button getRightButton() {
		return rightButton;
	}

	public void setHeaderColor(int color) {
		navigationBar.setBackgroundColor(color);
	}

	/*
	 * SettingsHandler calls these when the network, SIM, airplane mode or NFC state changes; each
	 * asks the status bar to show the new state.
	 */
	protected void refreshNetworkStatus() {
		sendUpdateBroadcast();
	}

	protected void refreshSimCardStatus() {
		sendUpdateBroadcast();
	}

	protected void refreshFlyModel() {
		sendUpdateBroadcast();
	}

	protected void refreshNfcStatus() {
		sendUpdateBroadcast();
	}

	/**
	 * Turns a state broadcast into the SettingsHandler message for it (100 network, 101 SIM,
	 * 102 airplane mode, 103 NFC).
	 */
	static final class StatusChangeReceiver extends BroadcastReceiver {
		private final SettingsHandler handler;

		StatusChangeReceiver(SettingsHandler handler) {
			this.handler = handler;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
				handler.sendEmptyMessage(100);
			} else if ("android.intent.action.SIM_STATE_CHANGED".equals(action)) {
				handler.sendEmptyMessage(101);
			} else if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
				handler.sendEmptyMessage(102);
			} else if ("android.nfc.action.ADAPTER_STATE_CHANGED".equals(action)) {
				handler.sendEmptyMessage(103);
			}
		}
	}
}

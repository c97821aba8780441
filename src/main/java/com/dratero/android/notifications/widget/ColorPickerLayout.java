/*
 * Colour editor for the custom status-bar colour that keeps a picker view, a preview swatch and
 * red, green, blue and hex text fields in step. The constructor takes the App from a
 * StatusColorSettingsActivity context. onFinishInflate looks up the children, gives all four
 * fields the shared focus listener and seeds the picker with the stored colour. applyRgbInput and
 * applyHexInput each read one form of input and rewrite the picker, the preview and the other
 * form. The listener and watcher objects are created per instance, each holding a reference back
 * to this layout.
 */
package com.dratero.android.notifications.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.config.App;
import com.dratero.android.notifications.settings.StatusColorSettingsActivity;

public class ColorPickerLayout extends LinearLayout {

	ColorPickerView picker = null;
	View previewView = null;
	App app = null;
	View pickerPanel = null;
	StatusColorSettingsActivity settingsActivity = null;
	EditText redInput = null;
	EditText greenInput = null;
	EditText blueInput = null;
	EditText hexInput = null;

	ColorChangeListener colorChangedListener = new ColorPickerCallback(this);
	OnClickListener previewClickListener = new ConfirmColorClickListener(this);
	ColorFieldWatcher hexWatcher = new HexWatcher(this);
	ColorFieldWatcher rgbWatcher = new RgbWatcher(this);
	OnFocusChangeListener focusListener = new ColorFieldFocusListener(this);

	public ColorPickerLayout(Context context) {
		this(context, null);
	}

	public ColorPickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// app is set only when hosted by StatusColorSettingsActivity, and onFinishInflate reads it
		// unconditionally.
		if (context instanceof StatusColorSettingsActivity) {
			settingsActivity = (StatusColorSettingsActivity) context;
			app = settingsActivity.getApp();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.picker = (ColorPickerView) findViewById(ViewIds.color_picker);
		this.previewView = findViewById(ViewIds.color_preview);
		this.redInput = (EditText) findViewById(ViewIds.color_red);
		this.greenInput = (EditText) findViewById(ViewIds.color_green);
		this.blueInput = (EditText) findViewById(ViewIds.color_blue);
		this.hexInput = (EditText) findViewById(ViewIds.color_hex);

		this.redInput.setOnFocusChangeListener(focusListener);
		this.greenInput.setOnFocusChangeListener(focusListener);
		this.blueInput.setOnFocusChangeListener(focusListener);
		this.hexInput.setOnFocusChangeListener(focusListener);

		this.picker.setOnColorChangedListener(this.colorChangedListener);
		this.picker.setColor(this.app.getCustomStatusBarColor(), true);
		this.previewView.setOnClickListener(this.previewClickListener);
	}

	/**
	 * Empty fields count as 0, and each channel is clamped, so "300", "-5" and "" give 255, 0, 0.
	 * Non-numeric text makes Integer.parseInt throw NumberFormatException.
	 */
	public void applyRgbInput() {
		String sR = this.redInput.getText().toString();
		int r = !TextUtils.isEmpty(sR) ? Integer.parseInt(sR) : 0;
		String sG = this.greenInput.getText().toString();
		int g = !TextUtils.isEmpty(sG) ? Integer.parseInt(sG) : 0;
		String sB = this.blueInput.getText().toString();
		int b = !TextUtils.isEmpty(sB) ? Integer.parseInt(sB) : 0;
		int color = Color.argb(255, clampChannel(r), clampChannel(g), clampChannel(b));
		this.picker.setColor(color);
		this.previewView.setBackgroundColor(color);
		// With alpha 255, toHexString always yields eight digits starting "ff", so dropping two
		// leaves RRGGBB: (255, 0, 0) gives "ffff0000" and then "ff0000".
		this.hexInput.setText(Integer.toHexString(color).substring(2));
	}

	public void applyHexInput() {
		String sC = this.hexInput.getText().toString();
		// Empty text counts as 0. Text that is not hex or exceeds the int range makes parseInt
		// throw NumberFormatException.
		int color = !TextUtils.isEmpty(sC) ? Integer.parseInt(sC, 16) : 0;
		// Forces opaque alpha so only the low 24 bits count: "1a2b3c" gives red 26, green 43, blue
		// 60.
		color = Color.argb(255, Color.red(color), Color.green(color), Color.blue(color));
		this.picker.setColor(color);
		this.previewView.setBackgroundColor(color);
		this.redInput.setText(Integer.toString(Color.red(color)));
		this.greenInput.setText(Integer.toString(Color.green(color)));
		this.blueInput.setText(Integer.toString(Color.blue(color)));
	}

	/**
	 * Limits a channel to 0..255, for example 300 becomes 255 and -5 becomes 0.
	 */
	private static int clampChannel(int value) {
		return Math.max(0, Math.min(255, value));
	}

}

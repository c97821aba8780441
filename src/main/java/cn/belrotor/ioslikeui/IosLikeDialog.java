/*
 * Shows an iOS-style alert as an Android Dialog whose settings live in a DialogConfig. The public
 * setters only write config fields. onCreate reads them once to inflate a row or stacked layout,
 * fill in the title and the message or custom view, and create up to four buttons with fixed ids.
 * Button placement needs the measured size of the button bar, so layoutButtons handles it
 * separately and returns without changes until the bar has a non-zero size. Each button's click
 * handler calls the matching config listener and then dismisses the dialog. Setter calls made
 * after onCreate change the config but not views that are already built.
 */
package cn.belrotor.ioslikeui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.belrotor.ioslikeui.graphics.DisplayUtils;

public class IosLikeDialog extends Dialog {

	/**
	 * A button field stays null unless its visible flag was set when onCreate ran. layoutButtons
	 * and findLongestButtonId test for null to skip that button.
	 */
	private Button buttonFirst;
	private Button buttonSecond;
	private Button buttonThird;
	private TextView titleView;
	private TextView messageView;
	private ImageView iconView;
	private FrameLayout contentContainer;
	private RelativeLayout buttonBar;
	/**
	 * When non-null, the back key sets it to the opposite of toggleChecked before dismissing the
	 * dialog.
	 */
	private IosLikeToggleButton toggleButton = null;
	/**
	 * Counts the buttons created by onCreate. layoutButtons uses it to split the row width and to
	 * decide whether to draw the middle divider.
	 */
	private int buttonCount = 0;
	/**
	 * contentWidth and contentHeight hold the button bar's measured size in pixels, as read at the
	 * start of layoutButtons.
	 */
	private int contentWidth = 0;
	private int contentHeight = 0;
	private LinearLayout backgroundLayout;
	/**
	 * While true, the back key is consumed and the dialog stays open.
	 */
	private boolean dismissBlocked = false;
	/**
	 * Static, so all dialogs share one typeface. Each constructor call reloads it.
	 */
	private static Typeface typeface;		
	/**
	 * Package-visible so that the button listener classes can read the configured listeners.
	 */
	DialogConfig config;
	private Button buttonFourth;

	private Context context;

	private final int theme;

	// 1: buttons in a row, 2: buttons stacked
	private int buttonLayout;

	/**
	 * The inflated root view. It is null until onCreate runs, and the builder's animations target
	 * it.
	 */
	View rootView;

	private boolean toggleChecked;

	public IosLikeDialog(Context context, int theme, int buttonLayout) {
		super(context, theme);
		config = new DialogConfig(context);
		this.context = context;
		this.theme = theme;
		this.buttonLayout = buttonLayout;
		typeface = DisplayUtils.getRegularTypeface(this.context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Compact mode overrides the constructor's layout choice before inflation, so the stacked
		// layout is never inflated in compact mode.
		if(config.compactLayout) {
			buttonLayout = 1;
		}
		if(buttonLayout == 1) {
			rootView = getLayoutInflater().inflate(LayoutRes.dialogRow, null);
		}else {
			rootView = getLayoutInflater().inflate(LayoutRes.dialogStacked, null);
		}
		setContentView(rootView);
		// Reset so that the count reflects only the buttons created in this pass.
		buttonCount = 0;
		setOnShowListener(new DialogShowListener(this));
		setOnDismissListener(new DialogDismissListener(this));
		titleView = (TextView) findViewById(IdRes.title);
		backgroundLayout = (LinearLayout) findViewById(IdRes.background);
		// Applies the configured alpha (0 to 255) to the dialog's background drawable.
		backgroundLayout.getBackground().setAlpha(config.backgroundAlpha);
		if(titleView != null) {
			// A title resource id above 0 takes precedence over the plain title text.
			if(config.titleResId > 0) {
				titleView.setText(config.titleResId);
			}else {
				titleView.setText(config.title);				
			}
			// The title is drawn with fake bold on top of the regular typeface.
			titleView.getPaint().setFakeBoldText(true);
			titleView.setTypeface(typeface);
		}
		contentContainer = (FrameLayout) findViewById(IdRes.content);
		// With no title text and no title id, the title is hidden. The content area then gets a
		// minimum height of 120 dp and is centered with wrap-content size.
		if(TextUtils.isEmpty(config.title) && config.titleResId <=0) {
			titleView.setVisibility(View.GONE);
			int height = dpToPx(context,120);
			contentContainer.setMinimumHeight(height);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			contentContainer.setLayoutParams(params);
		}
		if(contentContainer != null) {
			// Clears any views the inflated layout placed in the container before adding the
			// custom view or message content.
			contentContainer.removeAllViews();
			if(config.customView != null) {
				WindowManager w = getWindow().getWindowManager();
				Display d = w.getDefaultDisplay();
				// Exactly 120 is read as the dp default. Any other value is taken as pixels.
				if(config.customHeight != 120) {
					// Caps pixel heights of 100 or more at half the display height. For example,
					// on a 1920 px display 1500 becomes 960, while 80 stays 80.
					if(config.customHeight >=100 && config.customHeight >= (int)(d.getHeight() * 0.5f)) {
						config.customHeight = (int)(d.getHeight() * 0.5f);
					}
				}else {
					// Converts the dp default to pixels. At density 3.0, 120 dp becomes 360 px.
					// The result is written back into config.
					config.customHeight = dpToPx(context,config.customHeight);
				}
				// The custom view fills the container's width and uses the computed pixel height.
				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,config.customHeight);
				contentContainer.addView(config.customView,params);
			}else {
				LinearLayout content = null;
				// Compact mode inflates a different content layout. The message and icon lookups
				// below still expect the same ids in both layouts.
				if(config.compactLayout) {
					content = (LinearLayout) View.inflate(getContext(), LayoutRes.compactContent, null);
				}else {
					content = (LinearLayout) View.inflate(getContext(), LayoutRes.content, null);
				}
				messageView = (TextView) content.findViewById(IdRes.message);
				if (messageView != null){
					messageView.setTypeface(typeface);
					// A message resource id above 0 takes precedence over the plain message text.
					if(config.messageResId > 0) {
						messageView.setText(config.messageResId);
					}else {
						messageView.setText(config.message);						
					}
					WindowManager w = getWindow().getWindowManager();
					Display d = w.getDefaultDisplay();
					// A non-zero height is in pixels, and values of 100 or more are capped at 80
					// percent of the display height. On a 1920 px display, 1800 becomes 1536.
					if(config.messageHeight != 0) {
						if(config.messageHeight >=100 && config.messageHeight >= (int)(d.getHeight() * 0.8f)) {
							config.messageHeight = (int)(d.getHeight() * 0.8f);
						}
						// An empty message becomes INVISIBLE rather than GONE, so the fixed height
						// still reserves its space.
						if(messageView.getText().length() <=0) {
							messageView.setVisibility(View.INVISIBLE);
						}
						messageView.setHeight(config.messageHeight);
					}
					messageView.setGravity(config.messageGravity);
				}
				iconView = (ImageView) content.findViewById(IdRes.icon);
				if(iconView != null) {
					if(config.iconResId > 0) {
						iconView.setImageResource(config.iconResId);
					}
					// The icon view is removed rather than hidden, so it takes no space in the
					// content layout.
					if(!config.iconVisible) {
						content.removeView(iconView);
					}
				}
				contentContainer.addView(content);	
			}
		}
		buttonBar = (RelativeLayout)findViewById(IdRes.buttons);
		// When the layout has no content container, the title gets 15 dp of top and bottom margin
		// instead.
		if(contentContainer == null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, dpToPx(context,15), 0, dpToPx(context,15));
			titleView.setLayoutParams(params);
		}
		// Buttons are created in order first, second, third, fourth with ids 4097 to 4100.
		// layoutButtons refers to these ids in RelativeLayout rules, and findLongestButtonId uses
		// 0 to mean "none", so the ids must stay distinct and positive.
		if(config.firstButtonVisible) {
			buttonFirst = new Button(getContext());
			if(buttonFirst != null) {
				buttonFirst.setId(4097);
				buttonFirst.setText(config.firstButtonText);
				buttonFirst.setTextColor(config.firstButtonTextColor);
				buttonFirst.setTextSize(config.buttonTextSize);
				buttonFirst.setTypeface(typeface);
				buttonFirst.setBackgroundResource(config.firstButtonBackground);
				// Each button background also takes the configured alpha, so it fades with the
				// dialog background.
				buttonFirst.getBackground().setAlpha(config.backgroundAlpha);
				// The handler calls config.firstButtonListener and then dismisses the dialog.
				buttonFirst.setOnClickListener(new FirstButtonListener(this));
				buttonBar.addView(buttonFirst);
				buttonCount++;
			}
		}
		// The second button is created only outside compact mode.
		if(!config.compactLayout) {
			if(config.secondButtonVisible) {
				buttonSecond = new Button(getContext());
				if(buttonSecond != null) {
					buttonSecond.setId(4098);
					buttonSecond.setText(config.secondButtonText);
					buttonSecond.setTextColor(config.secondButtonTextColor);	
					buttonSecond.setTextSize(config.buttonTextSize);
					buttonSecond.setBackgroundResource(config.secondButtonBackground);
					buttonSecond.setTypeface(typeface);
					buttonSecond.getBackground().setAlpha(config.backgroundAlpha);
					buttonSecond.setOnClickListener(new SecondButtonListener(this));
					buttonBar.addView(buttonSecond);
					buttonCount++;
				}
			}
		}
		if(config.thirdButtonVisible) {
			buttonThird = new Button(getContext());
			if(buttonThird != null) {
				buttonThird.setId(4099);
				buttonThird.setText(config.thirdButtonText);
				buttonThird.setTextColor(config.thirdButtonTextColor);
				buttonThird.setTextSize(config.buttonTextSize);
				buttonThird.setTypeface(typeface);
				buttonThird.setBackgroundResource(config.thirdButtonBackground);
				buttonThird.getBackground().setAlpha(config.backgroundAlpha);
				buttonThird.setOnClickListener(new ThirdButtonListener(this));
				buttonBar.addView(buttonThird);
				buttonCount++;
			}
		}
		if(config.fourthButtonVisible) {
			buttonFourth = new Button(getContext());
			if(buttonFourth != null) {
				buttonFourth.setId(4100);
				buttonFourth.setText(config.fourthButtonText);
				buttonFourth.setTextColor(config.fourthButtonTextColor);
				buttonFourth.setTextSize(config.buttonTextSize);
				buttonFourth.setTypeface(typeface);
				buttonFourth.setBackgroundResource(config.fourthButtonBackground);
				buttonFourth.getBackground().setAlpha(config.backgroundAlpha);
				buttonFourth.setOnClickListener(new FourthButtonListener(this));
				buttonBar.addView(buttonFourth);
				buttonCount++;
			}
		}
	}



	/**
	 * Rounds dp times screen density to the nearest pixel for non-negative input. At density 2.75,
	 * 1 dp gives 2.75 + 0.5 = 3.25, which truncates to 3.
	 */
	private int dpToPx(Context context,int dp){
		return (int)(context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}

	// every button is compared with the longest text length found so far
	private int findLongestButtonId() {
		// Returns 0 when no button exists. Because the comparison is strict, ties keep the earlier
		// button. For example, first "OK" (2) and third "Cancel" (6) return 4099.
		int id = 0;
		int length = 0;
		if (buttonFirst!=null) {
			id = buttonFirst.getId();
			length = buttonFirst.getText().length();
		}
		if (buttonSecond!=null && buttonSecond.getText().length()>length) {
			id = buttonSecond.getId();
			length = buttonSecond.getText().length();
		}
		if (buttonThird!=null && buttonThird.getText().length()>length) {
			id = buttonThird.getId();
			length = buttonThird.getText().length();
		}
		if (buttonFourth!=null && buttonFourth.getText().length()>length) {
			id = buttonFourth.getId();
		}
		return id;
	}

	public void layoutButtons() {
		// These are measured sizes, which are 0 before the first layout pass. For that reason this
		// method must run after the dialog has been laid out.
		contentWidth = buttonBar.getWidth();
		contentHeight = buttonBar.getHeight();

		// With an unmeasured bar or no buttons, nothing is placed.
		if ((contentWidth > 0) && (contentHeight > 0) && (buttonCount > 0)) {
			// Exactly two buttons in the row layout get a vertical divider between them.
			if ((buttonCount > 1) && (buttonCount == 2) && (buttonLayout != 2)) {
				View divider1 = new View(context);
				// The divider is 1 dp wide, as tall as the bar, and centered in the bar.
				RelativeLayout.LayoutParams divider1Params = new RelativeLayout.LayoutParams(dpToPx(context,1), contentHeight);
				divider1Params.addRule(RelativeLayout.CENTER_IN_PARENT);
				divider1.setLayoutParams(divider1Params);
				divider1.setBackgroundColor(context.getResources().getColor(ColorRes.divider));
				buttonBar.addView(divider1);
			}

			int buttonHeight;
			int buttonWidth;

			buttonHeight = contentHeight;

			// The row layout splits the width evenly with integer division. For example, 1000 px
			// for 3 buttons gives 333 px each, and the leftover 1 px is unused. The stacked layout
			// gives each button the full width.
			if (buttonLayout == 1) {
				buttonWidth = contentWidth / buttonCount;
			} else {
				buttonWidth = contentWidth;
			}

			// The other buttons align their top and bottom edges with the button that has the
			// longest text.
			int longestButtonId = findLongestButtonId();

			// In compact mode the third button sits on the left and the first button is placed to
			// its right.
			if(config.compactLayout) {
				if(config.thirdButtonVisible) {
					RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
					lp3.addRule(RelativeLayout.CENTER_VERTICAL);
					if (buttonThird.getId()!=longestButtonId && longestButtonId > 0) {
						lp3.addRule(RelativeLayout.ALIGN_TOP, longestButtonId);
						lp3.addRule(RelativeLayout.ALIGN_BOTTOM, longestButtonId);
					}

					if ((buttonCount > 1) && (buttonLayout == 1)) {
						// On API levels above 10 the left button gets the start drawable; on older
						// levels it gets the end drawable.
						if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
							buttonThird.setBackgroundResource(DrawableRes.dialogButtonStart);
						}else {
							buttonThird.setBackgroundResource(DrawableRes.dialogButtonEnd);							
						}

					} else {
						// Stacked branch: this button gets the stacked background and a 1 dp
						// horizontal divider directly below it.
						if ((buttonCount > 1) && (buttonLayout == 2)) {
							buttonThird.setBackgroundResource(DrawableRes.dialogButtonStacked);
							View divider = new View(context);
							RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(contentWidth,dpToPx(context,1));
							dividerParams.addRule(RelativeLayout.BELOW, buttonThird.getId());
							divider.setLayoutParams(dividerParams);
							divider.setBackgroundColor(context.getResources().getColor(ColorRes.divider));
							buttonBar.addView(divider);						
						}
					}
					buttonThird.setLayoutParams(lp3);
				}
				if(config.firstButtonVisible) {
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
					lp1.addRule(RelativeLayout.CENTER_VERTICAL);
					// Only when a third button exists is the first button moved to its right and
					// given bold text and the edge drawable.
					if(buttonThird != null) {
						lp1.addRule(RelativeLayout.RIGHT_OF, buttonThird.getId());
						buttonFirst.getPaint().setFakeBoldText(true);
						if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
							buttonFirst.setBackgroundResource(DrawableRes.dialogButtonEnd);
						}else {
							buttonFirst.setBackgroundResource(DrawableRes.dialogButtonStart);
						}
					}

					if (buttonFirst.getId()!=longestButtonId && longestButtonId > 0) {
						lp1.addRule(RelativeLayout.ALIGN_TOP, longestButtonId);
						lp1.addRule(RelativeLayout.ALIGN_BOTTOM, longestButtonId);
					}

					buttonFirst.setLayoutParams(lp1);
				}
				
			}else {
				
				// Non-compact mode: each visible button is anchored to the nearest earlier button
				// that exists.
				if (config.firstButtonVisible) {
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);

					if (buttonLayout == 1) {
					}
					// Edge alignment to the longest button applies only to the row layout.
					if (buttonFirst.getId()!=longestButtonId && longestButtonId > 0 && buttonLayout == 1) {
						lp1.addRule(RelativeLayout.ALIGN_TOP, longestButtonId);
						lp1.addRule(RelativeLayout.ALIGN_BOTTOM, longestButtonId);
					}

					// In a multi-button row the first button is the leftmost and gets the start
					// drawable on API levels above 10.
					if ((buttonCount > 1) && (buttonLayout == 1)) {
						if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
							buttonFirst.setBackgroundResource(DrawableRes.dialogButtonStart);
						}else {
							buttonFirst.setBackgroundResource(DrawableRes.dialogButtonEnd);							
						}

					} else {
						// When stacked, a 1 dp full-width divider is added below the first button.
						if ((buttonCount > 1) && (buttonLayout == 2)) {
							buttonFirst.setBackgroundResource(DrawableRes.dialogButtonStacked);
							View divider = new View(context);
							RelativeLayout.LayoutParams dividerParams = new RelativeLayout.LayoutParams(contentWidth,dpToPx(context,1));
							dividerParams.addRule(RelativeLayout.BELOW, buttonFirst.getId());
							divider.setLayoutParams(dividerParams);
							divider.setBackgroundColor(context.getResources().getColor(ColorRes.divider));
							buttonBar.addView(divider);						
						}
					}

					buttonFirst.setLayoutParams(lp1);
				}

				if (config.secondButtonVisible) {
					RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);

					// Without a first button, no position rule is added, so the second button
					// stays at the bar's top-left.
					if (buttonFirst != null) {
						if (buttonLayout == 1) {
							// In the row layout the second button sits right of the first, and
							// each button placed to the right of another gets bold text and the
							// end drawable on API levels above 10.
							lp2.addRule(RelativeLayout.RIGHT_OF, buttonFirst.getId());
							buttonSecond.getPaint().setFakeBoldText(true);
							if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
								buttonSecond.setBackgroundResource(DrawableRes.dialogButtonEnd);
							}else {
								buttonSecond.setBackgroundResource(DrawableRes.dialogButtonStart);							
							}

						} else {
							lp2.addRule(RelativeLayout.BELOW, buttonFirst.getId());
						}
					}
					if (buttonLayout == 1) {
					}
					if (buttonSecond.getId()!=longestButtonId && longestButtonId > 0 && buttonLayout == 1) {
						lp2.addRule(RelativeLayout.ALIGN_TOP, longestButtonId);
						lp2.addRule(RelativeLayout.ALIGN_BOTTOM, longestButtonId);
					}

					buttonSecond.setLayoutParams(lp2);
				}

				if(config.thirdButtonVisible) {
					RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
					// The third button anchors to the second button when it exists, otherwise to
					// the first. If neither exists, it gets no position rule.
					if ((buttonFirst != null) && (buttonSecond == null)) {
						if (buttonLayout == 1) {
							lp3.addRule(RelativeLayout.RIGHT_OF, buttonFirst.getId());
							buttonThird.getPaint().setFakeBoldText(true);
							if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
								buttonThird.setBackgroundResource(DrawableRes.dialogButtonEnd);
							}else {
								buttonThird.setBackgroundResource(DrawableRes.dialogButtonStart);							
							}
						} else {
							lp3.addRule(RelativeLayout.BELOW, buttonFirst.getId());
						}
					} else {
						if (buttonSecond != null) {
							if (buttonLayout == 1) {
								lp3.addRule(RelativeLayout.RIGHT_OF, buttonSecond.getId());
								buttonThird.getPaint().setFakeBoldText(true);
								if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
									buttonThird.setBackgroundResource(DrawableRes.dialogButtonEnd);
								}else {
									buttonThird.setBackgroundResource(DrawableRes.dialogButtonStart);							
								}
							} else {
								lp3.addRule(RelativeLayout.BELOW, buttonSecond.getId());
							}
						}
					}
					if (buttonThird.getId()!=longestButtonId && longestButtonId > 0 && buttonLayout == 1) {
						lp3.addRule(RelativeLayout.ALIGN_TOP, longestButtonId);
						lp3.addRule(RelativeLayout.ALIGN_BOTTOM, longestButtonId);
					}

					buttonThird.setLayoutParams(lp3);
				}

				if(config.fourthButtonVisible) {
					RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
					// The fourth button anchors to the third button if present, else the second,
					// else the first. If none exists, it gets no position rule.
					if ((buttonFirst != null) && (buttonSecond == null) && (buttonThird == null)) {
						if (buttonLayout == 1) {
							lp4.addRule(RelativeLayout.RIGHT_OF, buttonFirst.getId());
							buttonFourth.getPaint().setFakeBoldText(true);
							if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
								buttonFourth.setBackgroundResource(DrawableRes.dialogButtonEnd);
							}else {
								buttonFourth.setBackgroundResource(DrawableRes.dialogButtonStart);							
							}
						} else {
							lp4.addRule(RelativeLayout.BELOW, buttonFirst.getId());
						}
					} else {
						if ((buttonSecond != null) && (buttonThird == null)) {
							if (buttonLayout == 1) {
								lp4.addRule(RelativeLayout.RIGHT_OF, buttonSecond.getId());
								buttonFourth.getPaint().setFakeBoldText(true);
								if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
									buttonFourth.setBackgroundResource(DrawableRes.dialogButtonEnd);
								}else {
									buttonFourth.setBackgroundResource(DrawableRes.dialogButtonStart);							
								}
							} else {
								lp4.addRule(RelativeLayout.BELOW, buttonSecond.getId());
							}
						} else {
							if ((buttonThird!=null)) {
								if (buttonLayout == 1) {
									lp4.addRule(RelativeLayout.RIGHT_OF, buttonThird.getId());
									buttonFourth.getPaint().setFakeBoldText(true);
									if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
										buttonFourth.setBackgroundResource(DrawableRes.dialogButtonEnd);
									}else {
										buttonFourth.setBackgroundResource(DrawableRes.dialogButtonStart);							
									}
								} else {
									lp4.addRule(RelativeLayout.BELOW, buttonThird.getId());
								}
							}
						}
					}
					if (buttonFourth.getId()!=longestButtonId && longestButtonId > 0 && buttonLayout == 1) {
						lp4.addRule(RelativeLayout.ALIGN_TOP, longestButtonId);
						lp4.addRule(RelativeLayout.ALIGN_BOTTOM, longestButtonId);
					}

					buttonFourth.setLayoutParams(lp4);
				}
			}// not compact
		}
	}
	
	/**
	 * Only stored in config. It takes effect when onCreate builds the content.
	 */
	public void setCustomView(View v) {
		config.customView = v;	
	}
	
	public void setCustomHeight(int customHeight) {
		config.customHeight = customHeight;		
	}

	/**
	 * Handles a non-repeated back key release.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if ((keyCode==KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Returns true to consume the event, so the dialog stays open.
			if (dismissBlocked) {
				return dismissBlocked;
			}
			if (toggleButton!=null) {
				toggleButton.setChecked(!toggleChecked);
				toggleButton.invalidate();
			}
			// After dismissing, the event is still passed to Dialog.onKeyUp.
			dismiss();
		}
		return super.onKeyUp(keyCode, event);
	}

	public void setDismissBlocked(boolean dismissBlocked) {
		this.dismissBlocked = dismissBlocked;
	}

	/**
	 * @param firstButtonText the button text resource id to set
	 */
	public void setFirstButton(final int firstButtonText, final View.OnClickListener listener) {
		// Unlike the builder, this stores a null listener as is. FirstButtonListener then skips
		// the call and only dismisses.
		config.firstButtonText = firstButtonText;
		config.firstButtonListener = listener;
		setFirstButtonVisible(true);
	}

	/**
	 * @param firstButtonVisible the button visible to set
	 */
	public void setFirstButtonVisible(boolean firstButtonVisible) {
		config.firstButtonVisible = firstButtonVisible;
	}

	/**
	 * This also forces the first button visible, which is why applyToDialog sets visibility after
	 * this call.
	 */
	public void setFirstButtonBackground(int firstButtonBackground) {
		config.firstButtonBackground = firstButtonBackground;
		config.firstButtonVisible = true;
	}

	public void setFirstButtonTextColor(int color) {
		config.firstButtonTextColor = color;		
	}

	/**
	 * Marks the third button visible, together with its text id and listener.
	 */
	public void setThirdButton(final int thirdButtonText, final View.OnClickListener listener){
		config.thirdButtonText = thirdButtonText;
		config.thirdButtonListener = listener;
		setThirdButtonVisible(true);
	}

	/**
	 * @param thirdButtonVisible the button visible to set
	 */
	public void setThirdButtonVisible(boolean thirdButtonVisible){
		config.thirdButtonVisible = thirdButtonVisible;
	}

	public void setThirdButtonTextColor(int color) {
		config.thirdButtonTextColor = color;		
	}

	public void setThirdButtonBackground(int thirdButtonBackground) {
		config.thirdButtonBackground = thirdButtonBackground;
	}

	/**
	 * @param secondButtonText the button text resource id to set
	 */
	public void setSecondButton(final int secondButtonText, final View.OnClickListener listener) {
		config.secondButtonListener = listener;
		config.secondButtonText = secondButtonText;
		setSecondButtonVisible(true);
	}

	/**
	 * @param buttonBackground the button background resource to set
	 */
	public void setSecondButtonBackground(int buttonBackground) {
		config.secondButtonBackground = buttonBackground;
	}

	/**
	 * @param secondButtonVisible the button visible to set
	 */
	public void setSecondButtonVisible(boolean secondButtonVisible) {
		config.secondButtonVisible = secondButtonVisible;
	}

	public void setSecondButtonTextColor(int color) {
		config.secondButtonTextColor = color;
	}

	/**
	 * @param fourthButtonText the button text resource id to set
	 */
	public void setFourthButton(final int fourthButtonText, final View.OnClickListener listener) {
		config.fourthButtonListener = listener;
		config.fourthButtonText = fourthButtonText;
		setFourthButtonVisible(true);
	}
	/**
	 * @param buttonBackground the button background resource to set
	 */
	public void setFourthButtonBackground(int buttonBackground) {
		config.fourthButtonBackground = buttonBackground;
	}

	/**
	 * @param fourthButtonVisible the button visible to set
	 */
	public void setFourthButtonVisible(boolean fourthButtonVisible) {
		config.fourthButtonVisible = fourthButtonVisible;
	}

	public void setFourthButtonTextColor(int color) {
		config.fourthButtonTextColor = color;
	}

	public void setMessageResId(int messageResId) {
		config.messageResId = messageResId;
	}

	public void setMessage(String message) {
		config.message = message;
	}

	public void setMessageGravity(int gravity) {
		config.messageGravity = gravity;
	}

	public void setMessageHeight(int height) {
		config.messageHeight = height;
	}

	/**
	 * @see android.app.Dialog#setTitle(int)
	 */
	@Override
	public void setTitle(int titleId) {
		config.titleResId = titleId;
	}

	public void setTitleText(String title) {
		config.title = title;
	}

	/**
	 * @param iconVisible whether the icon is shown
	 */
	public void setIconVisible(boolean iconVisible){
		config.iconVisible = iconVisible;
	}
	
	public void setIconResId(int iconResId) {
		config.iconResId = iconResId;
	}

	/**
	 * Clamps to the drawable alpha range: 300 becomes 255, and -5 becomes 0.
	 */
	public void setBackgroundAlpha(int alpha) {
		if(alpha > 255) {
			config.backgroundAlpha = 255;
		}else if(alpha < 0) {
			config.backgroundAlpha = 0;
		}else {
			config.backgroundAlpha = alpha;
		}
	}

	public void setButtonTextSize(float size) {
		config.buttonTextSize = size;
	}

	/**
	 * Only stored. onCreate and layoutButtons read the flag when they run.
	 */
	public void setCompactLayout(boolean compactLayout) {
		config.compactLayout = compactLayout;		
	}

}

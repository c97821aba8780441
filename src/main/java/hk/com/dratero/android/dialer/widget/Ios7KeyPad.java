/*
 * Sizes and labels a twelve-key dial pad of round keys in three columns, all from one width. The
 * attribute constructor inflates the keypad layout and caches the key, call-mark and backspace
 * views. setScreenWidth or setScreenWidhtRadio then stores a width and calls layoutKeys, which
 * turns the active ratio set into key size, margins and labels. getTopMargin and getCircleWidth
 * report what the last layout computed.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.util.KeyPadLayoutUtil;

public class Ios7KeyPad extends LinearLayout {
	
	/**
	 * Written only by layoutKeys, so both stay 0 until a width has been set.
	 */
	private int topMargin;
	private int circleWidth;
	
	/**
	 * screenWidth is the base width from setScreenWidth; scaledWidth is the width actually used
	 * for sizing, either equal to screenWidth or a fraction of it.
	 */
	private int screenWidth;
	private int scaledWidth;
	
	/**
	 * Sized against a 1280-wide reference: at width 1280 a key is 300 wide, the outer margin is
	 * 108 and the gap is 76.
	 */
	private final double defaultCircleRatio = (double)30 / 128;
	private final double defaultLeftMarginRatio = (double)108 / 1280;
	private final double defaultGapRatio = (double)76 / 1280;
	
	/**
	 * Compact set against a 640-wide reference: at width 640 a key is 183, the outer margin is 11
	 * and the gap is 15.
	 */
	private final double smallCircleRatio = (double)183 / 640;
	private final double smallLeftMarginRatio = (double)11 / 640;
	private final double smallGapRatio = (double)15 / 640;
	
	/**
	 * The active set is swapped by setScreenWidhtRadio; setScreenWidth keeps whichever set is
	 * current.
	 */
	private double circleRatio = defaultCircleRatio;
	private double leftMarginRatio = defaultLeftMarginRatio;
	private double gapRatio = defaultGapRatio;
	
	private Ios7Key oneKey;
	private Ios7Key twoKey;
	private Ios7Key threeKey;
	private Ios7Key fourKey;
	private Ios7Key fiveKey;
	private Ios7Key sixKey;
	private Ios7Key sevenKey;
	private Ios7Key eightKey;
	private Ios7Key nineKey;
	private Ios7Key zeroKey;
	private Ios7Key starKey;
	private Ios7Key poundKey;
	
	private View callmarkView;
	private View backspaceView;
	
	/**
	 * Leaves every key field null, so setScreenWidth and setScreenWidhtRadio work only on a keypad
	 * built by the two-argument constructor.
	 */
	public Ios7KeyPad(Context context) {
		super(context);
	}
	
	public Ios7KeyPad(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(
				R.layout.dialer_ios7_keypad_layout, this, true);

		oneKey = (Ios7Key) this.findViewById(R.id.one);
		twoKey = (Ios7Key) this.findViewById(R.id.two);
		threeKey = (Ios7Key) this.findViewById(R.id.three);
		fourKey = (Ios7Key) this.findViewById(R.id.four);
		fiveKey = (Ios7Key) this.findViewById(R.id.five);
		sixKey = (Ios7Key) this.findViewById(R.id.six);
		sevenKey = (Ios7Key) this.findViewById(R.id.seven);
		eightKey = (Ios7Key) this.findViewById(R.id.eight);
		nineKey = (Ios7Key) this.findViewById(R.id.nine);
		zeroKey = (Ios7Key) this.findViewById(R.id.zero);
		starKey = (Ios7Key) this.findViewById(R.id.star);
		poundKey = (Ios7Key) this.findViewById(R.id.pound);
		
		callmarkView = this.findViewById(R.id.callmark);
		backspaceView = this.findViewById(R.id.backspace);
		
		this.setClickable(true);
		
	}
	
	private void layoutKeys() {
		// With the default ratios and scaledWidth 1280 this gives circleWidth 300, and
		// computeTopMargin then decides the vertical spacing from it.
		circleWidth = (int) (scaledWidth * circleRatio);
		topMargin = KeyPadLayoutUtil.computeTopMargin(getContext(), circleWidth);
		// shrink the keys until there is enough room for the top margin
		while (topMargin < 5) {
			// Each pass cuts about one percent, so 300 becomes 297. The int cast rounds down, so
			// any width under 100 loses exactly one pixel per pass.
			circleWidth = (int) (circleWidth * 99.0f / 100f);
			topMargin = KeyPadLayoutUtil.computeTopMargin(getContext(), circleWidth);
		}
		
		// Keys in the same column share one of these objects, so editing one changes every key in
		// that column. The zero key gets its own because it also needs a bottom margin.
		LayoutParams firstLayoutParams = new LayoutParams(circleWidth, circleWidth);
		LayoutParams secondLayoutParams = new LayoutParams(circleWidth, circleWidth);
		LayoutParams thirdLayoutParams = new LayoutParams(circleWidth, circleWidth);
		LayoutParams zeroLayoutParams = new LayoutParams(circleWidth, circleWidth);
		
		// The outer margin sits left of the first column and right of the last, and the gap sits
		// on both sides of the middle key. At width 1280 a row spans 108+300+76+300+76+300+108 =
		// 1268.
		firstLayoutParams.setMargins((int) (scaledWidth * leftMarginRatio), topMargin, 0, 0);
		secondLayoutParams.setMargins((int) (scaledWidth * gapRatio), topMargin, (int) (scaledWidth * gapRatio), 0);
		thirdLayoutParams.setMargins(0, topMargin, (int) (scaledWidth * leftMarginRatio), 0);
		zeroLayoutParams.setMargins((int) (scaledWidth * gapRatio), topMargin, (int) (scaledWidth * gapRatio), topMargin);
		
		// Mutated in place, and the cast needs the call mark to sit in a LinearLayout. Its width
		// is the key row without its outer margins: 3*300 + 2*76 = 1052 at 1280, which makes the
		// backspace margin 1052 / 15 = 70.
		LayoutParams callMarklayoutParams = (LayoutParams) callmarkView.getLayoutParams();
		callMarklayoutParams.width = (int) (3 * circleWidth + 2 * (scaledWidth * gapRatio));
		
		int backspaceLeftMargin = callMarklayoutParams.width / 15;
		LayoutParams backSpaceLayoutParams = (LayoutParams) backspaceView.getLayoutParams();
		backSpaceLayoutParams.setMargins(backspaceLeftMargin, 0, 0, 0);
		
		oneKey.setLayoutParams(firstLayoutParams);
		twoKey.setLayoutParams(secondLayoutParams);
		threeKey.setLayoutParams(thirdLayoutParams);
		
		fourKey.setLayoutParams(firstLayoutParams);
		fiveKey.setLayoutParams(secondLayoutParams);
		sixKey.setLayoutParams(thirdLayoutParams);
		
		sevenKey.setLayoutParams(firstLayoutParams);
		eightKey.setLayoutParams(secondLayoutParams);
		nineKey.setLayoutParams(thirdLayoutParams);
		
		starKey.setLayoutParams(firstLayoutParams);
		zeroKey.setLayoutParams(zeroLayoutParams);
		poundKey.setLayoutParams(thirdLayoutParams);
		
		// Each key gets its digit and the letters of that phone key. Zero shows a plus padded with
		// spaces, and 1, star and pound show no letters.
		oneKey.setNumber("1");
		oneKey.setCode("");
		
		twoKey.setNumber("2");
		twoKey.setCode("A B C");
		
		threeKey.setNumber("3");
		threeKey.setCode("D E F");
		
		fourKey.setNumber("4");
		fourKey.setCode("G H I");
		
		fiveKey.setNumber("5");
		fiveKey.setCode("J K L");
		
		sixKey.setNumber("6");
		sixKey.setCode("M N O");
		
		sevenKey.setNumber("7");
		sevenKey.setCode("P Q R S");
		
		eightKey.setNumber("8");
		eightKey.setCode("T U V");
		
		nineKey.setNumber("9");
		nineKey.setCode("W X Y Z");
		
		zeroKey.setNumber("0");
		zeroKey.setCode("  +  ");
		
		starKey.setNumber("*");
		starKey.setCode("");
		
		poundKey.setNumber("#");
		poundKey.setCode("");
	}
	
	/**
	 * Sets both widths to the same value, so a later setScreenWidhtRadio scales from this one.
	 */
	public void setScreenWidth(int arg) {
		this.scaledWidth = arg;
		this.screenWidth = scaledWidth;
		
		layoutKeys();
	}
	
	/**
	 * Must follow setScreenWidth, because screenWidth is 0 until then and scaledWidth would also
	 * be 0. Example: width 1280 with ratio 0.5 gives scaledWidth 640, and since 0.5 < 0.8 the
	 * compact ratios apply, so keys are 183 wide.
	 */
	public void setScreenWidhtRadio(float ratio) {
		this.scaledWidth = (int) (this.screenWidth * ratio);
		if (ratio < 0.8f) {
			circleRatio = smallCircleRatio;
			leftMarginRatio = smallLeftMarginRatio;
			gapRatio = smallGapRatio;
		} else {
			circleRatio = defaultCircleRatio;
			leftMarginRatio = defaultLeftMarginRatio;
			gapRatio = defaultGapRatio;
		}
		
		layoutKeys();
	}
	
	public int getTopMargin() {
		return topMargin;
	}
	
	public int getCircleWidth() {
		return circleWidth;
	}
	
}

/*
 * Builds the passcode keypad: the two-argument constructor inflates the key layout and looks up
 * ten Ios7Key views, and setScreenWidth then sizes, spaces, labels and wires them. Each key
 * reports its press to this view, which maps it to a digit and forwards it to the attached
 * Ios7PasscodeEdits unless input has been disabled. setScreenWidth must run before the keys are
 * drawn or touched, since that is where they get their text and click listener.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dratero.android.locker.LayoutIds;
import com.dratero.android.locker.LockerIds;

public class Ios7KeyPad extends LinearLayout implements View.OnClickListener {
    // relative sizes to designed screen width
    public static final double horizontalMarginRatio = 54d / Ios7PasscodePage.designWidth; 
    /**
     * All sizes are fractions of a design width, so on a screen exactly that wide a key is 150 px,
     * the outer margins 54 px, the gaps beside the middle column 38 px and the row gap 26 px.
     */
    private final double keySizeRatio = 150d / Ios7PasscodePage.designWidth; // relative circle diameter
    private final double sideMarginRatio = 38d / Ios7PasscodePage.designWidth; // right and left margin

    private final double verticalMarginRatio = 26d / Ios7PasscodePage.designWidth;
    /**
     * Set only through setScreenWidth; every size in layoutKeys is derived from it.
     */
    private int screenWidth;
    private Ios7Key key1;
    private Ios7Key key2;
    private Ios7Key key3;
    private Ios7Key key4;
    private Ios7Key key5;
    private Ios7Key key6;
    private Ios7Key key7;
    private Ios7Key key8;
    private Ios7Key key9;
    private Ios7Key key0;
    private Ios7PasscodeEdits passcodeEdits;
    private boolean enabled = true;

    public Ios7KeyPad(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and fills the key fields.
     */
    public Ios7KeyPad(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater.from(context).inflate(LayoutIds.keyPad, this, true);
        key1 = (Ios7Key) findViewById(LockerIds.key1);
        key2 = (Ios7Key) findViewById(LockerIds.key2);
        key3 = (Ios7Key) findViewById(LockerIds.key3);
        key4 = (Ios7Key) findViewById(LockerIds.key4);
        key5 = (Ios7Key) findViewById(LockerIds.key5);
        key6 = (Ios7Key) findViewById(LockerIds.key6);
        key7 = (Ios7Key) findViewById(LockerIds.key7);
        key8 = (Ios7Key) findViewById(LockerIds.key8);
        key9 = (Ios7Key) findViewById(LockerIds.key9);
        key0 = (Ios7Key) findViewById(LockerIds.key0);
    }
    private void layoutKeys() {
        int keySize = (int) (screenWidth * keySizeRatio);
        LinearLayout.LayoutParams row1lp1 = new LinearLayout.LayoutParams(keySize, keySize);
        LinearLayout.LayoutParams row1lp2 = new LinearLayout.LayoutParams(keySize, keySize);
        LinearLayout.LayoutParams row1lp3 = new LinearLayout.LayoutParams(keySize, keySize);
        LinearLayout.LayoutParams row2lp1 = new LinearLayout.LayoutParams(keySize, keySize);
        LinearLayout.LayoutParams row2lp2 = new LinearLayout.LayoutParams(keySize, keySize);
        LinearLayout.LayoutParams row2lp3 = new LinearLayout.LayoutParams(keySize, keySize);
        LinearLayout.LayoutParams row4lp1 = new LinearLayout.LayoutParams(keySize, keySize);
		
        row1lp1.setMargins((int) (screenWidth * horizontalMarginRatio), 0, 0, 0);
        row1lp2.setMargins((int) (screenWidth * sideMarginRatio), 0, (int) (screenWidth * sideMarginRatio), 0);
        row1lp3.setMargins(0, 0, (int) (screenWidth * horizontalMarginRatio), 0);
        row2lp1.setMargins((int) (screenWidth * horizontalMarginRatio), (int) (screenWidth * verticalMarginRatio), 0, 0);
        row2lp2.setMargins((int) (screenWidth * sideMarginRatio), (int) (screenWidth * verticalMarginRatio), (int) (screenWidth * sideMarginRatio), 0);
        row2lp3.setMargins(0, (int) (screenWidth * verticalMarginRatio), (int) (screenWidth * horizontalMarginRatio), 0);
        row4lp1.topMargin = (int) (screenWidth * verticalMarginRatio);
        // Key 0 sits alone on its row and is centred rather than given side margins.
        row4lp1.gravity = Gravity.CENTER_HORIZONTAL;
		
        // Keys in the same column share one LayoutParams object (1, 4 and 7 all use row2lp1), so
        // they get identical margins and a later change to that object moves all three; every
        // digit row therefore carries the row gap as its top margin.
        key1.setLayoutParams(row2lp1);
        key2.setLayoutParams(row2lp2);
        key3.setLayoutParams(row2lp3);
        key4.setLayoutParams(row2lp1);
        key5.setLayoutParams(row2lp2);
        key6.setLayoutParams(row2lp3);
        key7.setLayoutParams(row2lp1);
        key8.setLayoutParams(row2lp2);
        key9.setLayoutParams(row2lp3);
        key0.setLayoutParams(row4lp1);
		
        // The letter line is the second text drawn by Ios7Key; empty strings for 1 and 0 leave
        // only the digit.
        key1.setNumber("1");
        key1.setCode("");
        key2.setNumber("2");
        key2.setCode("A B C");
        key3.setNumber("3");
        key3.setCode("D E F");
        key4.setNumber("4");
        key4.setCode("G H I");
        key5.setNumber("5");
        key5.setCode("J K L");
        key6.setNumber("6");
        key6.setCode("M N O");
        key7.setNumber("7");
        key7.setCode("P Q R S");
        key8.setNumber("8");
        key8.setCode("T U V");
        key9.setNumber("9");
        key9.setCode("W X Y Z");
        key0.setNumber("0");
        key0.setCode("");
		
        // Each key hands its press to onClick below.
        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        key0.setOnClickListener(this);
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
        layoutKeys();
    }
	
    /**
     * Compares by identity against the ten fields; any other view yields -1.
     */
    private int keyIndexOf(View v) {
        int ret = -1;
        if (v == key0)
            ret = 0;
        else if (v == key1)
            ret = 1;
        else if (v == key2)
            ret = 2;
        else if (v == key3)
            ret = 3;
        else if (v == key4)
            ret = 4;
        else if (v == key5)
            ret = 5;
        else if (v == key6)
            ret = 6;
        else if (v == key7)
            ret = 7;
        else if (v == key8)
            ret = 8;
        else if (v == key9)
            ret = 9;
        return ret;
    }

    @Override
    public void onClick(View v) {

        int index = keyIndexOf(v);
        // Nothing is forwarded before setIos7PasscodeEdits is called or while input is disabled.
        if (passcodeEdits != null && enabled)
            passcodeEdits.addDigit(index);
    }

    public void setIos7PasscodeEdits(Ios7PasscodeEdits ios7PasscodeEdits) {
        this.passcodeEdits = ios7PasscodeEdits;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

/*
 * Shows four passcode indicators and collects typed digits. addDigit records a digit and lights
 * the matching indicator; on the fourth digit it posts a PasscodeEditsUpdater after 150 ms.
 * checkPasscode joins up to four digits and compares them with the controller's getTitle() value.
 * A match resets the failure count and unlocks, while a mismatch clears the input with a shake and
 * vibration, counts a failure and, from six failures on, sets a one-minute timeout. Input changes
 * go to the handler given by setHandler as message 100002, and the timeout as 100004.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.dratero.android.locker.LayoutIds;
import com.dratero.android.locker.LockerController;
import com.dratero.android.locker.LockerIds;
import com.dratero.android.locker.MiscIds;
import com.dratero.android.locker.settings2.LockScreenView;

import java.util.ArrayList;

public class Ios7PasscodeEdits extends LinearLayout {
    private int screenWidth;
    /**
     * Button size and gap scale with the screen width against Ios7PasscodePage.designWidth.
     */
    private final double sizeRatio = 25.0 / Ios7PasscodePage.designWidth;
    private final double marginRatio = 48.0 / Ios7PasscodePage.designWidth;
    
    private LockScreenView lockerSettings;
    private Context context;
    private Ios7PasscodeButton digitButton1;
    private Ios7PasscodeButton digitButton2;
    private Ios7PasscodeButton digitButton3;
    private Ios7PasscodeButton digitButton4;
    /**
     * Typed digits as boxed integers, in order; the list may hold more than four.
     */
    private final ArrayList entered = new ArrayList();
    private String passcode = "";
    private final int maxFailures = 6;
    Ios7KeyPad keyPad;
    Handler eventHandler;
    private Vibrator vibrator;

    public Ios7PasscodeEdits(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context;
        LayoutInflater.from(context).inflate(LayoutIds.ios7_passcode_edits, this, true);
        digitButton1 = (Ios7PasscodeButton)this.findViewById(LockerIds.passcode_button_1);
        digitButton2 = (Ios7PasscodeButton)this.findViewById(LockerIds.passcode_button_2);
        digitButton3 = (Ios7PasscodeButton)this.findViewById(LockerIds.passcode_button_3);
        digitButton4 = (Ios7PasscodeButton)this.findViewById(LockerIds.passcode_button_4);
        vibrator = (Vibrator)this.context.getSystemService(Context.VIBRATOR_SERVICE);
        lockerSettings = LockerController.getInstance(this.context);
    } 
    
    /**
     * This constructor inflates nothing and leaves the buttons, vibrator and settings unset.
     */
    public Ios7PasscodeEdits(Context context) {
        super(context);
    } 
    
    private void updateButtonLayout()
    {
        // Size is 110% of the scaled 25-unit design size. If screenWidth equals designWidth, the
        // buttons are 27 px, and the second to fourth get 48 px left margins.
        int buttonSize = (int)(screenWidth * sizeRatio * 1.10);
        LayoutParams firstParams = new LayoutParams(buttonSize, buttonSize);
        // The three spaced buttons share one LayoutParams object.
        LayoutParams spacedParams = new LayoutParams(buttonSize, buttonSize);
        digitButton1.setLayoutParams(firstParams);
        spacedParams.setMargins((int)(screenWidth * marginRatio), 0, 0, 0);
        digitButton2.setLayoutParams(spacedParams);
        digitButton3.setLayoutParams(spacedParams);
        digitButton4.setLayoutParams(spacedParams);
    }
    
    public void setScreenWidth(int value)
    {
        screenWidth = value; 
        updateButtonLayout();
    }

    public void addDigit(int value)
    {
        entered.add(value);
        int sized = entered.size();
        int index = sized - 1;
        setDigitSelected(index, true);
        // Only the fourth digit (index 3) schedules the delayed updater; later digits are stored
        // but light no indicator.
        if (index == 3)
        {
            postDelayed(new PasscodeEditsUpdater(this), 150);
        }
        if (eventHandler != null)
        {
            eventHandler.sendEmptyMessage(100002);
        }
    }
    
    public void clearInput(boolean shake)
    {
        entered.clear();
        digitButton1.setSelected(false);
        digitButton2.setSelected(false);
        digitButton3.setSelected(false);
        digitButton4.setSelected(false);
        
        if (shake)
        {
        	if (keyPad != null)
        	{
        		keyPad.setEnabled(false);
        	}
            vibrate();
            playShakeAnimation();
        }
        
        // eventHandler is used here without a null check, so setHandler must be called before any
        // clear.
        eventHandler.sendEmptyMessage(100002);        
    }
    
    public void deleteDigit()
    {
        int sized = entered.size();
        int index = sized - 1;
        // On empty input the index is -1, so nothing is removed and setDigitSelected matches no
        // case.
        if (index >= 0)
        {
            // An int argument selects remove-by-position, not remove-by-value.
            entered.remove(index);
        }
        setDigitSelected(index, false);
    }

    private void buildPasscode()
    {
        passcode = "";
        // Only the first four digits count; for example, entries 1, 2, 3, 4, 5 give 1234.
        int length = entered.size() > 4 ? 4 : entered.size();
        for (int i = 0; i < length; ++i)
        {
            passcode += entered.get(i);
        }
        // Only the count is logged; the digits are masked.
        Ios7PasscodePage.logDebug("---------mPasscodeString=****---input num count=" + entered.size());
    }
    
    private void setDigitSelected(int index, boolean selected)
    {
        switch (index)
        {
        case 0:
            digitButton1.setSelected(selected);
            break;
        case 1:
            digitButton2.setSelected(selected);
            break;
        case 2:
            digitButton3.setSelected(selected);
            break;
        case 3:
            digitButton4.setSelected(selected);
            break;
        }
    }
    
    public void setHandler(Handler value)
    {
        eventHandler = value;
    }

    public void playShakeAnimation() 
    {
        Animation shake = AnimationUtils.loadAnimation(context, MiscIds.mainLayout);
        shake.setAnimationListener(new ShakeAnimationListener(this));
        startAnimation(shake);
    }
    
    public int getDigitCount()
    {
        return entered.size();
    }
    
    public void setIos7KeyPad(Ios7KeyPad value)
    {
        keyPad = value;
    }
    
    public void vibrate() 
    {
    	// No initial delay, then 400 ms of vibration; the repeat index -1 plays it once.
    	long[] pattern = { 0, 400 };
    	vibrator.vibrate(pattern, -1);
    }

    public void checkPasscode() 
    {
        buildPasscode();
        // The entered string is compared with the value from lockerSettings.getTitle().
        if (passcode.equals(lockerSettings.getTitle())) 
        {
            // setVolume(0) resets the stored failure count before unlocking.
            lockerSettings.setVolume(0);
            lockerSettings.onUnlocked();
            clearInput(false);
        } else {
        		clearInput(true);
                // The failure count is read through getBatteryLevel, incremented and written back
                // through setVolume. At six or more, updateTime receives now plus 60000 ms and
                // message 100004 is sent.
                int currentFailures = lockerSettings.getBatteryLevel();
                currentFailures++;
                lockerSettings.setVolume(currentFailures);
                if (currentFailures >= maxFailures) {
                    Long now = System.currentTimeMillis();
                    Long newTimeout = now + 60000;
                    lockerSettings.updateTime(newTimeout);
                    eventHandler.sendEmptyMessage(100004);
                }
        }       	
    }
}

/*
 * Receives battery, clock, configuration and screen broadcasts and fans them out to two lists:
 * battery-state listeners and time-label listeners. Construction registers the receiver and
 * schedules BatteryTimerTask on a Timer. The register and unregister methods from
 * StatusBarListener rebuild or tear down both. While the screen is off, notifications are dropped
 * but battery level and plug state are still recorded. On SCREEN_ON the current sticky battery
 * intent is re-read and the time is pushed again. One shared SimpleDateFormat formats the time,
 * and its pattern is reapplied on every call.
 */
package mobi.ralvoto.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class BatteryController extends BroadcastReceiver implements StatusBarListener
{
	/**
	 * Holds BatteryStateListener objects in a raw list, cast back when notified.
	 */
	private final ArrayList batteryListeners = new ArrayList();
	private final ArrayList timeListeners = new ArrayList();
	/**
	 * Last level received, replayed to each newly added battery listener.
	 */
	private int batteryLevel;
	private final Context context;
	private Timer timer;
	private TimerTask timeTickTask;
	/**
	 * Last text sent to time listeners. refreshTimeText compares against it to skip unchanged
	 * output.
	 */
	private CharSequence lastDisplayText;
	private final IntentFilter intentFilter;
	private boolean plugged;
	/**
	 * Guards against double registration. It is set only after registerReceiver succeeds, and
	 * cleared only after unregisterReceiver succeeds.
	 */
	private boolean registered;
	private SimpleDateFormat dateFormat = new SimpleDateFormat();
	/**
	 * Set by SCREEN_OFF and cleared by SCREEN_ON or register(). While true, all listener
	 * notifications are suppressed.
	 */
	private boolean screenOff = false;

	final BatteryHandlerBase observer = new BatteryHandler(this, this);
	
	public BatteryController(Context context)
	{
		this.context = context;
		this.intentFilter = new IntentFilter();
		this.intentFilter.addAction("android.intent.action.BATTERY_CHANGED");
        intentFilter.addAction("android.intent.action.TIME_TICK");
        intentFilter.addAction("android.intent.action.TIME_SET");
        intentFilter.addAction("android.intent.action.TIMEZONE_CHANGED");
        intentFilter.addAction("android.intent.action.CONFIGURATION_CHANGED");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
		registerSelf();
	}

	private void registerSelf()
	{
		if (this.registered)
			return;
		try
		{
			// BATTERY_CHANGED is a sticky broadcast, so registering delivers the current battery
			// state right away.
			this.context.registerReceiver(this, this.intentFilter);
			this.registered = true;
		}
		catch (Exception e)
		{
			Log.e("BatteryController", "registerSelf() Exception :e=" + e.getMessage());
		}	
		try
		{
			this.timer=new Timer();
			this.timeTickTask=new BatteryTimerTask(this);
	        // First run comes after 50 ms, then every 1000 ms. It is in its own try block, so a
	        // timer failure does not undo the receiver registration.
	        this.timer.schedule(this.timeTickTask, 50, 1000L);
		}
		catch (Exception e)
		{
			Log.e("BatteryController", "registerSelf() 2Exception :e=" + e.getMessage());
		}
	}

	private void unregisterSelf()
	{
		if (this.registered)
		{
			try
			{
				this.context.unregisterReceiver(this);
				this.registered = false;
			}
			catch (Exception e)
			{
				Log.e("BatteryController", "unregisterSelf() Exception :e=" + e.getMessage());
			}
			try
			{
				this.timeTickTask.cancel();
				this.timer.cancel();
				// A cancelled Timer cannot be reused, so both are nulled and registerSelf builds
				// new ones.
				this.timer.purge();
				this.timeTickTask=null;
				this.timer=null;
			}
			catch (Exception e)
			{
				Log.e("BatteryController", "unregisterSelf() 2Exception :e=" + e.getMessage());
			}
		}
	}

    // implements StatusBarListener
    @Override
	public void onPowerChanged(boolean screenOn) {
    }

    @Override
	public void onRefresh() {
    }

    @Override
	public void register() {
    	// Unregistered while the screen was off, the SCREEN_ON broadcast may have been missed.
    	screenOff = false;
    	registerSelf();
        dateFormat = null;
        // A new SimpleDateFormat picks up the current default locale, which may have changed while
        // unregistered.
        dateFormat = new SimpleDateFormat();
        updateTimeText();

    }

    @Override
	public void unregister() {
    	unregisterSelf();
    }


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
        if (action.equals("android.intent.action.BATTERY_CHANGED")) {
            // Missing extras fall back to level 0, scale 100 and not plugged. Any nonzero plug
            // type counts as plugged.
            notifyBatteryListeners(intent.getIntExtra("level", 0), intent.getIntExtra("scale", 100),
                intent.getIntExtra("plugged", 0) != 0);
        } else if (action.equals("android.intent.action.TIMEZONE_CHANGED")) {
            updateTimeText();
        } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
            dateFormat = null; // force refetch
            dateFormat = new SimpleDateFormat();
            updateTimeText();
        } else if (action.equals("android.intent.action.TIME_TICK")
                || action.equals("android.intent.action.TIME_SET")) {
        	updateTimeText();
        }else if (action.equals("android.intent.action.SCREEN_ON")) {
        	screenOff=false;
            dateFormat = null; // force refetch
            dateFormat = new SimpleDateFormat();
            updateTimeText();
            // Passing a null receiver just returns the latest sticky battery intent, recovering
            // changes suppressed while the screen was off.
            Intent bintent = this.context.getApplicationContext().registerReceiver(null,
                    new IntentFilter("android.intent.action.BATTERY_CHANGED")); 
            notifyBatteryListeners(bintent.getIntExtra("level", 0), bintent.getIntExtra("scale", 100),
                    bintent.getIntExtra("plugged", 0) != 0);
        }
        else if (action.equals("android.intent.action.SCREEN_OFF")) {
        	screenOff=true;
        }
    }	
	
	public void addBatteryListener(BatteryStateListener listener)
	{
		batteryListeners.add(listener);
		// Scale is not stored, so -1 is passed. Level is 0 until the first broadcast arrives.
		listener.onBatteryChanged(batteryLevel, -1, plugged);
	}

	private void notifyBatteryListeners(int level, int scale, boolean pluggedIn)
	{
		// State is stored before the screen-off check, so later replays in addBatteryListener
		// still see the newest values.
		batteryLevel = level;
		plugged = pluggedIn;
		if(screenOff){
			return;
		}
		for (int i = 0; i < batteryListeners.size(); i++){
			((BatteryStateListener)batteryListeners.get(i)).onBatteryChanged(level, scale, pluggedIn);
		}
	}
	
	public void addTimeListener(LabelCallback listener)
	{
		timeListeners.add(listener);
	    // A new listener gets the current text at once, without touching lastDisplayText.
	    listener.onLabelChanged(formatCurrentTime());
	}
	
	/**
	 * Notifies only on a change of formatted text. For example, calls at 9:41:05 and 9:41:06 both
	 * format as "9:41", so the second one notifies no one.
	 */
	final void refreshTimeText()
	{
	    if(screenOff){
	    	return;
	    }
	    CharSequence displayText = formatCurrentTime();
	    if (!displayText.equals(this.lastDisplayText)) {
	        this.lastDisplayText = displayText;
	        int count = timeListeners.size();
	        for (int i = 0; i < count; i++){
		        ((LabelCallback)timeListeners.get(i)).onLabelChanged(displayText);
	        }
	    }
	}
	
	/**
	 * Unlike refreshTimeText, this always notifies and resets lastDisplayText, for cases where the
	 * format itself may have changed.
	 */
	private final void updateTimeText()
	{
	    if (screenOff) {
	        return;
	    }	
		int count = timeListeners.size();
        this.lastDisplayText = formatCurrentTime();
        for (int i = 0; i < count; i++){
	        ((LabelCallback)timeListeners.get(i)).onLabelChanged(this.lastDisplayText);
        }
	}
	
	private CharSequence formatCurrentTime()
	{
	    // With 24-hour time, 14:05 shows as "14:05". Otherwise "h:mm a" gives "2:05 PM", and
	    // Chinese locales put the AM/PM marker first.
	    boolean flag = DateFormat.is24HourFormat(this.context);
	    // Locale.toString gives forms like "zh_CN", so startsWith("zh") matches every Chinese
	    // variant. This checks the default locale, not the formatter's own locale.
	    String s = "" + Locale.getDefault();
	    if (flag)
	    {
            dateFormat.applyPattern("H:mm");
	    }
	    else if (s.startsWith("zh"))
	    	dateFormat.applyPattern("ah:mm");
	    else dateFormat.applyPattern("h:mm a");
	    return dateFormat.format(Long.valueOf(System.currentTimeMillis()));
	}
	

}

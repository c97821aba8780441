/*
 * Holds one launchable activity entry: its component, a launcher intent, a display title, rank,
 * timestamp, flags and pinned, system and hidden state. The ResolveInfo constructor takes the
 * component from the activity's package and class name, builds a MAIN/LAUNCHER intent for it, and
 * gets the label through ItemManager's shared instance. ApplicationScoreLoader writes the rank and
 * RankComparator reads it to order entries.
 */
package hk.com.dratero.android;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import hk.com.dratero.android.cache.ItemManager;

public class AppInfo
{
	private Intent intent;

	private int container = -1;

	private CharSequence title = "";

	private long screenId = -1;

	private int rank = 0;

	private long timestamp = 0;
	
	private int flags = 0;
	
	private boolean hidden = false;

	private ComponentName component;
	private boolean pinned;
	private boolean systemApp;
	
	public AppInfo()
	{
	}

	public AppInfo(ResolveInfo info)
	{
		component = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);

		screenId = -100;

		// NEW_TASK together with RESET_TASK_IF_NEEDED starts the activity in its own task.
		buildIntent(component, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		
		// setTitle ignores a null or empty label, so the title then stays "".
		setTitle(ItemManager.getInstance(null).getResolveLabel(info));
		
		pinned = false;
		int appFlag = info.activityInfo.applicationInfo.flags;
		// An updated system app counts as not system: FLAG_SYSTEM set with FLAG_UPDATED_SYSTEM_APP
		// clear gives true, and both set gives false.
		if (((appFlag & ApplicationInfo.FLAG_SYSTEM) > 0)
				&& ((appFlag & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) <= 0)) {
			systemApp = true;
		} else {
			systemApp = false;
		}
	}

	/**
	 * Replaces any earlier intent, and setFlags overwrites its flags rather than adding to them.
	 */
	final void buildIntent(ComponentName componetName, int flags)
	{
		intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(componetName);
		intent.setFlags(flags);
	}

	/** Returns the intent. */
	public Intent getIntent()
	{
		return intent;
	}

	/** Set the intent */
	public void setIntent(Intent intent)
	{
		this.intent = intent;
	}

	@Override
	public String toString()
	{
		return "ApplicationInfo(" + "title=" + getTitle() + ")";
	}

	public void setComponent(ComponentName component)
	{
		this.component = component;
	}

	public ComponentName getComponent()
	{
		return component;
	}
	
	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		if(this.flags == flags)
			return;
		
		this.flags = flags;
	}
	
	public boolean isPinned()
	{				
		return pinned;
	}
	
	public void setPinned(boolean p)
	{						
		if (pinned == p)
			return;
		
		pinned = p;		
	}

	public void setContainer(int container) {
		this.container = container;
	}
	
	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	
	public long getTimestamp() {
		return timestamp;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}
	
	public boolean isSystemApp() {
		return systemApp;
	}
	
	public void setSystemApp(boolean app) {
		if(systemApp == app)
			return;
		
		systemApp = app;
	}
	
	/**
	 * Null or empty input keeps the current title, so title is never null and getTitle never
	 * returns null.
	 */
	public final void setTitle(CharSequence title)
	{
		if (title != null && title.length() != 0){
			this.title = title;
		}
	}
	
	public String getTitle() {
		return title.toString();
	}
	

	public boolean isHidden()
	{				
		return hidden;		
	}
}

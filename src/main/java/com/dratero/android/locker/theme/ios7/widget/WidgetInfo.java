/*
 * Plain data holder for one widget entry: title, summary, optional content, icon, timestamp, a
 * PendingIntent and a position. Its methods only store and return values and never check or derive
 * them. A new instance starts with content null, timestamp 0 and position 0.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.app.PendingIntent;
import android.graphics.drawable.Drawable;

public class WidgetInfo {
	private String title;
	private Drawable icon;
	private String summary;
	private String content=null;
	private long timestamp;
	/**
	 * Each instance owns its own builder, and getBuffer hands out that same object, so text a
	 * caller appends stays with this entry.
	 */
	private StringBuilder buffer=new StringBuilder();
	private int position=0;
	private PendingIntent intent;

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public StringBuilder getBuffer() {
		return buffer;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * Nothing in this class changes count, so getCount always returns 1.
	 */
	private int count=1; 
	public int getCount() {
		return this.count;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	
	public PendingIntent getIntent() {
		return intent;
	}

	public void setIntent(PendingIntent intent) {
		this.intent = intent;
	} 
	
	public void setPosition(int pos){
		this.position=pos;
	}
}

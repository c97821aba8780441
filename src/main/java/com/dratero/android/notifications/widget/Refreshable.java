/*
 * Declares one no-argument refresh method for implementers.
 */
package com.dratero.android.notifications.widget;

public abstract interface Refreshable
{
  public abstract void refresh();
}

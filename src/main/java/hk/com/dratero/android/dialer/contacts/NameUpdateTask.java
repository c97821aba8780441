/*
 * Runs on the Handler's thread and writes the looked-up name into the TextView only if the view's
 * tag still holds the number that was looked up, so a view since reused for another number keeps
 * its text.
 */
package hk.com.dratero.android.dialer.contacts;

import android.util.Log;

class NameUpdateTask implements Runnable {
    final NameLookupTask task;

    final String name;

    NameUpdateTask(NameLookupTask task, String name) {
        this.task = task;
        this.name = name;
    }

    @Override
    public void run() {
        // The tag must be a String or the cast throws; a null tag simply fails the comparison.
        String number = (String) task.textView.getTag();
        if (task.number.equals(number)) {
            Log.d("xsm", "update name : " +name +" number : "+task.number);
            task.textView.setText(name);
        }
    }
}

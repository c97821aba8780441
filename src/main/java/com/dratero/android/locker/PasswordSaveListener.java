/*
 * OK-button handler for the device-name dialog that writes the edited text to LockerPrefs only
 * when it differs from the name the dialog was opened with.
 */
package com.dratero.android.locker;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.dratero.android.locker.settings2.LockerPrefs;

class PasswordSaveListener implements View.OnClickListener {
    final Locker7pro owner;
    final EditText input;
    final String originalName;
    final Context context;

    PasswordSaveListener(Locker7pro owner, EditText input, String originalName, Context context) {
        this.owner = owner;
        this.input = input;
        this.originalName = originalName;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        String name = input.getText().toString();
        // A null original differs from any text, so the text is then always written; with an
        // original of "Home" and unchanged input, nothing is written.
        if(!name.equals(originalName)) {
            LockerPrefs.setDeviceName(context, name);
        }
    }
}

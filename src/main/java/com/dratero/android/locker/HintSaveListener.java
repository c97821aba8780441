/*
 * OK-button handler for the hint dialog: on every click it stores the edit field's current text as
 * the owner name, even when the text is unchanged.
 */
package com.dratero.android.locker;

import android.view.View;
import android.widget.EditText;

import com.dratero.android.locker.settings2.LockerPrefs;

class HintSaveListener implements View.OnClickListener {
    final Locker7pro owner;
    final EditText input;

    HintSaveListener(Locker7pro owner, EditText input) {
        this.owner = owner;
        this.input = input;
    }

    @Override
    public void onClick(View view) {
        LockerPrefs.setOwnerName(owner.getApplicationContext(), input.getText().toString());
    }
}

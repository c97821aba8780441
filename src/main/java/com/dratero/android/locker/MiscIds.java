package com.dratero.android.locker;

import hk.com.dratero.android.R;

public final class MiscIds {
    /**
     * Loaded as an animation by Ios7PasscodeEdits: the shake of a wrong passcode.
     */
    public static final int mainLayout = R.anim.shake_x;
}

package com.dratero.android.locker;

public final class MiscIds {
    /**
     * Points at the generated id of the main layout.
     */
    public static final int mainLayout = R.layout.main;
}

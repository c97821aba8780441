package hk.com.dratero.android.dialer.widget;

package hk.com.dratero.android.dialer;

public final class R {
}

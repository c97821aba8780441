package hk.com.dratero.android;

public final class R {
}

package hk.com.dratero.android.music;

/**
 * Callers inline these constants at compile time and must be rebuilt after any change.
 */
public final class LayoutRes {
    public static final int mainLayout = 2130903193;
    public static final int widgetLayout = 2130903267;
    public static final int controllerLayout = 2130903268;
}

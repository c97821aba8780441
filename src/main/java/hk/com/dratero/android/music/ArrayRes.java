package hk.com.dratero.android.music;

/**
 * These constants are inlined into callers at compile time, so changing one needs a full rebuild.
 */
public final class ArrayRes {
    public static final int firstArray = 2131558402;
    public static final int secondArray = 2131558403;
}

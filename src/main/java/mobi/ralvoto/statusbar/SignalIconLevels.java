/*
 * Tables of status bar icon ids indexed by signal level, one table per indicator kind. Each table
 * has four entries, so valid indexes run from 0 to 3. Every entry within a table is the same icon,
 * so the level never changes which drawable is chosen.
 */
package mobi.ralvoto.statusbar;

public class SignalIconLevels {

    public static final int[] WIFI_LEVELS = {
            StatusBarIcons.WIFI,StatusBarIcons.WIFI,
            StatusBarIcons.WIFI,StatusBarIcons.WIFI};

    public static final int[] MOBILE_LEVELS = {
            StatusBarIcons.MOBILE,StatusBarIcons.MOBILE,
            StatusBarIcons.MOBILE,StatusBarIcons.MOBILE};

    public static final int[] DATA_LEVELS = {
            StatusBarIcons.DATA,StatusBarIcons.DATA,
            StatusBarIcons.DATA,StatusBarIcons.DATA};

    public static final int[] ROAMING_LEVELS = {
            StatusBarIcons.ROAMING,StatusBarIcons.ROAMING,
            StatusBarIcons.ROAMING,StatusBarIcons.ROAMING};

    public static final int[] ACTIVITY_LEVELS = {
            StatusBarIcons.ACTIVITY,StatusBarIcons.ACTIVITY,
            StatusBarIcons.ACTIVITY,StatusBarIcons.ACTIVITY};

    public static final int[] INOUT_LEVELS = {
            StatusBarIcons.INOUT,StatusBarIcons.INOUT,
            StatusBarIcons.INOUT,StatusBarIcons.INOUT};

    /**
     * The tables from here to the end are package-private; the ones above are public.
     */
    static final int[] NO_SIGNAL_LEVELS = {
            StatusBarIcons.NO_SIGNAL,StatusBarIcons.NO_SIGNAL,
            StatusBarIcons.NO_SIGNAL,StatusBarIcons.NO_SIGNAL};

    static final int[] EMERGENCY_LEVELS = {
            StatusBarIcons.EMERGENCY,StatusBarIcons.EMERGENCY,
            StatusBarIcons.EMERGENCY,StatusBarIcons.EMERGENCY};

    /**
     * CDMA_LEVELS holds the same MOBILE icon as MOBILE_LEVELS, so CDMA signal draws the same as
     * other mobile signal.
     */
    static final int[] CDMA_LEVELS = {
            StatusBarIcons.MOBILE,StatusBarIcons.MOBILE,
            StatusBarIcons.MOBILE,StatusBarIcons.MOBILE};

    /**
     * EDGE_LEVELS repeats the DATA icon of DATA_LEVELS.
     */
    static final int[] EDGE_LEVELS = {
            StatusBarIcons.DATA,StatusBarIcons.DATA,
            StatusBarIcons.DATA,StatusBarIcons.DATA};

    /**
     * FOURG_LEVELS and LTE_LEVELS also hold only the MOBILE icon, identical to MOBILE_LEVELS.
     */
    static final int[] FOURG_LEVELS = {
            StatusBarIcons.MOBILE,StatusBarIcons.MOBILE,
            StatusBarIcons.MOBILE,StatusBarIcons.MOBILE};

    static final int[] LTE_LEVELS = {
            StatusBarIcons.MOBILE,StatusBarIcons.MOBILE,
            StatusBarIcons.MOBILE,StatusBarIcons.MOBILE};

    /**
     * Unknown network types draw the NO_SIGNAL icon, the same as NO_SIGNAL_LEVELS.
     */
    static final int[] UNKNOWN_LEVELS = {
            StatusBarIcons.NO_SIGNAL,StatusBarIcons.NO_SIGNAL,
            StatusBarIcons.NO_SIGNAL,StatusBarIcons.NO_SIGNAL};

}

package mobi.ralvoto.statusbar;

/**
 * Registered through BatteryController.addBatteryListener; the main and keyed views are cast to
 * it.
 */
public interface BatteryStateListener {

    /**
     * battery charge state listener
     *
     * @param level   battery level
     * @param status  battery charge status
     * @param present charging status
     */
    public void onBatteryChanged(int level, int status, boolean present);
}

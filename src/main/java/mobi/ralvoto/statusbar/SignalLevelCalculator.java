package mobi.ralvoto.statusbar;

public class SignalLevelCalculator {

    /**
     * Maps a signal strength value to a level from 0 to 4;
     * values up to 2 and the value 99 give 0.
     */
    public static int toSignalLevel(int rssi) {
        int level = 1;
        // Bands: 3 to 4 give 1, 5 to 7 give 2, 8 to 11 give 3, and 12 and above give 4, except 99,
        // which gives 0.
        if (rssi <= 2 || rssi == 99)
            level = 0;
        else if (rssi >= 12) {
            level = 4;
        } else if (rssi >= 8) {
            level = 3;
        } else if (rssi >= 5) {
            level = 2;
        }
        return level;
    }

    /**
     * Each input maps to a level from 0 to 4 and the lower one wins. For example, dBm -80 gives 3
     * and Ec/Io -120 gives 2, so the result is 2. An Ec/Io value of -90 or above stays at 4.
     */
    public static int toCombinedSignalLevel(int cdmaDbm, int cdmaEcio) {
        int dbmLevel = 0;
        int ecioLevel = 4;

        if (cdmaDbm >= -75) {
            dbmLevel = 4;
        } else if (cdmaDbm >= -85) {
            dbmLevel = 3;
        } else if (cdmaDbm >= -95) {
            dbmLevel = 2;
        } else if (cdmaDbm >= -100) {
            dbmLevel = 1;
        }

        if (cdmaEcio < -90) {
            if (cdmaEcio >= -110) {
                ecioLevel = 3;
            } else if (cdmaEcio >= -130) {
                ecioLevel = 2;
            } else if (cdmaEcio >= -150) {
                ecioLevel = 1;
            } else {
                ecioLevel = 0;
            }

        }

        return dbmLevel >= ecioLevel ? ecioLevel : dbmLevel;
    }
}

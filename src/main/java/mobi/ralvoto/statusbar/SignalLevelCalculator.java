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
     * Each input maps to a level from 0 to 4 and the lower one wins. For example, wifi -80 gives 3
     * and network -120 gives 2, so the result is 2. A network value of -90 or above stays at 4.
     */
    public static int toCombinedSignalLevel(int wifiSignal, int networkSignal) {
        int wifiLevel = 0;
        int networkLevel = 4;
        int retLevel = 0;

        if (wifiSignal >= -75) {
            wifiLevel = 4;
        } else if (wifiSignal >= -85) {
            wifiLevel = 3;
        } else if (wifiSignal >= -95) {
            wifiLevel = 2;
        } else if (wifiSignal >= -100) {
            wifiLevel = 1;
        }

        if (networkSignal < -90) {
            if (networkSignal >= -110) {
                networkLevel = 3;
            } else if (networkSignal >= -130) {
                networkLevel = 2;
            } else if (networkSignal >= -150) {
                networkLevel = 1;
            } else {
                networkLevel = 0;
            }

        }

        retLevel = wifiLevel >= networkLevel ? networkLevel : wifiLevel;

        return retLevel;
    }
}

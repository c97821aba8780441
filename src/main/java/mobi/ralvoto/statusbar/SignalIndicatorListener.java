/*
 * Callbacks that push signal state to a view: mobile data icons with their descriptions, airplane
 * mode, and Wi-Fi icons.
 */
package mobi.ralvoto.statusbar;

public interface SignalIndicatorListener {

    void setMobileDataIndicators(boolean statusIcon, int strengthIcon, int typeIcon,
            String contentDescription, String typeContentDescription,
            String description);

    void setIsAirplaneMode(boolean is);

    void setWifiIndicators(boolean statusIcon, int strengthIcon, int activityIcon,
            String contentDescription);
}

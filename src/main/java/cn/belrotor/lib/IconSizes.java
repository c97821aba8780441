/*
 * Holds static icon and frame pixel sizes for the screen class ScreenInfo reports, starting at
 * 94×94 icons and 192×285 frames. init sets them from ScreenInfo.getType(), and the getters return
 * whatever the latest init left.
 */
package cn.belrotor.lib;

import android.content.Context;

public class IconSizes {
	private static int iconWidth = 94;
    private static int iconHeight = 94;
    private static int frameWidth = 192;
    private static int frameHeight = 285;
    
    public static void init(Context context) {

        if (context != null) {
            ScreenInfo.init(context);
        }
        // Types 0 to 3 map to growing sizes and any other type keeps earlier values; a null
        // context skips ScreenInfo.init but still reads its type.
        switch (ScreenInfo.getType()) {
            case 0:
                iconWidth = 46;
                iconHeight = 46;
                frameWidth = 95;
                frameHeight = 145;
                break;
            case 1:
                iconWidth = 60;
                iconHeight = 60;
                frameWidth = 126;
                frameHeight = 192;
                break;
            case 2:
                iconWidth = 94;
                iconHeight = 94;
                frameWidth = 192;
                frameHeight = 285;
                break;
            case 3:
                iconWidth = 120;
                iconHeight = 120;
                frameWidth = 256;
                frameHeight = 380;
                break;
            default:
                // keep current sizes
                break;
        }
    }

	public static int getIconWidth() {
		return iconWidth;
	}

    public static int getIconHeight() {
		return iconHeight;
	}

    public static int getFrameWidth() {
		return frameWidth;
	}

    public static int getFrameHeight() {
		return frameHeight;
	}
}

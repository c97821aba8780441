package cn.belrotor.theme;

/**
 * Icon metrics of the manager: the icon is square, maxSize is the largest side an icon is drawn
 * at.
 */
public class IconSize {
    public int width;
    public int height;
    public int maxSize;

    public IconSize(int size) {
        width = size;
        height = size;
        maxSize = size;
    }

    /**
     * Fills a requested size of -1 for the slot: the icon layers (slots 0 to 12 and the folder
     * background, 21) take the icon size; badges, bars and thumbnails keep -1 and load at their
     * own size.
     */
    public void computeSize(int slot, int[] in, int[] out) {
        boolean iconSized = (slot >= 0 && slot <= 12) || slot == 21;
        out[0] = (in[0] == -1 && iconSized) ? width : in[0];
        out[1] = (in[1] == -1 && iconSized) ? height : in[1];
    }
}

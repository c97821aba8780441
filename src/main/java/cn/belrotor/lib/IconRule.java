package cn.belrotor.lib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How one icon is rendered: the frame (background) index, the box type that sizes the content,
 * and whether the content is clipped to rounded corners, covered and shadowed. The static current
 * rule is the last one configured, shared by the theme packs and the renderer.
 */
public class IconRule implements Parcelable {

    public static final Parcelable.Creator CREATOR = new IconRuleCreator();

    private static IconRule current;

    public int frameIndex;
    public int boxType;
    private boolean cutFillet;
    private boolean hasCover;
    private boolean hasShadow;

    public IconRule() {
    }

    public static void configure(int frameIndex, int boxType, boolean cutFillet, boolean hasCover,
            boolean hasShadow) {
        IconRule rule = new IconRule();
        rule.frameIndex = frameIndex;
        rule.boxType = boxType;
        rule.cutFillet = cutFillet;
        rule.hasCover = hasCover;
        rule.hasShadow = hasShadow;
        current = rule;
    }

    public static IconRule current() {
        return current;
    }

    public int getIconName() {
        return frameIndex;
    }

    public void setIconName(int frameIndex) {
        this.frameIndex = frameIndex;
    }

    public int getIconRule() {
        return boxType;
    }

    /**
     * Only the bits of mask are kept from rule.
     */
    public void setIconRule(int rule, int mask) {
        this.boxType = rule & mask;
    }

    public boolean isCutFillet() {
        return cutFillet;
    }

    public void setCutFillet(boolean cutFillet) {
        this.cutFillet = cutFillet;
    }

    public boolean hasCover() {
        return hasCover;
    }

    public void setHasCover(boolean hasCover) {
        this.hasCover = hasCover;
    }

    public boolean hasShadow() {
        return hasShadow;
    }

    public void setHasShadow(boolean hasShadow) {
        this.hasShadow = hasShadow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes frameIndex, boxType, then the cutFillet, hasCover and hasShadow flags, the order
     * IconRuleCreator reads them back in.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(frameIndex);
        dest.writeInt(boxType);
        dest.writeInt(cutFillet ? 1 : 0);
        dest.writeInt(hasCover ? 1 : 0);
        dest.writeInt(hasShadow ? 1 : 0);
    }
}

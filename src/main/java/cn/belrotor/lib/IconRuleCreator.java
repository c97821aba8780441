package cn.belrotor.lib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an IconRule from a Parcel; frameIndex, boxType, then the cutFillet, hasCover and
 * hasShadow flags are read, an order that must match how the rule is written.
 */
final class IconRuleCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return readRule(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newRuleArray(size);
    }

    public IconRule readRule(Parcel source) {
        IconRule rule;
        rule = new IconRule();
        rule.frameIndex = source.readInt();
        rule.boxType = source.readInt();
        rule.setCutFillet(source.readInt() != 0);
        rule.setHasCover(source.readInt() != 0);
        rule.setHasShadow(source.readInt() != 0);
        return rule;
    }

    public IconRule[] newRuleArray(int size) {
        // Slots start null.
        return new IconRule[size];
    }
}

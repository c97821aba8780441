/*
 * Parcelable.Creator for one concrete ItemInfo class chosen at construction. createFromParcel
 * builds an instance through the class's no-argument constructor and lets it read its own fields;
 * newArray makes an array typed to that class.
 */
package hk.com.dratero.android;

import android.os.Parcel;

import java.lang.reflect.Array;

class ItemInfoCreator implements android.os.Parcelable.Creator {

    Class itemClass;

    public ItemInfoCreator(Class itemClass){
        this.itemClass = itemClass;
    }
    public ItemInfo readItem(Parcel source) {
        try {
            ItemInfo ii = (ItemInfo) itemClass.newInstance();
            ii.readFromParcel(source);
            return ii;
        } catch (Exception e) {
            // Any failure, whether instantiation or readFromParcel, becomes a RuntimeException
            // naming the class, without the original cause attached.
            throw new RuntimeException("Instance " + itemClass.getSimpleName() + " error!");
        }
    }

    public ItemInfo[] newItemArray(int size) {
        return (ItemInfo[]) Array.newInstance(itemClass, size);
    }

    public Object createFromParcel(Parcel source) {
        return readItem(source);
    }

    public Object[] newArray(int size) {
        return newItemArray(size);
    }
}

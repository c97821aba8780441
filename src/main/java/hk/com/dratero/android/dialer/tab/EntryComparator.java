/*
 * Orders contacts by their remark text. Remarks that parse as a long come first, and among the
 * other remarks shorter ones come first. Two numeric remarks, or two non-numeric remarks of equal
 * length, compare as equal, so a stable sort keeps their earlier order. For example, the remarks
 * abc, 5551234 and ab sort as 5551234, ab, abc.
 */
package hk.com.dratero.android.dialer.tab;

import java.util.Comparator;

import hk.com.dratero.android.dialer.model.ContactInfo;

public class EntryComparator implements Comparator {
    
    final PhoneTab tab;
    
    public EntryComparator(PhoneTab tab) {
        this.tab = tab;
    }
    
    @Override
    public int compare(Object obj1, Object obj2) {
        return compareEntries((ContactInfo)obj1, (ContactInfo)obj2);
    }

    public int compareEntries(ContactInfo e1, ContactInfo e2) {
        int ret = 0;

        String num1 = e1.remark;
        String num2 = e2.remark;

        boolean isPhoneNum1 = true;
        boolean isPhoneNum2 = true;
        try {
            // parseLong also rejects an empty string and values outside the long range, so those
            // remarks count as non-numeric.
            Long.parseLong(num1);
        } catch (Exception e) {
            isPhoneNum1 = false;
        }
        try {
            Long.parseLong(num2);
        } catch (Exception e) {
            isPhoneNum2 = false;
        }

        // 纯数字排在前面，非数字之间长度短的排前面
        if (isPhoneNum1 && !isPhoneNum2) {
            ret = -1;
        } else if (!isPhoneNum1 && isPhoneNum2) {
            ret = 1;
        } else if (!isPhoneNum1 && !isPhoneNum2) {
            if (num1.length() < num2.length()) {
                ret = -1;
            } else if (num1.length() > num2.length()) {
                ret = 1;
            }
        }

        return ret;
    }
}

/*
 * Serializable holder for one call log row as shown in a list. It can carry several row ids and a
 * call count, so one item may stand for more than one call. Every field is set through setters
 * after construction.
 */
package hk.com.dratero.android.dialer.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CallLogItem implements Serializable {
    /**
     * Raw list that addId appends to without checking duplicates; getIds returns this same list,
     * so changes made through it affect the item.
     */
    private List ids = new ArrayList();

    private String name;

    private String number;

    private Long callDate;

    private int numberType;

    private int callTypeResId;

    private Integer duration;

    private Integer phoneId;

    private Long contactId;

    /**
     * Starts at 1, so an item reports one call until setCount changes it.
     */
    private int count = 1;

    @Override
    public String toString() {
        return "_ID=" + ids + "----name=" + name + "----number=" + number + "----callDate=" + callDate + "----callTypeResId="
                + callTypeResId + "----duration=" + duration + "----phoneId=" + phoneId + "----contactId=" + contactId
                + "----numberType=" + numberType + "----count=" + count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List getIds() {
        return ids;
    }

    public void addId(Integer id) {
        this.ids.add(id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Long getCallDate() {
        return callDate;
    }

    public void setCallDate(Long callDate) {
        this.callDate = callDate;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public int getNumberType() {
        return numberType;
    }

    public void setNumberType(int numberType) {
        this.numberType = numberType;
    }

    public int getCallTypeResId() {
        return callTypeResId;
    }

    public void setCallTypeResId(int callTypeResId) {
        this.callTypeResId = callTypeResId;
    }
}

package hk.com.dratero.android.dialer.widget;

import hk.com.dratero.android.dialer.model.CallLogItem;
import hk.com.dratero.android.dialer.model.ContactInfo;

/**
 * The state of one list row: the call log entry or favourite person it shows, its full height,
 * and the fraction of that height it keeps while the delete animation shrinks it. A row that is
 * bound to another entry or person (after the list reloads) starts afresh.
 */
public class ItemState {
    public enum State {
        Normal, Deleting
    }

    private State state = State.Normal;
    private int initialViewHeight;
    private float heightPercentage = 1f;
    private CallLogItem mCallLogBean;
    private ContactInfo mPerson;

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public int getInitialViewHeight() {
        return initialViewHeight;
    }

    public void setInitialViewHeight(int initialViewHeight) {
        this.initialViewHeight = initialViewHeight;
    }

    public void setHeightPercentage(float heightPercentage) {
        this.heightPercentage = heightPercentage;
    }

    /** The row height now: the full height times the fraction left. */
    public int getHeight() {
        return (int) (initialViewHeight * heightPercentage);
    }

    public CallLogItem getmCallLogBean() {
        return mCallLogBean;
    }

    public void setmCallLogBean(CallLogItem callLogBean) {
        if (callLogBean != mCallLogBean) {
            reset();
        }
        mCallLogBean = callLogBean;
    }

    public ContactInfo getmPerson() {
        return mPerson;
    }

    public void setmPerson(ContactInfo person) {
        if (person != mPerson) {
            reset();
        }
        mPerson = person;
    }

    private void reset() {
        state = State.Normal;
        heightPercentage = 1f;
    }
}

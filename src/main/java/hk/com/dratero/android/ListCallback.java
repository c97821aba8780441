/*
 * Callback that receives a loaded list, raw-typed, through onListLoaded.
 */
package hk.com.dratero.android;

import java.util.List;

public interface ListCallback {

    public void onListLoaded(List list);

}

/*
 * Hook that appends extra items to one menu group's item list.
 */
package cn.belrotor.ioslikeui;

import android.content.Context;

import java.util.ArrayList;

public interface ItemPopulator {
    public void populate(Context context, ArrayList result);
}

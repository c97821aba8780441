/*
 * Static helpers that give list views a shared grouped look: padding from dimension resources, no
 * divider, a transparent cache hint, spacer header and footer views, a custom selector, and
 * rounded item backgrounds chosen by position. Resources are looked up by name in the app's own
 * package at run time. initPaddingValue should run before the style setters, or they use the raw
 * pixel defaults 5 and 8. Two reflection helpers read styleable arrays and indices from the app's
 * generated R class.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.lang.reflect.Field;

/**
 * A namespace that specifies various constants relating to use FM preference.
 *
 */
public class FmPreferenceUtils {
    /**
     * 控件使用FM的putton主题
     */
    public static final boolean USE_FM_PREFERENCE = true;
    /**
     * 是否使用FM的PopupMenu
     */
    public static final boolean IS_USE_FMPOPUPWINDOW = true;

    /**
     * Raw pixel defaults that stay in use until initPaddingValue replaces them with dimension
     * resources.
     */
    public static int mPaddLeftOrRight = 5;
    public static int mPaddTopOrBottom = 8;
    public static int mSeekBarPaddTopOrBottom = 30;
    public static final int HEADVIEWID = -110;
    public static final int FOOTVIEWID = -111;
    /**
     * A single params object is shared by every spacer view: full width and 8 px tall.
     */
    private static AbsListView.LayoutParams headFootParams = new AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT, 8);
    /**
     * Used by setItemBackgroundResourceAdnMinHeigth when a negative minimum height is passed.
     */
    public static int mMinHeight = 48;

    public static void initPaddingValue(Context context) {
        // getIdentifier returns 0 for a missing name, and getDimension then throws
        // Resources.NotFoundException.
        mPaddLeftOrRight = (int) context.getResources().getDimension(
                context.getResources().getIdentifier(
                        "fmlib_list_view_padding_left_or_right", "dimen",
                        context.getPackageName()));
        mPaddTopOrBottom = (int) context.getResources().getDimension(
                context.getResources().getIdentifier(
                        "fmlib_list_view_padding_top_or_bottom", "dimen",
                        context.getPackageName()));

        mSeekBarPaddTopOrBottom = (int) context.getResources().getDimension(
                context.getResources().getIdentifier(
                        "fmlib_seek_bar_padding_top_or_bottom", "dimen",
                        context.getPackageName()));
    }

    public static void setListViewStyle(Context context, ListView listView, boolean addHeaderAndFooter) {
        if (listView != null) {
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setDivider(null);
            // With spacers added, top and bottom padding are dropped because the 8 px spacers
            // provide the gap.
            if (addHeaderAndFooter) {
                View headView = new View(context);
                headView.setLayoutParams(headFootParams);
                // These tag strings are the ones checkHasHeadOrFootView recognizes.
                headView.setTag("headview");

                View footView = new View(context);
                footView.setLayoutParams(headFootParams);
                footView.setTag("footview");
                listView.addHeaderView(headView);
                listView.addFooterView(footView);
                listView.setPadding(mPaddLeftOrRight, 0, mPaddLeftOrRight, 0);
            } else {
                listView.setPadding(mPaddLeftOrRight, mPaddTopOrBottom,
                        mPaddLeftOrRight, mPaddTopOrBottom);
            }
            setSelectorDrawable(listView, context);
        }
    }

    public static void setHeaderListViewStyle(Context context, ListView listView) {
        if(listView != null){   
            listView.setCacheColorHint(Color.TRANSPARENT);      
            listView.setDivider(null);  
            // No top padding; only the bottom keeps mPaddTopOrBottom.
            listView.setPadding(mPaddLeftOrRight, 0, mPaddLeftOrRight, mPaddTopOrBottom);
            setSelectorDrawable(listView,context);
        }
    }


    public static void setTabListViewStyle(Context context, ListView listView, boolean addHeaderAndFooter) {
        if (listView != null) {
            listView.setCacheColorHint(Color.TRANSPARENT);
            listView.setDivider(null);
            if (addHeaderAndFooter) {
                View headView = new View(context);
                headView.setLayoutParams(headFootParams);
                headView.setTag("headview");

                View footView = new View(context);
                footView.setLayoutParams(headFootParams);
                footView.setTag("footview");
                listView.addHeaderView(headView);
                listView.addFooterView(footView);
                listView.setPadding(mPaddLeftOrRight, 0, mPaddLeftOrRight, 0);
            } else {
                View headView = new View(context);
                headView.setLayoutParams(headFootParams);
                headView.setTag("headview");
                listView.addHeaderView(headView);
                // Adds only a header spacer, and the negative horizontal padding pulls the content
                // outward by mPaddLeftOrRight on each side.
                listView.setPadding(-mPaddLeftOrRight, 0, -mPaddLeftOrRight, 0);
            }

            setSelectorDrawable(listView, context);
        }
    }

    /**
     * Compares the tag's toString with the strings the style setters assign, so any object whose
     * string matches also counts.
     */
    public static boolean checkHasHeadOrFootView(Object tag) {
        if (tag != null) {
            String str = tag.toString();
            if ("footview".equals(str) || "headview".equals(str)) {
                return true;
            }
        }
        return false;
    }

    public static void setItemBackgroundResource(View view, int position, int tatolCount) {
        int selectorId = 0;
        // Example: a count of 1 gives the fully rounded shape, while a count of 3 gives top,
        // center and bottom shapes for positions 0, 1 and 2.
        if (tatolCount == 1) {
            selectorId = view
                    .getContext()
                    .getResources()
                    .getIdentifier(
                            "fmlib_round_rectangle_selector",
                            "drawable",
                            view.getContext().getPackageName());
        } else {
            if (position == 0) {
                selectorId = view
                        .getContext()
                        .getResources()
                        .getIdentifier(
                                "fmlib_round_rectangle_top_selector",
                                "drawable",
                                view.getContext().getPackageName());
            } else if (position == tatolCount - 1) {
                selectorId = view
                        .getContext()
                        .getResources()
                        .getIdentifier(
                                "fmlib_round_rectangle_bottom_selector",
                                "drawable",
                                view.getContext().getPackageName());
            } else {
                selectorId = view
                        .getContext()
                        .getResources()
                        .getIdentifier(
                                "fmlib_round_rectangle_center_selector",
                                "drawable",
                                view.getContext().getPackageName());
            }
            
        }
        // A missing drawable gives id 0, and the view's background is then left unchanged.
        if (selectorId > 0) {
            view.setBackgroundResource(selectorId);
        }
    }

    public static void setItemBackgroundResourceAdnMinHeigth(View view, int position, int tatolCount, int minHeight) {
        // Only negative values fall back to mMinHeight; 0 is applied as is.
        minHeight = minHeight < 0 ? mMinHeight : minHeight;
        view.setMinimumHeight(minHeight);

        setItemBackgroundResource(view, position, tatolCount);
    }

    private static void setSelectorDrawable(ListView listView, Context context) {
        int id = context.getResources().getIdentifier(
                "fmlib_preference_listview_selector", "drawable",
                context.getPackageName());
        // An id of 0 from a missing resource makes getDrawable throw Resources.NotFoundException.
        listView.setSelector(context.getResources().getDrawable(id));
    }

    /**
     * 获取headFoot AbsListView.LayoutParams
     */
    public static AbsListView.LayoutParams getParams() {
        // Returns the shared instance, so any change to it affects every spacer view built
        // afterwards.
        return headFootParams;
    }

    /**
     * 获取Styleable属性值
     * 
     * @param styleName
     */
    public static int[] getStyleableAttributes(Context context, String styleName) {
        int[] fmAttrs = null;
        // The binary name with $ is needed because Class.forName looks up the nested styleable
        // class that way.
        String packageName = context.getPackageName() + ".R$styleable";
        try {
            Class<?> rClass = Class.forName(packageName);
            Field indexField = rClass.getField(styleName);
            // Styleable fields are static, so the field is read with a null receiver; any failure
            // is printed and null is returned.
            fmAttrs = (int[]) indexField.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fmAttrs;
    }

    /**
     * 获取Styleable属性index
     * 
     * @param attrName
     */
    public static int getStyleableAttr(Context context, String attrName) {
        int attr = -1;
        String packageName = context.getPackageName() + ".R$styleable";
        try {
            Class<?> rClass = Class.forName(packageName);
            Field indexField = rClass.getField(attrName);
            // On any failure the method returns -1; a successful lookup is logged with its index.
            attr = indexField.getInt(null);
            Log.i("==============================================", "attrName = " + attrName + " index = " + attr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attr;
    }

}

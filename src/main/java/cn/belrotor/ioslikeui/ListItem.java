package cn.belrotor.ioslikeui;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A row of an IosLikeListContainer. The key is the identifier the row was made with; the detail
 * is the text the row shows; the tag (also set as summary) is the value text at its right end.
 */
public interface ListItem extends IosLikeListItem {
    Drawable getIcon();

    String getDetail();

    int getType();

    String getTitle();

    String getKey();

    Object resolveValue(Context context);

    String getTag();

    void setDetail(String detail);

    void setTag(String tag);

    void setTitle(String title);

    void setSummary(String summary);

    void setSelected(boolean sel);

    boolean isSelected();

    void setChecked(boolean checked);

    void setStateIcons(Drawable normal, Drawable pressed, Drawable selected, Drawable disabled);

    void setIcons(Drawable normal, Drawable pressed, Drawable selected, Drawable disabled);

    void setDrawables(Drawable normal, Drawable pressed, Drawable selected, Drawable disabled);

    void setIconVisible(boolean visible);

    boolean isIconVisible();

    void setEnabled(boolean enabled);

    boolean isEnabled();

    Drawable[] getStateIcons();

    void performClick(Context context, Object result);

    int getBadge();
}

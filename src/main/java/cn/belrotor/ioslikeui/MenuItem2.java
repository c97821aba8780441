/*
 * Holds the data for one menu row: title, type code, icon, detail text, an optional string value
 * and an optional ItemCallback. Reading the row's value and clicking it both go through the
 * callback when one is present, with the stored value as the fallback for reads. A Boolean click
 * result also becomes the row's selected state. The summary, checked, icons and drawables setters
 * forward to the tag, the selection flag and the four-slot state icon array.
 */
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class MenuItem2  implements ListItem {

    protected ItemCallback action;

    protected int type;
    protected String title;
    protected String detail;
    protected Drawable icon;
    protected int badge;
    public String value;
    protected String tag;

    protected boolean selected;
    /**
     * Neither constructor sets this, so an item reports disabled until setEnabled(true) is called.
     */
    protected boolean enabled;
    /**
     * Slots in order: 0 normal, 1 pressed, 2 selected, 3 disabled.
     */
    protected Drawable[] stateIcons = new Drawable[4];
    /**
     * Null until setIconVisible; the row then shows its icon only when it has one.
     */
    protected Boolean iconVisible;



    /**
     * Leaves value null, so without an action resolveValue returns null.
     */
    public MenuItem2(String title, int type, Drawable icon, String detail,
            ItemCallback action) {

        this.title = title;
        this.type = type;
        this.icon = icon;
        this.detail = detail;
        this.action = action;
    }

    public MenuItem2(String title, int type, Drawable icon, String detail,
            String value, ItemCallback action) {

        this.title = title;
        this.type = type;
        this.icon = icon;
        this.detail = detail;
        this.value = value;
        this.action = action;

    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public String getDetail() {
        return detail;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * A non-null action wins even when value is also set; the stored value is returned only for
     * items without a callback.
     */
    @Override
    public Object resolveValue(Context context) {
        if (action != null)
            return action.getValue(context, this);
        else if (value != null)
            return value;
        else
            return null;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public ItemCallback getAction() {
        return action;
    }

    @Override
    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void setSelected(boolean sel) {
        this.selected = sel;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setStateIcons(Drawable normal, Drawable pressed,
            Drawable selected, Drawable disabled) {
        stateIcons[0] = normal;
        stateIcons[1] = pressed;
        stateIcons[2] = selected;
        stateIcons[3] = disabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public Drawable[] getStateIcons() {
        return stateIcons;
    }

    /**
     * The callback runs before the selection update, so it still sees the previous selected state;
     * a non-Boolean or null result leaves selection unchanged.
     */
    @Override
    public void performClick(Context context, Object result) {
        if (action != null)
            action.onClick(context, this, result);

        if (result instanceof Boolean)
            setSelected(((Boolean) result).booleanValue());

    }

    @Override
    public int getBadge() {
        return badge;
    }

    /**
     * Key and id are both the title, so setTitle changes them, and two items with the same title
     * share a key.
     */
    @Override
    public String getKey() {
        return title;
    }

    @Override
    public String getId() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The summary is stored as the tag, not as the detail text.
     */
    @Override
    public void setSummary(String summary) {
        setTag(summary);
    }

    @Override
    public void setChecked(boolean checked) {
        setSelected(checked);
    }

    @Override
    public void setIcons(Drawable normal, Drawable pressed, Drawable selected, Drawable disabled) {
        setStateIcons(normal, pressed, selected, disabled);
    }

    @Override
    public void setDrawables(Drawable normal, Drawable pressed, Drawable selected, Drawable disabled) {
        setStateIcons(normal, pressed, selected, disabled);
    }

    @Override
    public void setIconVisible(boolean visible) {
        iconVisible = Boolean.valueOf(visible);
    }

    @Override
    public boolean isIconVisible() {
        if (iconVisible != null)
            return iconVisible.booleanValue();
        // With no explicit setting, the row is visible when it has a plain icon or a normal-state
        // icon in slot 0.
        return icon != null || stateIcons[0] != null;
    }

}

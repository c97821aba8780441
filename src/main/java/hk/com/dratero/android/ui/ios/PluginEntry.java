/*
 * Records where one setting group sits in a grid, by column and row, together with its list
 * container, child list, key and enabled flag. Type, position and enabled are fixed by the
 * constructor. Container, children and key are filled in through setters and stay null until then.
 */
package hk.com.dratero.android.ui.ios;

import cn.belrotor.ioslikeui.IosLikeListContainer;

import java.util.List;

class PluginEntry {
    public SettingGroup type;

    public IosLikeListContainer listContainer;

    public List children;

    public int row;

    public int column;

    String key;

    /**
     * Has no setter, so it keeps the value given to the constructor.
     */
    boolean enabled;

    public PluginEntry(SettingGroup type, int column, int row, boolean enabled) {
        this.type = type;
        this.column = column;
        this.row = row;
        this.enabled = enabled;
    }

    public void setListContainer(IosLikeListContainer listContainer) {
        this.listContainer = listContainer;
    }

    public IosLikeListContainer getListContainer() {
        return listContainer;
    }

    public void setChildren(List children) {
        this.children = children;
    }

    public List getChildren() {
        return children;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public SettingGroup getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isEnabled() {
        return enabled;
    }
}

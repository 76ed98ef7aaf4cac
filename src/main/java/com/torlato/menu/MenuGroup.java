package com.torlato.menu;

import java.util.ArrayList;

/**
 * 菜单组
 */
public class MenuGroup {
    /**
     * Never null after construction, so the null guards below only matter if items is reassigned
     * in this package.
     */
    ArrayList<MenuItem> items = null;

    public MenuGroup() {
        items = new ArrayList<MenuItem>();
    }

    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    /**
     * Returns null rather than throwing when position is past the end; a negative position still
     * throws.
     */
    public MenuItem getItem(int position) {
        return (getItemCount() > position) ? items.get(position) : null;
    }

    public boolean contains(MenuItem item) {
        return (items != null) ? items.contains(item) : false;
    }

    public void remove(MenuItem target) {
        if (null != items) {
            items.remove(target);
        }
    }

    public void add(MenuItem target) {
        if (null != items) {
            items.add(target);
        }
    }

    /**
     * Returns whether the item has the same type as the first item of this group
     * (true for an empty group, false for a null item).
     */
    public boolean belongsTo(MenuItem item) {
        return (item != null) ? ((getItemCount() > 0) ? (items.get(0).type == item.type) : true) : false;
    }
}

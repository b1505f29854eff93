/*
 * Title entry with enabled and visible flags that sorts by its sort key in descending order; the
 * title and flags play no part in the ordering.
 */
package com.zendevo.cloudipc.entity;

/**
 * 可排序的标题类
 */
public class SortableItem implements Comparable {
    private String title;
    private boolean enabled;
    private boolean visible;
    private String sortKey;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean vis) {
        this.visible = vis;
    }

    public String getSortKey() {
        return this.sortKey;
    }

    public void setSortKey(String key) {
        this.sortKey = key;
    }

    /**
     * Compares the other item's key to this one, reversing natural string order. Keys "2" and "10"
     * therefore order "2" first, because keys compare as strings, not numbers. A null key throws
     * NullPointerException.
     */
    @Override
    public int compareTo(Object o) {
        String otherKey = ((SortableItem) o).getSortKey();
        // Reverse to order key by descending order
        return otherKey.compareTo(this.getSortKey());
    }
}

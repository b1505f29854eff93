/*
 * Named list of untyped items that sorts by name in descending order.
 */
package com.zendevo.cloudipc.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含一个标题和一个列表的类
 */
public class NamedItemList implements Comparable {
    private String name;
    private List<Object> items;

    public NamedItemList() {
        this.items = new ArrayList<>();
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Object> getItems() {
        return this.items;
    }

    public void addItem(Object obj) {
        this.items.add(obj);
    }

    /**
     * Returns the other name compared to this name, so "b" sorts before "a". A null name throws
     * NullPointerException, and an argument that is not a NamedItemList throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        String otherName = ((NamedItemList) o).getName();
        // Reverse to sort names in descending order
        return otherName.compareTo(this.getName());
    }
}

/*
 * One page of cloud product results: the products collected through addProduct, a total, a token,
 * a cursor, a page size and two end-of-list flags. total, pageSize and the flags are only stored
 * as given, so getProductCount reflects the products actually added, not total.
 */
package com.zendevo.cloudipc.entity;

import java.util.ArrayList;
import java.util.List;

public class ProductPage {
    private List<CloudProductInfo> products = new ArrayList<>();
    private int total;
    private String token;

    private String cursor;
    private int pageSize = 0;

    private boolean finished = false;
    private boolean hasMore = false;

    public void setToken(String token) {
        this.token = token;
    }

    public String getCursor() {
        return cursor;
    }

    public List<CloudProductInfo> getProducts() {
        return products;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public void addProduct(CloudProductInfo info) {
        products.add(info);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getProductCount() {
        return products != null ? products.size() : 0;
    }

    /**
     * Reads straight from the list, so an index outside 0 to getProductCount() - 1 throws
     * IndexOutOfBoundsException.
     */
    public CloudProductInfo getProduct(int index) {
        return products != null ? products.get(index) : null;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}

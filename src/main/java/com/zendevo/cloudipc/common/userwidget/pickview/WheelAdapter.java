package com.zendevo.cloudipc.common.userwidget.pickview;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {

    int getItemsCount();

    /**
     * The text of item index, or null outside the range.
     */
    String getItem(int index);

    /**
     * The widest item, in characters.
     */
    int getMaxLength();
}

package com.zendevo.cloudipc.common.userwidget.pickview;

/**
 * Numbers from minValue to maxValue, one item each; item i shows (minValue + i) * step. For
 * example (0, 1, 30, "%02d") shows "00" and "30", and (1, 30, 1) shows 1 to 30.
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int minValue;
    private int maxValue;
    private int step;
    private String format;

    public NumericWheelAdapter(int minValue, int maxValue, int step) {
        this(minValue, maxValue, step, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, int step, String format) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = (minValue + index) * step;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getMaxLength() {
        int max = Math.max(Math.abs(maxValue * step), Math.abs(minValue * step));
        int length = Integer.toString(max).length();
        if (minValue < 0) {
            length++;
        }
        return length;
    }
}

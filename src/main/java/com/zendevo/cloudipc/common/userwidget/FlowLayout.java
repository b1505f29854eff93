/*
 * Lays children out left to right and wraps to a new line when the next child with its margins
 * would go past the available width, leaving lineSpacing between lines. onMeasure stores each
 * child's position in childLefts and childTops, and onLayout reads them by child index, so layout
 * depends on the measure pass before it. Measuring also collects CheckBox children by id and makes
 * this layout their click listener, so a click leaves the clicked box as the only checked one.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * 摆放多选框的布局，同一时间只有一个多选框被选中
 */
public class FlowLayout extends ViewGroup implements View.OnClickListener {
    private ArrayList<Integer> childLefts = new ArrayList<>();
    private ArrayList<Integer> childTops = new ArrayList<>();
    private final int lineSpacing = 30;
    private HashMap<Integer, CheckBox> checkBoxes = new HashMap<>();
    private OnCheckChangeListener checkListener;//点击监听


    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        // Width is the spec size whatever the spec mode.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        childLefts.clear();
        childTops.clear();
        // Cleared on every measure because positions and the CheckBox map are rebuilt from the
        // current children.
        checkBoxes.clear();
        int selfLinesTotalHeight = 0;
        int nowLineWidth = 0;
        int childLeft = 0;
        int childTop = 0;
        int lineHeight = 0;

        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                if (childView instanceof CheckBox) {
                    childView.setOnClickListener(this);
                    // Boxes are keyed by id, so of several boxes sharing an id, including boxes
                    // with no id, the map keeps only the last.
                    checkBoxes.put(childView.getId(), (CheckBox) childView);
                }
                //相对于父view的布局
                MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
                int viewMeasureHeight = childView.getMeasuredHeight() + params.topMargin + params.bottomMargin;
                // Example: width 300, no padding or margins, children 100, 100 and 120 wide and 40
                // high. The first two sit at lefts 0 and 100 on top 0; the third would reach 320,
                // so it wraps to left 0 and top 40 + 30 = 70, and the measured height is 40 + 40 +
                // 30 = 110.
                if (i == 0 || nowLineWidth + childView.getMeasuredWidth() + params.leftMargin + params.rightMargin > selfWidth) {
                    // 这里指这一行的第一个view
                    childLeft = getPaddingLeft();
                    // Height grows by the height with margins of each line's first child, not of
                    // the tallest child on that line.
                    selfLinesTotalHeight += viewMeasureHeight;
                    nowLineWidth = getPaddingLeft() + getPaddingRight();
                    if (i != 0) {
                        // The new line's top is the previous top plus the tallest height with
                        // margins on the previous line and lineSpacing.
                        childTop += lineHeight;
                        lineHeight = 0;
                        childTop += lineSpacing;//行距
                        selfLinesTotalHeight += lineSpacing; //设置行距
                    }
                } else {
                    // childLeft already holds the previous child's right edge plus its right
                    // margin.
                    childLeft = childLeft + params.leftMargin;
                }
                childLefts.add(childLeft);
                childTops.add(childTop);
                nowLineWidth += childView.getMeasuredWidth() + params.leftMargin + params.rightMargin;
                childLeft = childLeft + childView.getMeasuredWidth() + params.rightMargin;
                lineHeight = Math.max(lineHeight, viewMeasureHeight);
            }
        }

        setMeasuredDimension(selfWidth, selfLinesTotalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each child is placed at its measured size from the position stored during measure.
            getChildAt(i).layout(childLefts.get(i), childTops.get(i),
                    childLefts.get(i) + getChildAt(i).getMeasuredWidth(),
                    childTops.get(i) + getChildAt(i).getMeasuredHeight());
        }
    }

    // 重写子view必须实现的方法
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }


    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.checkListener = listener;
    }

    @Override
    public void onClick(View v) {
        Set<Integer> keys = checkBoxes.keySet();
        // A CheckBox toggles itself before its click listener runs, so finding it unchecked means
        // the user clicked the box that was already checked; it is checked again and nothing else
        // happens, so clicking can't clear the selection.
        if (!checkBoxes.get(v.getId()).isChecked()) {
            checkBoxes.get(v.getId()).setChecked(true);
            return;
        }
        if (checkListener != null) {
            checkListener.onItemChecked(v);
        }

        // Every other box is unchecked after the listener has been notified.
        for (int i : keys) {
            CheckBox box = checkBoxes.get(i);
            if (i != v.getId()) {
                box.setChecked(false);
            }
        }
    }

    public interface OnCheckChangeListener {
        void onItemChecked(View itemView);
    }
}

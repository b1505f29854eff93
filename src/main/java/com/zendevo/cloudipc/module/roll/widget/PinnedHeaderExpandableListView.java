package com.zendevo.cloudipc.module.roll.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView that keeps the title of the group being scrolled through pinned at its
 * top; the next title pushes it up as it arrives. The pinned title is the adapter's group view.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private OnScrollListener outerListener;
    private View header;
    private int headerGroup = -1;
    private int headerOffset;

    public PinnedHeaderExpandableListView(Context context) {
        this(context, null);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    /** The listener hears every scroll as well; the list keeps its own for the pinned title. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        outerListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (outerListener != null) {
            outerListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader(firstVisibleItem);
        if (outerListener != null) {
            outerListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void updateHeader(int firstVisibleItem) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter == null || adapter.getGroupCount() == 0 || getChildCount() == 0) {
            header = null;
            return;
        }
        long position = getExpandableListPosition(firstVisibleItem);
        int group = getPackedPositionGroup(position);
        if (group < 0) {
            header = null;
            return;
        }
        if (group != headerGroup || header == null) {
            header = adapter.getGroupView(group, true, header, this);
            headerGroup = group;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        header.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        // The next group's title pushes the pinned one up.
        headerOffset = 0;
        int nextGroupPosition = getFlatListPosition(getPackedPositionForGroup(group + 1));
        int nextIndex = nextGroupPosition - firstVisibleItem;
        if (group + 1 < adapter.getGroupCount() && nextIndex >= 0 && nextIndex < getChildCount()) {
            int nextTop = getChildAt(nextIndex).getTop();
            if (nextTop < header.getMeasuredHeight()) {
                headerOffset = nextTop - header.getMeasuredHeight();
            }
        }
        invalidate();
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        headerGroup = -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (header != null && getFirstVisiblePosition() >= 0) {
            canvas.save();
            canvas.translate(getPaddingLeft(), headerOffset);
            header.draw(canvas);
            canvas.restore();
        }
    }
}

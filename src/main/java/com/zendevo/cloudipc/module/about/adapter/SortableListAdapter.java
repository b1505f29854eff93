/*
 * Lists devices by name in a RecyclerView and lets the user drag rows into a new order. The
 * constructor builds a DragCallback and an ItemTouchHelper and attaches the helper to the
 * RecyclerView it is given, so the adapter must be built with the same RecyclerView it is set on.
 * A drag can only begin with a long press on a row's icon. The adapter never reorders items
 * itself: each drag step and the drop are passed to an OrderChangeListener, and that listener has
 * to move entries and notify the adapter.
 */
package com.zendevo.cloudipc.module.about.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.cloudipc.base.DeviceBase;
import com.myipc.xpgguard.R;

import java.util.ArrayList;

public class SortableListAdapter extends RecyclerView.Adapter {
	private ArrayList<DeviceBase> items;
	private Context context;
	private LayoutInflater inflater;
	private final ItemTouchHelper touchHelper;
	private final DragCallback dragCallback;

	private RecyclerView recyclerView;

	public SortableListAdapter(RecyclerView recyclerView,ArrayList<DeviceBase> items,Context context) {
		this.recyclerView=recyclerView;
		this.items=items;
		this.context=context;
		inflater=LayoutInflater.from(this.context);

		dragCallback = new DragCallback();
		touchHelper = new ItemTouchHelper(dragCallback);
		// Attaching here means one adapter instance owns the touch helper for this RecyclerView.
		touchHelper.attachToRecyclerView(this.recyclerView);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new SortItemHolder(inflater.inflate(R.layout.item_list_setting, parent, false));
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		SortItemHolder viewHolder=(SortItemHolder) holder;
		viewHolder.nameView.setText(items.get(position).getName());
        // A listener is set on each bind, with the holder captured. Because automatic long-press
        // drag is turned off below, this icon is the only way to start a drag.
        viewHolder.iconView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                touchHelper.startDrag(holder);
                return false;
            }
        });
	}

	@Override
	public int getItemCount() {
		return items!=null?items.size():0;
	}

	/**
	 * Can be called at any time, and again to replace the listener; a null listener silences move
	 * and drop events.
	 */
	public void setOrderChangeListener(OrderChangeListener listener) {
		if (dragCallback != null) {
			dragCallback.setListener(listener);
		}
	}

	public class SortItemHolder extends RecyclerView.ViewHolder{

		TextView nameView;
		ImageView iconView;
		
		public SortItemHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tv_list_setting_name);
            iconView=(ImageView)itemView.findViewById(R.id.iv_list_setting);
		}
		
	}

	class DragCallback extends ItemTouchHelper.Callback {
		private OrderChangeListener listener;

		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			// A grid allows drags in all four directions; any other layout manager allows only
			// vertical drags. Swipe flags of 0 turn swiping off in both cases.
			if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
				int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
						| ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
				int swipeFlags = 0;
				return makeMovementFlags(dragFlags, swipeFlags);
			}else{
				int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN ;
				int swipeFlags = 0;
				return makeMovementFlags(dragFlags, swipeFlags);
			}
		}

		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
			if (listener != null) {
				listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
			}
			// Returns true even when no listener is set, so the helper treats the move as done
			// whether or not the data changed.
			return true;
		}

		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
			//ignore swipe
		}

		@Override
		public boolean isLongPressDragEnabled() {
			return false;
		}

		@Override
		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
			// Highlights the row while it is being dragged; the idle state is left to clearView.
			if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
				viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
			}
			super.onSelectedChanged(viewHolder, actionState);
		}

		@Override
		public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			super.clearView(recyclerView, viewHolder);
			// The highlight is cleared after super.clearView by setting a transparent background
			// (color 0). onDragFinished then fires once per drop, after all the onItemMoved calls.
			viewHolder.itemView.setBackgroundColor(0);
			if (listener != null) {
				listener.onDragFinished();
			}
		}

		public void setListener(OrderChangeListener listener) {
			this.listener = listener;
		}
	}
	
	public interface OrderChangeListener {
		void onItemMoved(int begin, int end);

		void onDragFinished();
	}

}

/*
 * Lists family members in swipe-to-reveal rows, each with a delete button. When a row swipes open,
 * a shared set of open rows is used to close the rows opened before it, and the new row is then
 * recorded there. Tapping delete closes the row and passes the bound member to the
 * OnMemberRemoveListener. The adapter does not change its own list on delete; a caller replaces
 * the data through setMembers.
 */
package com.zendevo.cloudipc.module.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.cloudipc.common.userwidget.SwipeListLayout;
import com.zendevo.cloudipc.entity.FamilyMember;
import com.myipc.xpgguard.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareMemberAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context = null;
	/** 成员列表 */
	private List<FamilyMember> members = null;
	/** 滑动时变为展开状态的控件的集合 */
	private Set<SwipeListLayout> openLayouts = new HashSet<SwipeListLayout>();

	/** 成员删除事件监听器 */
	private OnMemberRemoveListener removeListener;

	public ShareMemberAdapter(Context context, List<FamilyMember> members, OnMemberRemoveListener removeListener) {
		super();
		this.context = context;
		this.members = members;
		this.removeListener = removeListener;
	}

	/** 设置新的成员列表 */
	public void setMembers(List<FamilyMember> members) {
		this.members = members;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return members != null ? members.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when no list is set; otherwise the list decides what an out-of-range
		// position does.
		return members != null ? members.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.share_member_item, null);
			holder = new ViewHolder();

			holder.swipeLayout = (SwipeListLayout) view.findViewById(R.id.sl_share_member);
			holder.nameView = (TextView) view.findViewById(R.id.tv_member_name);
			holder.emailView = (TextView) view.findViewById(R.id.tv_member_email);
			holder.deleteView = (TextView) view.findViewById(R.id.tv_member_delete);
			// The holder itself is the click listener, so a recycled row's delete button acts on
			// whichever member was last bound.
			holder.deleteView.setOnClickListener(holder);

			holder.swipeLayout.setOnSwipeStatusListener(new SwipeStatusListener(holder.swipeLayout));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// No null check on members is needed here, because getCount returns 0 without a list and
		// no rows are requested.
		FamilyMember member = members.get(position);
		if (member != null) {
			holder.nameView.setText(member.getName());
			holder.emailView.setText("(" + member.getEmail() + ")");
			// Rebinding on every call keeps the recycled holder pointing at this position's
			// member.
			holder.bind(member);
		}

		return view;
	}

	public interface OnMemberRemoveListener {
		void onMemberRemove(FamilyMember member);
	}

	/** 侧滑布局状态监听器 */
	private class SwipeStatusListener implements SwipeListLayout.SwipeEventListener {

		/** 当前条目的布局 */
		private SwipeListLayout listLayout;

		SwipeStatusListener(SwipeListLayout listLayout) {
			this.listLayout = listLayout;
		}

		@Override
		public void onSwipeStateChanged(SwipeListLayout.SwipeState state) {
			// A newly opened row first closes the previously opened rows with animation, then
			// becomes the tracked open row.
			if (state == SwipeListLayout.SwipeState.Open) {
				if (openLayouts.size() > 0) {
					for (SwipeListLayout view : openLayouts) {
						view.setSwipeState(SwipeListLayout.SwipeState.Close, true);
						openLayouts.remove(view);
					}
				}
				openLayouts.add(listLayout);
			} else if (openLayouts.contains(listLayout)) {
				openLayouts.remove(listLayout);
			}
		}

		@Override
		public void onSwipeStart() {
			
		}

		@Override
		public void onSwipeEnd() {
			
		}
	}

	private class ViewHolder implements View.OnClickListener {

		private FamilyMember member;

		private SwipeListLayout swipeLayout;

		private TextView nameView;

		private TextView emailView;

		private TextView deleteView;

		/** 成员数据绑定 */
		public void bind(FamilyMember member) {
			this.member = member;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_member_delete: {
				// The row is closed before the callback, so the next layout does not show it
				// swiped open.
				swipeLayout.setSwipeState(SwipeListLayout.SwipeState.Close, true);
				if (removeListener != null) {
					removeListener.onMemberRemove(member);
				}
			}

			default:
				break;
			}
		}

	}

}

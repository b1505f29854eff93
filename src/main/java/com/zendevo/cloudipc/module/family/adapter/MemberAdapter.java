/*
 * Feeds a list of FamilyMember rows, each showing a name and a status, to an AdapterView, and
 * reports taps on the status text to a MemberActionListener. Each row's ViewHolder is its own
 * click listener and keeps the member last bound to it, so a recycled row acts on the member it
 * currently shows.
 */
package com.zendevo.cloudipc.module.family.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendevo.cloudipc.entity.FamilyMember;
import com.myipc.xpgguard.R;

import java.util.List;

public class MemberAdapter extends BaseAdapter {

    public interface MemberActionListener{
        void onMemberInvite(FamilyMember member);

        void onMemberRemove(FamilyMember member);
    }

    private Context context = null;
    private List<FamilyMember> items = null;
    private MemberActionListener listener = null;

    public MemberAdapter(Context context, List<FamilyMember> items,
                         MemberActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws; passing null makes the adapter report zero rows.
     */
    public void setItems(List<FamilyMember> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so a row's id changes whenever items before it are added
        // or removed.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row is inflated, and its holder registered on the status view, only once; recycled
        // rows reuse both through the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.myfamily_member_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_member_name);
            holder.statusView = (TextView)convertView.findViewById(R.id.tv_member_status);
            holder.statusView.setOnClickListener(holder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        FamilyMember member = items.get(i);
        if (member != null) {
            holder.nameView.setText(member.getName());
            holder.statusView.setText(getStatusText(member.getStatus()));
            // Rebinding here ties a recycled row's click to the member at position i rather than
            // the one the row showed before.
            holder.bindMember(member);
        }
        return convertView;
    }

    /**
     * Status 2 shows the default label; any other value, including 0 or a negative one, shows the
     * invited label.
     */
    private int getStatusText(int status) {
        if (2 == status) {
            return R.string.my_family_member_status_default;
        } else {
            return R.string.my_family_member_invited;
        }
    }

    private class ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private TextView statusView;
        private FamilyMember member;

        public void bindMember(FamilyMember member) {
            this.member = member;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_member_status && listener != null) {
                // Uses the same status test as getStatusText: a status of 2 requests removal, and
                // anything else requests a new invite.
                if (2 == member.getStatus()) {
                    listener.onMemberRemove(member);
                } else {
                    listener.onMemberInvite(member);
                }
            }
        }
    }
}

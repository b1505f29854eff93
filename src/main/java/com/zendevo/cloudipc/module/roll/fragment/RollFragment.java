package com.zendevo.cloudipc.module.roll.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.entity.NamedItemList;
import com.zendevo.cloudipc.entity.SortableItem;
import com.zendevo.cloudipc.module.roll.RollBrowserActivity;
import com.zendevo.cloudipc.module.roll.adapter.RollListAdapter;
import com.zendevo.cloudipc.module.roll.widget.PinnedHeaderExpandableListView;
import com.zendevo.cloudipc.util.DateUtils;
import com.myipc.xpgguard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of the album: the pictures and videos of one device (or of all), grouped by day, newest
 * first, four to a row. A tap opens the browser on the file; in select mode taps pick files for
 * sharing and deleting.
 */
public class RollFragment extends BaseFragment {
	private static final int ROW_SIZE = 4;

	private String title;
	private ArrayList<SortableItem> files = new ArrayList<SortableItem>();
	private int imageCount;

	private PinnedHeaderExpandableListView listView;
	private TextView countView;
	private RollListAdapter adapter;
	private final ArrayList<NamedItemList> groups = new ArrayList<NamedItemList>();

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/** The files of this tab (null for none) and how many of them are pictures. */
	public void setFiles(ArrayList<SortableItem> files, int imageCount) {
		this.files = files != null ? files : new ArrayList<SortableItem>();
		this.imageCount = imageCount;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.roll_fragment, container, false);
		listView = (PinnedHeaderExpandableListView) view.findViewById(R.id.lv_roll_files);
		countView = (TextView) view.findViewById(R.id.tv_roll_file_count);
		listView.setEmptyView(view.findViewById(R.id.tv_roll_empty));
		listView.setGroupIndicator(null);
		// Day groups stay open.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		adapter = new RollListAdapter(getActivity(), groups, listView, this);
		adapter.setFileListener(new RollListAdapter.FileSelectListener() {
			@Override
			public void onFileSelected(File file) {
				openBrowser(file);
			}
		});
		listView.setAdapter(adapter);
		refresh();
		return view;
	}

	/** Regroups the files after setFiles and shows them. */
	public void refresh() {
		if (adapter == null) {
			return;
		}
		Collections.sort(files);
		Map<String, NamedItemList> byDay = new LinkedHashMap<String, NamedItemList>();
		for (SortableItem item : files) {
			String day = dayOf(item);
			NamedItemList group = byDay.get(day);
			if (group == null) {
				group = new NamedItemList();
				group.setName(day);
				byDay.put(day, group);
			}
			List<Object> rows = group.getItems();
			SortableItem[] last = rows.isEmpty() ? null : (SortableItem[]) rows.get(rows.size() - 1);
			if (last == null || last.length == ROW_SIZE) {
				group.addItem(new SortableItem[]{item});
			} else {
				SortableItem[] row = new SortableItem[last.length + 1];
				System.arraycopy(last, 0, row, 0, last.length);
				row[last.length] = item;
				rows.set(rows.size() - 1, row);
			}
		}
		groups.clear();
		groups.addAll(byDay.values());
		Collections.sort(groups);
		adapter.needsInitialLoad = true;
		adapter.notifyDataSetChanged();
		for (int i = 0; i < groups.size(); i++) {
			listView.expandGroup(i);
		}
		countView.setText(getString(R.string.roll_file_count, imageCount, files.size() - imageCount));
	}

	/** The day a file was taken: from its name ("yyyy-MM-dd-HH-mm-ss…") or else from the file. */
	private static String dayOf(SortableItem item) {
		String name = item.getSortKey();
		if (name != null && name.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
			return name.substring(0, 10);
		}
		return DateUtils.format("yyyy-MM-dd", new File(item.getTitle()).lastModified());
	}

	private void openBrowser(File file) {
		ZendevoApplication.getInstance().putCache("all_roll_files", new ArrayList<SortableItem>(files));
		Intent intent = new Intent(getActivity(), RollBrowserActivity.class);
		intent.putExtra("current_photo", file);
		startActivity(intent);
	}

	/** Thumbnails load only on the tab in view. */
	public void setPageSelected(boolean selected) {
		if (adapter == null) {
			return;
		}
		if (selected) {
			adapter.needsInitialLoad = true;
			adapter.notifyDataSetChanged();
		} else {
			adapter.cancelLoadTasks();
		}
	}

	public boolean isSelectMode() {
		return adapter != null && adapter.isEditMode();
	}

	public void toggleSelectMode() {
		if (adapter != null) {
			adapter.toggleEditMode();
		}
	}

	public void setAllSelected(boolean all) {
		if (adapter != null) {
			adapter.setAllSelected(all);
		}
	}

	public boolean isAllSelected() {
		return adapter != null && adapter.isAllSelected();
	}

	public int getSelectedCount() {
		return adapter == null ? 0 : adapter.getSelectedCount();
	}

	/** The chosen files; the adapter keys them as "cb_" and the path. */
	public List<File> getSelectedFiles() {
		List<File> selected = new ArrayList<File>();
		if (adapter != null) {
			for (String key : adapter.selectedKeys) {
				selected.add(new File(key.substring("cb_".length())));
			}
		}
		return selected;
	}

	public void deleteSelectedFiles() {
		if (adapter != null) {
			adapter.deleteSelected();
		}
	}
}

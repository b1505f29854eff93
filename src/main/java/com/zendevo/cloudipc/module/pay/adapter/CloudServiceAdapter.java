/*
 * Feeds an expandable list of product pages, where each page heads a group and its products are
 * selectable rows. Each row shows a price in the chosen currency and, for yearly plans, a
 * struck-through list price. Every row and header is inflated fresh on each call, ignoring
 * convertView, so per-row styling such as paint flags never carries over to another row. The group
 * count follows the page list directly.
 */
package com.zendevo.cloudipc.module.pay.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zendevo.cloudipc.entity.CloudAccount;
import com.zendevo.cloudipc.entity.CloudProductInfo;
import com.zendevo.cloudipc.entity.CurrencyCode;
import com.zendevo.cloudipc.entity.ProductPage;
import com.myipc.xpgguard.R;

import java.util.ArrayList;
import java.util.List;

public class CloudServiceAdapter extends BaseExpandableListAdapter {
	private Context context;

	private List<ProductPage> groups = new ArrayList<ProductPage>();

	private String currency = CurrencyCode.USD.toString();

	public CloudServiceAdapter(Context c, List<ProductPage> list) {
		context = c;
		groups = list;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getProductCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getProduct(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ProductPage pp = groups.get(groupPosition);
		// Finished pages use a header with an extra title, which reads new service when the page
		// has more and plain service otherwise; both layouts carry the cloud_product_group cursor
		// text.
		if (pp.isFinished()) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cloud_service_product_group_plus, null);
			TextView tv_cloud_product_group_title = (TextView) convertView
					.findViewById(R.id.tv_cloud_product_group_title);
			if(pp.isHasMore()){
				tv_cloud_product_group_title.setText(R.string.cloud_product_new_service);
			}else{
				tv_cloud_product_group_title.setText(R.string.cloud_product_service);
			}
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cloud_service_product_group, null);
		}

		TextView text = (TextView) convertView
				.findViewById(R.id.cloud_product_group);

		text.setText(pp.getCursor());

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The last child of each group except the final page uses the spacer layout, so a gap
		// separates groups but not the end of the list.
		if (isLastChild && (groups.size() - 1) != groupPosition) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cloud_service_product_space, null);
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cloud_service_product_item, null);
		}

		CloudProductInfo product = groups.get(groupPosition).getProduct(
				childPosition);

		RadioButton rb = (RadioButton) convertView
				.findViewById(R.id.cloud_product_check);

		TextView name = (TextView) convertView
				.findViewById(R.id.cloud_product_name);

		TextView price = (TextView) convertView
				.findViewById(R.id.cloud_product_price);

		TextView original = (TextView) convertView
				.findViewById(R.id.cloud_product_origin_price);

		rb.setChecked(product.isSelect());

		name.setText(product.getName());

		price.setText(formatPrice(product.getCurrencys()));

		// The struck-through list price appears only when the validity text contains YEAR in any
		// letter case, for example "1 Year"; setFlags replaces all paint flags with strike-through
		// and anti-aliasing.
		if (product.getValidDesc().toUpperCase().contains("YEAR")) {
			original.setText(formatOriginalPrice(product.getCurrencys()));
			original.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			
		}else{
			original.setText("");
			
		}

		return convertView;
	}

	/**
	 * Finds the first entry whose getUsername equals the currency and returns its symbol plus
	 * getPassword. It returns an empty string when the list is null, nothing matches, or the
	 * currency is not USD, EUR or GBP.
	 */
	private String formatPrice(List<CloudAccount> list) {
		if (list != null) {
			for (CloudAccount var : list) {
				if (currency.equals(var.getUsername())) {
					if (CurrencyCode.USD.toString().equals(currency))
						return "$" + var.getPassword();

					if (CurrencyCode.EUR.toString().equals(currency))
						return "€" + var.getPassword();

					if (CurrencyCode.GBP.toString().equals(currency))
						return "￡" + var.getPassword();
				}
			}
		}
		return "";
	}

	/**
	 * Mirrors formatPrice but takes the amount from getPhone; for example, ("USD", phone "59.99")
	 * gives "$59.99".
	 */
	private String formatOriginalPrice(List<CloudAccount> list) {
		if (list != null) {
			for (CloudAccount var : list) {
				if (currency.equals(var.getUsername())) {
					if (CurrencyCode.USD.toString().equals(currency))
						return "$" + var.getPhone();

					if (CurrencyCode.EUR.toString().equals(currency))
						return "€" + var.getPhone();

					if (CurrencyCode.GBP.toString().equals(currency))
						return "￡" + var.getPhone();
				}
			}
		}
		return "";
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Only rows bound after the change show the new currency.
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Object getCurrency() {
		return currency;
	}

}

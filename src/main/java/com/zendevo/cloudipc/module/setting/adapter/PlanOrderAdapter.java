/*
 * Shows a list of plan orders, each a CloudDeviceInfo whose getters supply the product name,
 * price, purchase time, validity, camera, order number, coupon and payment channel text. getView
 * fills the row and picks which of four action buttons are visible from the status code returned
 * by getChannelCount. Every button shares this adapter as its click listener and carries its row's
 * CloudDeviceInfo as a tag, so onClick recovers the order from the clicked view. Payment and renew
 * go straight to the PlanOrderListener, while cancel and delete first open a confirm dialog whose
 * OK button calls the listener.
 */
package com.zendevo.cloudipc.module.setting.adapter;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zendevo.cloudipc.entity.CloudDeviceInfo;
import com.zendevo.cloudipc.entity.CurrencyCode;
import com.zendevo.cloudipc.entity.OrderStatus;
import com.zendevo.cloudipc.util.DateUtils;
import com.myipc.xpgguard.R;

import java.util.ArrayList;
import java.util.List;

public class PlanOrderAdapter extends BaseAdapter implements OnClickListener {
	/**
	 * After construction or setOrders this field holds the caller's list reference itself. The
	 * constructor must not receive null, because getCount calls size on it directly.
	 */
	private List<CloudDeviceInfo> orders = new ArrayList<CloudDeviceInfo>();
	private Context context;
	private PlanOrderListener listener;

	public PlanOrderAdapter(Context context, List<CloudDeviceInfo> orders,
			PlanOrderListener listener) {
		this.context = context;
		this.orders = orders;
		this.listener = listener;
	}

	/**
	 * A null list is ignored, which keeps the current rows and skips the refresh.
	 */
	public void setOrders(List<CloudDeviceInfo> orders) {
		if (orders != null) {
			this.orders = orders;

			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The holder is built once per inflated row and kept in its tag, so recycled rows skip the
		// findViewById lookups.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_plan_order_item, null);
			holder.productName = (TextView) convertView
					.findViewById(R.id.order_product_name);
			holder.price = (TextView) convertView
					.findViewById(R.id.order_product_price);
			holder.time = (TextView) convertView
					.findViewById(R.id.order_time);
			holder.validity = (TextView) convertView
					.findViewById(R.id.order_valid);
			holder.camera = (TextView) convertView
					.findViewById(R.id.order_camera);
			holder.number = (TextView) convertView
					.findViewById(R.id.order_number);
			holder.payChannel = (TextView) convertView
					.findViewById(R.id.order_payChannel);
			holder.cancelButton = (Button) convertView
					.findViewById(R.id.order_cancel);
			holder.paymentButton = (Button) convertView
					.findViewById(R.id.order_payment);
			holder.deleteButton = (Button) convertView
					.findViewById(R.id.order_delete);
			holder.renewButton = (Button) convertView
					.findViewById(R.id.order_renew);
			holder.couponCode = (TextView) convertView
					.findViewById(R.id.tv_coupon_code_plan);
			holder.couponLayout = convertView
					.findViewById(R.id.ly_coupon_code_plan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CloudDeviceInfo info = orders.get(position);
		holder.productName.setText(info.getDeviceName());
		// The price text is the currency symbol for getPassword followed by getIpAddress
		// unchanged. For example, "USD" and "9.99" give "$9.99"; an unknown code leaves the bare
		// amount.
		holder.price.setText(getCurrencySymbol(info.getPassword())
				+ info.getIpAddress());
		holder.time.setText(DateUtils.formatTime(info.getServerUrl()));
		// A phone value of exactly "0" drops the yearly or monthly suffix. Any other value, null
		// included, lets formatValidity add it.
		if ("0".equals(info.getPhone())) {
			holder.validity.setText(formatValidity(info.getToken(), false));
		} else {
			holder.validity.setText(formatValidity(info.getToken(), true));
		}
		holder.camera.setText(info.getFirmware());
		holder.number.setText(info.getDeviceId());

		// The coupon row is shown only when getIcon is non-empty and is hidden otherwise, which
		// also resets a recycled row.
		if (!TextUtils.isEmpty(info.getIcon())) {
			holder.couponLayout.setVisibility(View.VISIBLE);
			holder.couponCode.setText(info.getIcon());
		} else {
			holder.couponLayout.setVisibility(View.GONE);
		}

		// A getEmail value of "2" labels the channel worldpay; anything else, null included, shows
		// PayPal.
		holder.payChannel.setText("2".equals(info.getEmail()) ? "worldpay"
				: "PayPal");

		// 未支付
		if (info.getChannelCount() == OrderStatus.NO_PAY.getCode()) {
			// Unpaid orders offer only cancel and pay. Every status branch sets all four buttons,
			// so a recycled row never keeps the previous order's buttons.
			holder.cancelButton.setVisibility(View.VISIBLE);
			holder.paymentButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.renewButton.setVisibility(View.GONE);

			// 支付失败、已取消或已关闭
		} else if (info.getChannelCount() == OrderStatus.PAY_FAIL.getCode()
				|| info.getChannelCount() == OrderStatus.CANCELED.getCode()
				|| info.getChannelCount() == OrderStatus.CLOSED.getCode()) {
			holder.cancelButton.setVisibility(View.GONE);
			holder.paymentButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.renewButton.setVisibility(View.GONE);

			// 已授予
		} else if (info.getChannelCount() == OrderStatus.GRANTED.getCode()) {
			// Granted orders can be deleted or renewed.
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.cancelButton.setVisibility(View.GONE);
			holder.renewButton.setVisibility(View.VISIBLE);
			holder.paymentButton.setVisibility(View.GONE);

			// 支付完成、支付成功、退款或授予失败
		} else if (info.getChannelCount() == OrderStatus.PAY_DONE.getCode()
				|| info.getChannelCount() == OrderStatus.PAY_SUCCESS.getCode()
				|| info.getChannelCount() == OrderStatus.REFUND_SUCCESS
						.getCode()
				|| info.getChannelCount() == OrderStatus.GRANT_FAIL.getCode()
				|| info.getChannelCount() == OrderStatus.REFUNDING.getCode()) {
			// These statuses, the refund ones included, offer only renew.
			holder.cancelButton.setVisibility(View.GONE);
			holder.paymentButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.renewButton.setVisibility(View.VISIBLE);
		} else {
			// A status code matching none of the branches hides every action button.
			holder.cancelButton.setVisibility(View.GONE);
			holder.paymentButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.renewButton.setVisibility(View.GONE);
		}

		// Listeners and tags are set again on every bind because the row, and so its buttons, may
		// have shown another order before. The tag is what onClick reads to find the order.
		holder.cancelButton.setOnClickListener(this);
		holder.paymentButton.setOnClickListener(this);
		holder.deleteButton.setOnClickListener(this);
		holder.renewButton.setOnClickListener(this);
		holder.cancelButton.setTag(info);
		holder.paymentButton.setTag(info);
		holder.deleteButton.setTag(info);
		holder.renewButton.setTag(info);

		return convertView;
	}

	/**
	 * Matches the code against the enum constants through toString. Only USD, EUR and GBP have a
	 * symbol; anything else, null included, yields an empty string.
	 */
	private String getCurrencySymbol(String code) {
		if (CurrencyCode.USD.toString().equals(code)) {
			return "$";
		}

		if (CurrencyCode.EUR.toString().equals(code)) {
			return "€";
		}

		if (CurrencyCode.GBP.toString().equals(code)) {
			return "￡";
		}

		return "";
	}

	/**
	 * validity is milliseconds as a decimal string. Integer division already drops the fraction,
	 * so floor changes nothing. For example, "2592000000" / 1000 / 86400 = 30, giving "30 days
	 * (monthly)" when showPeriod is set. "31536000000" gives 365, labelled yearly. Empty input, or
	 * anything under one whole day, gives "-". Non-numeric text throws NumberFormatException from
	 * parseLong.
	 */
	private String formatValidity(String validity, boolean showPeriod) {
		if (!TextUtils.isEmpty(validity)) {
			long days = (long) Math.floor(Long.parseLong(validity) / 1000
					/ (24 * 60 * 60));
			if (0 < days) {
				if (showPeriod) {
					if (days == 365) {
						return days + " days (yearly)";
					} else if (30 == days) {
						return days + " days (monthly)";
					} else {
						return days + " days";
					}
				} else {
					return days + " days";
				}

			} else {
				return "-";
			}
		} else {
			return "-";
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked button's id. Each case reads back the CloudDeviceInfo set as a
		// tag in getView and does nothing when that tag is null.
		switch (v.getId()) {
		case R.id.order_cancel:
			CloudDeviceInfo cancel = (CloudDeviceInfo) v.getTag();
			if (cancel != null) {
				showCancelDialog(cancel);
			}

			break;

		case R.id.order_payment:
			CloudDeviceInfo payment = (CloudDeviceInfo) v.getTag();
			// Payment and renew skip confirmation and need a listener. Cancel and delete open
			// their dialog even without a listener, and in that case OK only dismisses it.
			if (null != payment && null != listener) {
				listener.onPayment(payment);
			}
			break;

		case R.id.order_delete:
			CloudDeviceInfo delete = (CloudDeviceInfo) v.getTag();
			if (delete != null) {
				showDeleteDialog(delete);
			}
			break;

		case R.id.order_renew:
			CloudDeviceInfo renew = (CloudDeviceInfo) v.getTag();
			if (null != renew && null != listener) {
				listener.onRenew(renew);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Opens a confirm dialog with the cancel-plan title. OK dismisses it and then calls onCancel
	 * with the captured order, while the other button only dismisses.
	 */
	private void showCancelDialog(final CloudDeviceInfo cloudDeviceInfo) {
		final Dialog dialog = new Dialog(context, R.style.myDialog);
		dialog.setContentView(R.layout.common_confirm_dialog);
		dialog.show();

		TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
		TextView ok = (TextView) dialog.findViewById(R.id.delete_ok);
		TextView title = (TextView) dialog.findViewById(R.id.tv_delete_title);
		title.setText(R.string.my_plan_cancel_tip);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing before the callback means the dialog is already gone even if the
				// listener throws or starts slow work.
				if (dialog != null) {
					dialog.dismiss();
				}

				if (listener != null) {
					listener.onCancel(cloudDeviceInfo);
				}
			}
		});
	}

	/**
	 * Follows the same flow as showCancelDialog, but uses the delete tip as the title and ends in
	 * onDelete.
	 */
	private void showDeleteDialog(final CloudDeviceInfo cloudDeviceInfo) {
		final Dialog dialog = new Dialog(context, R.style.myDialog);
		dialog.setContentView(R.layout.common_confirm_dialog);
		dialog.show();

		TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
		TextView ok = (TextView) dialog.findViewById(R.id.delete_ok);
		TextView title = (TextView) dialog.findViewById(R.id.tv_delete_title);
		title.setText(R.string.my_plan_delete_tip);

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}

				if (listener != null) {
					listener.onDelete(cloudDeviceInfo);
				}
			}
		});
	}

	private static class ViewHolder {
		/**
		 * 产品名称
		 */
		TextView productName;
		/**
		 * 产品价格
		 */
		TextView price;
		/**
		 * 产品购买时间
		 */
		TextView time;
		/**
		 * 产品有效期
		 */
		TextView validity;

		/**
		 * 摄像头
		 */
		TextView camera;

		/**
		 * 设备编号
		 */
		TextView number;
		/**
		 * 优惠码
		 */
		TextView couponCode;

		/**
		 * 优惠码布局
		 */
		View couponLayout;
		/**
		 * 支付方式
		 */
		TextView payChannel;
		/**
		 * 取消
		 */
		Button cancelButton;
		/**
		 * 去支付
		 */
		Button paymentButton;
		/**
		 * 删除
		 */
		Button deleteButton;
		/**
		 * 续费
		 */
		Button renewButton;
	}

	/**
	 * Callbacks for the four row actions; each receives the order taken from the clicked button's
	 * tag. onCancel and onDelete fire only after the user confirms in a dialog.
	 */
	public interface PlanOrderListener {
		public void onPayment(CloudDeviceInfo info);

		public void onRenew(CloudDeviceInfo info);

		public void onCancel(CloudDeviceInfo info);

		public void onDelete(CloudDeviceInfo info);
	}
}

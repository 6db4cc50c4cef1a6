/*
 * Draws each order row: start position, date and time from the hoped-for time, contact name,
 * telephone and a status label. The label text comes from the shared Constant.ORDER_STATUS table.
 * Its background is chosen by status code and set on every call, so a reused row does not keep an
 * old colour.
 */
package com.solrodor.driver.vm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.solrodor.driver.R;
import com.solrodor.driver.constant.Constant;
import com.solrodor.driver.http.model.Order;
import com.solrodor.driver.utils.DateTimeUtil;

import java.util.List;

/**
 * 我的订单adapter
 * 
 */
public class MyOrderAdapter extends CommonAdapter<Order> {

	private Order order;
	private TextView tvBeginPosition;
	private TextView tvDate;
	private TextView tvTime;
	private TextView tvName;
	private TextView tvTelephone;
	private TextView tvOrderStatus;

	public MyOrderAdapter(Activity activity, List<Order> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.item_my_order,
					parent, false);
		}

		tvBeginPosition = get(convertView, R.id.begin_position);
		tvDate = get(convertView, R.id.order_date);
		tvTime = get(convertView, R.id.order_time);
		tvName = get(convertView, R.id.name);
		tvTelephone = get(convertView, R.id.telephone);
		tvOrderStatus = get(convertView, R.id.order_status);

		order = getItem(position);

		tvBeginPosition.setText(order.getBeginPosition());
		tvDate.setText(DateTimeUtil.getDate(order.getHopeTime()));
		tvTime.setText(DateTimeUtil.getTime(order.getHopeTime()));
		tvName.setText(order.getName());
		tvTelephone.setText(order.getTelephone());
		tvOrderStatus.setText(getStatus(order.getStatus()));
		// 状态为10或9时显示绿色背景
		if ((10 == order.getStatus())
				|| (9 == order.getStatus())) {
			// Statuses 10 and 9 share this colour; every other code, including unknown ones, takes
			// the other colour.
			tvOrderStatus.setBackgroundColor(getColor(R.color.color_1dc263));
		} else {
			tvOrderStatus.setBackgroundColor(getColor(R.color.color_ff6d00));
		}

		return convertView;
	}

	/**
	 * 从Map中根据status状态码获得status描述
	 * 
	 */
	private String getStatus(int status) {
		return (Constant.ORDER_STATUS.get(status) == null) ? "" : Constant.ORDER_STATUS.get(status);
	}
}

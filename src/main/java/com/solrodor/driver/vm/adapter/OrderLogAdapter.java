/*
 * Shows each order log entry as a row with its creation time and type text, reusing the recycled
 * row view when one is passed in.
 */
package com.solrodor.driver.vm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.solrodor.driver.R;
import com.solrodor.driver.http.model.OrderLog;

import java.util.List;

public class OrderLogAdapter extends CommonAdapter<OrderLog> {

	// widget
	private TextView tvLogCreateTime;
	private TextView tvLogType;

	// parameter
	private OrderLog orderLog;

	public OrderLogAdapter(Activity activity, List<OrderLog> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = getLayoutInflater().inflate(R.layout.item_order_log, parent,
					false);
		}
		// The widget and item fields are overwritten on every call and hold only the row bound
		// last.
		tvLogCreateTime = get(view, R.id.log_create_time);
		tvLogType = get(view, R.id.log_type);

		orderLog = getItem(position);

		// Both texts are shown exactly as the model returns them, without formatting.
		tvLogCreateTime.setText(orderLog.getCreateTime());

		tvLogType.setText(orderLog.getType());

		return view;
	}
}

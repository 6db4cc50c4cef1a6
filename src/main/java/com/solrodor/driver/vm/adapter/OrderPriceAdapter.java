/*
 * Shows each price entry as a row with its name and its price formatted by NumberUtils.getAmount,
 * reusing a recycled row view when one is passed in.
 */
package com.solrodor.driver.vm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.solrodor.driver.R;
import com.solrodor.driver.http.model.OrderPrice;
import com.solrodor.driver.utils.NumberUtils;

import java.util.List;

public class OrderPriceAdapter extends CommonAdapter<OrderPrice> {

	// widget
	private TextView tvName;
	private TextView tvPrice;

	// parameter
	private float price = 0;

	public OrderPriceAdapter(Activity activity, List<OrderPrice> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = getLayoutInflater().inflate(R.layout.item_order_price,
					parent, false);
		}
		tvName = get(view, R.id.tv_name);
		tvPrice = get(view, R.id.tv_price);
		
		// Both texts read the entry at the same position, so a row never mixes two entries.
		tvName.setText(getItem(position).getName());
		tvPrice.setText(NumberUtils.getAmount(getItem(position).getPrice()));

		return view;
	}

	private List<OrderPrice> subList;

}

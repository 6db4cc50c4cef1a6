/*
 * Lists wallet detail records under a fixed header row at position 0, with record n-1 at position
 * n. getCount adds one, so the header shows even with no records.
 */
package com.solrodor.driver.vm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.solrodor.driver.R;
import com.solrodor.driver.http.model.Red;
import com.solrodor.driver.utils.NumberUtils;

import java.util.List;

public class RedDetailAdapter extends CommonAdapter<Red> {

	// widget
	private TextView tvRedCreateTime;
	private TextView tvRedAmount;
	private TextView tvRedStatus;
	
	// parameter
	private Red red;

	public RedDetailAdapter(Activity activity, List<Red> list) {
		super(activity, list);
	}

	@Override
	public int getCount() {
		return super.getCount() + 1;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = getLayoutInflater().inflate(
					R.layout.item_red_detail, parent, false);
		}
		tvRedCreateTime = get(view, R.id.red_create_time);
		tvRedAmount = get(view, R.id.red_amount);
		tvRedStatus = get(view, R.id.red_status);

		if (position == 0) {
			tvRedCreateTime.setText("日期");
			tvRedAmount.setText("金额");
			tvRedStatus.setText("状态");
		} else {
			red = getItem(position - 1);
			// The creation time is shown whole, not shortened as in RedAdapter.
			tvRedCreateTime.setText(red.getCreateTime());
			tvRedAmount.setText(NumberUtils.getAmount(red.getAmount()));
			// Statuses 1 and 2 have their own labels; every other value, 0 included, falls to the
			// default label.
			switch (red.getStatus()) {
			case 1:
				tvRedStatus.setText("未处理");
				break;
			case 2:
				tvRedStatus.setText("已发放");
				break;
			default:
				tvRedStatus.setText("已拒绝");
				break;
			}
		}
		
		return view;
	}
}

/*
 * Lists wallet records under a fixed header row, so position 0 is the header and position n shows
 * record n-1. getCount always adds one, so the header appears even when the list is empty.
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

public class RedAdapter extends CommonAdapter<Red> {

	// widget
	private TextView tvRedCreateTime;
	private TextView tvRedName;
	private TextView tvRedAmount;
	private TextView tvRedStatus;
	
	// parameter
	private Red red;

	public RedAdapter(Activity activity, List<Red> list) {
		super(activity, list);
	}

	@Override
	public int getCount() {
		return super.getCount() + 1;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = getLayoutInflater()
					.inflate(R.layout.item_red, parent, false);
		}
		tvRedCreateTime = get(view, R.id.red_create_time);
		tvRedName = get(view, R.id.red_id);
		tvRedAmount = get(view, R.id.red_amount);
		tvRedStatus = get(view, R.id.red_status);

		if (position == 0) {
			tvRedCreateTime.setText("日期");
			tvRedName.setText("钱包来源");
			tvRedAmount.setText("金额");
			tvRedStatus.setText("状态");
		} else {
			red = getItem(position - 1);
			String time = red.getCreateTime();
			// Times longer than five characters drop their first five, so a ten-character value
			// keeps its last five.
			if (time.length() > 5) {
				time = time.substring(5);
			}
			tvRedCreateTime.setText(time);
			tvRedName.setText(red.getName());
			tvRedAmount.setText(NumberUtils.getAmount(red.getAmount()));
			// Statuses 0, 1 and 2 get labels; any other value leaves the status blank.
			switch (red.getStatus()) {
			case 0:
				tvRedStatus.setText("未提现");
				break;
			case 1:
				tvRedStatus.setText("提现中");
				break;
			case 2:
				tvRedStatus.setText("已提现");
				break;
			default:
				tvRedStatus.setText("");
				break;
			}
		}
		
		return view;
	}
}

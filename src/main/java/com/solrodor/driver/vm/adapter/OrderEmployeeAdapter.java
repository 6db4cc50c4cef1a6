/*
 * Shows the employees needed for an order, each with role, name and an underlined telephone
 * number. Tapping the number dials it through NumberUtils.
 */
package com.solrodor.driver.vm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.solrodor.driver.R;
import com.solrodor.driver.http.model.Employee;
import com.solrodor.driver.utils.NumberUtils;
import com.solrodor.driver.utils.RoleTypeUtil;

import java.util.List;

/**
 * 订单所需人员adapter
 * 
 */
public class OrderEmployeeAdapter extends CommonAdapter<Employee> {
	private Employee employee;
	private TextView tvEmployeeName;
	private TextView tvEmployeeRoleType;
	private TextView tvEmployeeTelephone;

	public OrderEmployeeAdapter(Activity activity, List<Employee> list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.item_order_employee, parent, false);
		}

		tvEmployeeRoleType = get(convertView, R.id.employee_role_type);
		tvEmployeeName = get(convertView, R.id.employee_name);
		tvEmployeeTelephone = get(convertView, R.id.employee_telephone);

		employee = getItem(position);

		tvEmployeeRoleType.setText(RoleTypeUtil.getRole(employee
				.getRoleType()));
		tvEmployeeName.setText(employee.getName());
		tvEmployeeTelephone.setText(employee.getTelephone());
		// Applies an underline to the telephone view on each call.
		NumberUtils.setUnderLine(tvEmployeeTelephone);

		// A new listener is set on every call, so a reused view dials the number for its current
		// position. The item is read again at tap time.
		tvEmployeeTelephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NumberUtils.callTelephone(activity, getItem(position)
						.getTelephone());
			}
		});

		return convertView;
	}
}

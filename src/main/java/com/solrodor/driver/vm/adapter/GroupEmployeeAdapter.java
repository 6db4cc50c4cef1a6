/*
 * Shows one row per employee with name, a role label from RoleTypeUtil and telephone number,
 * reusing recycled row views.
 */
package com.solrodor.driver.vm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.solrodor.driver.R;
import com.solrodor.driver.http.model.Employee;
import com.solrodor.driver.utils.RoleTypeUtil;

import java.util.List;

public class GroupEmployeeAdapter extends CommonAdapter<Employee> {

	private TextView tvEmployeeTelephone;
	private TextView tvEmployeeRoleType;
	private TextView tvEmployeeName;
	private Employee employee;

	public GroupEmployeeAdapter(Activity activity, List<Employee> list) {
		super(activity, list);
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public Context getContext() {
		return super.getContext();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already has the layout, so only new rows are inflated; every field is
		// then refilled for the item at this position.
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.item_group_employee, parent, false);
		}
		tvEmployeeName = get(convertView, R.id.employee_name);
		tvEmployeeTelephone = get(convertView, R.id.employee_telephone);
		tvEmployeeRoleType = get(convertView, R.id.employee_role_type);
		employee = getItem(position);
		tvEmployeeName.setText(employee.getName());
		tvEmployeeRoleType.setText(RoleTypeUtil.getRole(employee.getRoleType()));
		tvEmployeeTelephone.setText(employee.getTelephone());
		return convertView;
	}
}

/*
 * Draws a group member's name, role and confirmation status, highlighting members whose flag is 1.
 * Each call sets the colours in both branches, so a recycled row never keeps another member's
 * highlight.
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

/**
 * 我的工作组员工列表adapter
 * 
 */
public class MyGroupEmployeeAdapter extends CommonAdapter<Employee> {
	private Employee employee;
	private TextView tvEmployeeName;
	private TextView tvEmployeeTelephone;
	private TextView tvEmployeeRoleType;

	public MyGroupEmployeeAdapter(Activity activity, List<Employee> list) {
		super(activity, list);
	}

	@Override
	public Context getContext() {
		return super.getContext();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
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
		// The view named for a telephone number is filled with the confirmation status text from
		// getStatus.
		tvEmployeeTelephone.setText(getStatus(employee.getStatus()));
		
		if (employee.getFlag() == 1) {
			tvEmployeeName.setTextColor(getColor(R.color.employee_selected_color));
			tvEmployeeRoleType.setTextColor(getColor(R.color.employee_selected_color));
			tvEmployeeTelephone.setTextColor(getColor(R.color.employee_selected_color));
		} else {
			tvEmployeeName.setTextColor(getColor(R.color.color_333333));
			tvEmployeeRoleType.setTextColor(getColor(R.color.color_333333));
			tvEmployeeTelephone.setTextColor(getColor(R.color.color_333333));
		}

		return convertView;
	}

	/**
	 * Maps 1, 2 and 3 to their labels; any other value gives an empty string.
	 */
	private String getStatus(int status) { // 设置工作组人员的确认状态
		String str = "";
		switch (status) {
		case 1:
			str = "未确认";
			break;
		case 2:
			str = "已确认";
			break;
		case 3:
			str = "拒绝";
			break;
		}

		return str;

	}

}

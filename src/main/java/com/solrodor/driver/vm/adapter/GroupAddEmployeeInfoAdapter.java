/*
 * Lists employees by role and name. The logged-in employee's row, matched against the employee_id
 * saved at login, is drawn in the selected colour and every other row in the default colour.
 */
package com.solrodor.driver.vm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;
import cn.trinea.android.common.util.PreferenceHelper;

import com.solrodor.driver.AppApplication;
import com.solrodor.driver.R;
import com.solrodor.driver.http.model.Employee;
import com.solrodor.driver.utils.RoleTypeUtil;

import java.util.List;

public class GroupAddEmployeeInfoAdapter extends CommonAdapter<Employee> {

	private TextView tvEmployeeRoleType;
	private TextView tvEmployeeName;
	private Employee employee;
	private PreferenceHelper preferenceHelper;
	/**
	 * -1 when no id is saved; read once in the constructor, so an existing adapter does not see a
	 * later change.
	 */
	private int employeeId = -1;

	public GroupAddEmployeeInfoAdapter(Activity activity, List<Employee> list) {
		super(activity, list);
		preferenceHelper = AppApplication.getPreferenceHelper();
		employeeId = preferenceHelper.getInt("employee_id", -1);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are reused, so both colour branches set the colour every time; setting only the
		// highlight would leave it on reused rows.
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.item_group_add_employee_info, parent, false);
		}
		tvEmployeeRoleType = get(convertView, R.id.employee_role_type);
		tvEmployeeName = get(convertView, R.id.employee_name);
		employee = getItem(position);
		tvEmployeeRoleType.setText(RoleTypeUtil.getRole(employee.getRoleType()));
		tvEmployeeName.setText(employee.getName());
		if(employee.getId() == employeeId){
			tvEmployeeName.setTextColor(getColor(R.color.employee_selected_color));
			tvEmployeeRoleType.setTextColor(getColor(R.color.employee_selected_color));
		}else{
			tvEmployeeName.setTextColor(getColor(R.color.color_333333));
			tvEmployeeRoleType.setTextColor(getColor(R.color.color_333333));
		}
		return convertView;
	}
}

/*
 * Lists employees, each with a checkbox, and tracks the ticks in checkList, which is kept the same
 * length and order as the adapter's items. addEmployee appends to both, and getCheckedEmployee
 * reads the ticked positions back as employee ids.
 */
package com.solrodor.driver.vm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.solrodor.driver.R;
import com.solrodor.driver.http.model.Employee;
import com.solrodor.driver.utils.RoleTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupAddEmployeeAdapter extends CommonAdapter<Employee> {

	/** 复选框选择状态 */
	private List<Boolean> checkList = null;
	private CheckBox checkBox;
	private TextView tvEmployeeRoleType;
	private TextView tvEmployeeName;
	private Employee employee;

	/**
	 * One false entry per item, so every row begins unticked.
	 */
	public GroupAddEmployeeAdapter(Activity activity, List<Employee> list) {
		super(activity, list);
		checkList = new ArrayList<Boolean>();
		for (int i = 0; i < getSize(list); i++) {
			checkList.add(false);
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so setChecked below restores the tick before any
		// listener is attached and does not fire it.
		convertView = getLayoutInflater().inflate(
				R.layout.item_group_add_employee, parent, false);
		checkBox = findView(convertView, R.id.checkbox);
		tvEmployeeRoleType = findView(convertView, R.id.employee_role_type);
		tvEmployeeName = findView(convertView, R.id.employee_name);
		employee = getItem(position);
		checkBox.setChecked(checkList.get(position));
		checkBox.setTag(position);
		tvEmployeeRoleType.setText(RoleTypeUtil.getRole(employee.getRoleType()));
		tvEmployeeName.setText(employee.getName());
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// The position comes back from the tag, and the tick is written to checkList so it
				// survives the row being rebuilt.
				int index = Integer.parseInt(buttonView.getTag().toString());
				checkList.set(index, isChecked);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public void changeCheckedStatus(int position) {
		checkList.set(position, !checkList.get(position));
		notifyDataSetChanged();
	}

	/**
	 * Adds a copy built from the id, realname (stored as the name) and role type, plus an unticked
	 * entry so positions stay aligned; null is ignored.
	 */
	public void addEmployee(Employee e) {
		if (e != null) {
			Employee employee = new Employee();
			employee.setId(e.getId());
			employee.setName(e.getRealname());
			employee.setRoleType(e.getRoleType());
			getList().add(employee);
			checkList.add(false);
			notifyDataSetChanged();
		}
	}

	/**
	 * Indexes checkList against getList(), relying on both having the same order.
	 */
	public List<Integer> getCheckedEmployee() {
		List<Integer> employeeIdList = new ArrayList<Integer>();
		for (int i = 0; i < getSize(checkList); i++) {
			if (checkList.get(i)) {
				employeeIdList.add(getList().get(i).getId());
			}
		}
		return employeeIdList;
	}
}

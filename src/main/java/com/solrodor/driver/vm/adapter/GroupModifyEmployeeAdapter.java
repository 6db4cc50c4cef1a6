/*
 * Shows a list of employees with checkboxes for choosing the members of a work group, starting
 * from a given list of selected ids. It keeps two sets of check state. checkList runs parallel to
 * the displayed list and drives the checkboxes. allCheckList runs parallel to a fuller employee
 * list passed to setAllEmployeeList, and the selection getters read it. A checkbox change writes
 * to both sets. notifyEmployeeListChanged rebuilds the visible set from the full one.
 * setAllEmployeeList must run after the constructor, because it reuses the id list stored there.
 */
package com.solrodor.driver.vm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;
import cn.trinea.android.common.util.ListUtils;

import com.solrodor.driver.AppApplication;
import com.solrodor.driver.R;
import com.solrodor.driver.http.model.Employee;
import com.solrodor.driver.utils.RoleTypeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 修改工作组时显示的employee列表adapter
 * 
 */
public class GroupModifyEmployeeAdapter extends CommonAdapter<Employee> {

	/**
	 * These row fields are overwritten on every getView call, so they only ever hold the row drawn
	 * last.
	 */
	private Employee employee;
	private TextView tvEmployeeName;
	private TextView tvEmployeeRoleType;
	private CheckBox checkBox;
	/**
	 * Indexed in step with allCheckList: entry i of one describes entry i of the other.
	 */
	private List<Employee> allEmployeeList;
	// 全局的数据ids
	private ArrayList<Integer> selectIds = new ArrayList<Integer>();

	// 全局的数据
	private List<Employee> selectEmployee = new ArrayList<Employee>();
	/**
	 * The caller's own list, which is sorted in place here and again in setAllEmployeeList.
	 */
	private List<Integer> ids;
	/**
	 * One flag per entry of the displayed list, at the same index; it must grow and shrink with
	 * that list.
	 */
	private List<Boolean> checkList = null;
	private List<Boolean> allCheckList = null;

	/**
	 * The logged-in employee's id from preferences; -1 when none is stored.
	 */
	private int employeeId = -1;

	public GroupModifyEmployeeAdapter(Activity activity, List<Employee> list,
			List<Integer> ids) {
		super(activity, list);

		employeeId = AppApplication.getPreferenceHelper().getInt(
				"employee_id", -1);
		this.ids = ids;

		checkList = new ArrayList<Boolean>();
		// Every row starts unchecked before the given ids are matched.
		for (int j = 0; j < getSize(list); j++) { // 初始化checkbox的状态
			checkList.add(false);
		}

		// binarySearch needs ascending order. For example, ids [7, 3] become [3, 7], so an
		// employee with id 7 is found at index 1 and checked, while id 5 gives a negative index
		// and stays unchecked.
		Collections.sort(ids); // 因为要从LIST中判断是否存在所以要先对ID列表进行排序

		for (int i = 0; i < ListUtils.getSize(list); i++) {
			int index = Collections.binarySearch(ids, list.get(i).getId());

			if (index >= 0) {
				checkList.set(i, true);
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row view is inflated on every call, so the non-clickable setting below never
		// carries over to another position.
		convertView = getLayoutInflater().inflate(
				R.layout.item_group_add_employee, parent, false);

		checkBox = findView(convertView, R.id.checkbox);
		tvEmployeeRoleType = findView(convertView, R.id.employee_role_type);
		tvEmployeeName = findView(convertView, R.id.employee_name);

		employee = getItem(position);

		// 设置checkbox的状态 选中或未选中
		checkBox.setChecked(checkList.get(position));
		// The position is stored on the checkbox so the listener can look up which row changed.
		checkBox.setTag(position);

		tvEmployeeRoleType
				.setText(RoleTypeUtil.getRole(employee.getRoleType()));
		tvEmployeeName.setText(employee.getName());

		// The current user's own checkbox cannot be toggled by tapping, so their starting state
		// stays fixed.
		if (employee.getId() == employeeId) {
			checkBox.setClickable(false);
		}

		// The listener is attached after setChecked, so restoring the saved state does not call
		// updateAllCheckId.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				int position = Integer.parseInt(buttonView.getTag().toString());
				checkList.set(position, isChecked);
				// The change is mirrored into allCheckList by employee id, because the two lists
				// can hold the same employee at different indexes.
				updateAllCheckId(getList().get(position).getId(), isChecked);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}

	/**
	 * Flips the visible state at position and redraws. Unlike a checkbox tap, it leaves
	 * allCheckList unchanged.
	 */
	public void changeCheckedStatus(int position) {
		checkList.set(position, !checkList.get(position));
		notifyDataSetChanged();
	}

	public void addEmployee(Employee e) {

		if (e != null) {
			// Builds a new Employee from the id, real name (stored as name) and role type. The
			// unchecked flag appended with it keeps checkList the same length as the list.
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
	 * Rebuilds every visible flag from the employees checked in allCheckList, matched by id, after
	 * the displayed list has been replaced.
	 */
	public void notifyEmployeeListChanged() {
		checkList.clear();
		for (int j = 0; j < getSize(list); j++) { // 初始化checkbox的状态
			checkList.add(false);
		}

		// The returned list is the shared selectIds field, so the sort below reorders that field
		// as well.
		List<Integer> ids = getCheckedEmployeeIds();
		
		// 排序
		Collections.sort(ids);

		for (int i = 0; i < ListUtils.getSize(list); i++) {
			int index = Collections.binarySearch(ids, list.get(i).getId());

			if (index >= 0) {
				checkList.set(i, true);
			}
		}

		super.notifyDataSetChanged();
	}

	/**
	 * Collects the ids of checked entries in allEmployeeList order. Each call clears and refills
	 * the same selectIds list and returns it, so a caller's earlier result changes too.
	 */
	public ArrayList<Integer> getCheckedEmployeeIds() {
		selectIds.clear();
		
		for (int i = 0; i < getSize(allCheckList); i++) {
			if (allCheckList.get(i)) {
				selectIds.add(allEmployeeList.get(i).getId());
			}
		}

		return selectIds;
	}

	/**
	 * Like getCheckedEmployeeIds, it reuses one list (selectEmployee) across calls and returns the
	 * checked Employee objects themselves.
	 */
	public List<Employee> getCheckEmployeeList() {
		selectEmployee.clear();

		for (int i = 0; i < getSize(allCheckList); i++) {
			if (allCheckList.get(i)) {
				selectEmployee.add(allEmployeeList.get(i));
			}
		}

		return selectEmployee;

	}

	/**
	 * Takes the full list and starts a parallel flag list, checking each employee whose id appears
	 * in the constructor's ids.
	 */
	public void setAllEmployeeList(List<Employee> allEmployeeList) {
		this.allEmployeeList = allEmployeeList;

		allCheckList = new ArrayList<Boolean>();
		for (int j = 0; j < getSize(allEmployeeList); j++) { // 初始化checkbox的状态
			allCheckList.add(false);
		}

		Collections.sort(ids); // 因为要从LIST中判断是否存在所以要先对ID列表进行排序

		for (int i = 0; i < getSize(allEmployeeList); i++) {
			int index = Collections.binarySearch(ids, allEmployeeList.get(i).getId());

			if (index >= 0) {
				allCheckList.set(i, true);
			}
		}
	}

	/**
	 * Every entry whose id matches is updated, so duplicates in allEmployeeList stay consistent.
	 */
	public void updateAllCheckId(int employeeId, boolean isChecked) {

		for (int i = 0; i < getSize(allEmployeeList); i++) {
			if (allEmployeeList.get(i).getId() == employeeId) {
				allCheckList.set(i, isChecked);
			}
		}
	}

}

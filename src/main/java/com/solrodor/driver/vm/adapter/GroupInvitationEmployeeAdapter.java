/*
 * Lists the users of a message with name, role text and an underlined telephone number that places
 * a call through NumberUtils when tapped. Users whose flag is 1 are drawn in the selected colour.
 */
package com.solrodor.driver.vm.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.solrodor.driver.R;
import com.solrodor.driver.http.model.MessageUser;
import com.solrodor.driver.utils.NumberUtils;

import java.util.List;

public class GroupInvitationEmployeeAdapter extends
		CommonAdapter<MessageUser> {

	private TextView tvEmployeeTelephone;
	private TextView tvEmployeeRoleType;
	private TextView tvEmployeeName;
	private MessageUser messageUser;

	public GroupInvitationEmployeeAdapter(Activity activity, List<MessageUser> list) {
		super(activity, list);
	}

	@Override
	public Context getContext() {
		return super.getContext();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(
					R.layout.item_message_group_employee, parent, false);
		}
		tvEmployeeName = get(convertView, R.id.employee_name);
		tvEmployeeTelephone = get(convertView, R.id.employee_telephone);
		tvEmployeeRoleType = get(convertView, R.id.employee_role_type);
		messageUser = getItem(position);
		tvEmployeeName.setText(messageUser.getRealname());
		// The role is shown as MessageUser gives it, without the RoleTypeUtil lookup used for
		// employees.
		tvEmployeeRoleType.setText(messageUser.getRoleType());
		tvEmployeeTelephone.setText(messageUser.getTelephone());
		NumberUtils.setUnderLine(tvEmployeeTelephone);
		// Flag 1 highlights all three fields; any other value resets them, which reused rows need.
		if(messageUser.getFlag() == 1){
			tvEmployeeName.setTextColor(getColor(R.color.employee_selected_color));
			tvEmployeeRoleType.setTextColor(getColor(R.color.employee_selected_color));
			tvEmployeeTelephone.setTextColor(getColor(R.color.employee_selected_color));
		}else{
			tvEmployeeName.setTextColor(getColor(R.color.color_333333));
			tvEmployeeRoleType.setTextColor(getColor(R.color.color_333333));
			tvEmployeeTelephone.setTextColor(getColor(R.color.color_333333));
		}
		
		// A fresh listener is set on every call, so a reused row dials the number of the item now
		// at its position.
		tvEmployeeTelephone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NumberUtils.callTelephone(activity, getItem(position).getTelephone());
			}
		});
		return convertView;
	}
}

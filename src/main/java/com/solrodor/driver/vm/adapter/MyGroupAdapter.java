/*
 * Draws each work-group row: its id, date, time span, place and long-trip flag. Each row also
 * holds an inner list of its members, sized to fit its content. Edit and delete buttons appear
 * only when the group is editable. Edit opens the modify screen with the group id. Delete asks for
 * confirmation and sends an HTTP delete. On success it posts a GroupUpdateEvent and calls the
 * registered GroupActionListener.
 */
package com.solrodor.driver.vm.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.solrodor.driver.AppApplication;
import com.solrodor.driver.R;
import com.solrodor.driver.event.GroupUpdateEvent;
import com.solrodor.driver.http.HttpClient;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.model.Row;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.utils.DateTimeUtil;
import com.solrodor.driver.utils.Utility;
import com.solrodor.driver.vm.user.GroupModifyActivity;
import com.solrodor.driver.widget.ScrollListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我的工作组adapter
 * 
 */
public class MyGroupAdapter extends CommonAdapter<Row> {
	private TextView tvGroupId;
	private TextView tvGroupDate;
	private TextView tvGroupTime;
	private TextView tvGroupPosition;
	private TextView tvGroupBeginTime;
	private TextView tvGroupEndTime;
	private TextView tvGroupIsLong;
	private Button btnModify;
	private Button btnDelete;
	private ScrollListView lvEmployee;
	private Row row;
	/**
	 * Replaced with a new inner adapter each time a row with members is drawn.
	 */
	private MyGroupEmployeeAdapter groupEmployeeAdapter;
	private HttpClient httpClient = AppApplication.getHttpClient();

	/**
	 * Lets the owning screen react after a group has been deleted on the server.
	 */
	public interface GroupActionListener {
		void onDelete();
	}

	private GroupActionListener actionListener;

	public MyGroupAdapter(Activity activity, List<Row> list) {
		super(activity, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.item_my_group,
					parent, false);
		}

		tvGroupId = get(convertView, R.id.group_id);
		tvGroupDate = get(convertView, R.id.group_date);
		tvGroupTime = get(convertView, R.id.group_time);
		tvGroupPosition = get(convertView, R.id.group_position);
		tvGroupBeginTime = get(convertView, R.id.group_begin_time);
		tvGroupEndTime = get(convertView, R.id.group_end_time);
		lvEmployee = get(convertView, R.id.employee_list);
		tvGroupIsLong = get(convertView, R.id.group_is_long);
		btnModify = get(convertView, R.id.btn_modify);
		btnDelete = get(convertView, R.id.btn_delete);

		row = getItem(position);

		// Date and times all derive from the begin and end timestamps; the time span reads as
		// begin time, then "--", then end time.
		tvGroupId.setText("组号:    " + row.getId());
		tvGroupDate.setText("时间:    "
				+ DateTimeUtil.getDate(row.getBeginTime()));
		tvGroupTime.setText(DateTimeUtil.getTime(row.getBeginTime()) + "--"
				+ DateTimeUtil.getTime(row.getEndTime()));
		tvGroupPosition.setText(row.getPosition());
		tvGroupBeginTime.setText("开始时间:    "
				+ DateTimeUtil.getDateTime(row.getBeginTime()));
		tvGroupEndTime.setText("结束时间:    "
				+ DateTimeUtil.getDateTime(row.getEndTime()));

		// For an empty employee list, a recycled row drops its previous inner list and height.
		if (isNotEmpty(row.getEmployeeList())) {
			groupEmployeeAdapter = new MyGroupEmployeeAdapter(getActivity(),
					row.getEmployeeList());
			lvEmployee.setAdapter(groupEmployeeAdapter);
			// Sets the inner list's height to fit its content.
			Utility.setListViewHeightBasedOnChildren(lvEmployee);
		} else {
			lvEmployee.setAdapter(null);
			lvEmployee.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}

		tvGroupIsLong.setText("长途:    "
				+ (row.getIsLong() == 0 ? "否" : "是"));

		// The group id goes on both buttons because the row field is overwritten by later getView
		// calls. The click handlers read the tag instead.
		btnModify.setTag(row.getId());
		btnDelete.setTag(row.getId());

		// Only an editable value of exactly 1 shows the buttons; anything else hides them without
		// keeping their space.
		btnModify.setVisibility(row.getEditable() == 1 ? View.VISIBLE
				: View.GONE);
		btnDelete.setVisibility(row.getEditable() == 1 ? View.VISIBLE
				: View.GONE);

		btnModify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("id", Integer.valueOf(v.getTag().toString()));
				startActivity(GroupModifyActivity.class, bundle);
			}
		});

		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Without a network connection, only a toast is shown and no dialog opens.
				if (!hasNetWork()) { // 未联网
					showToast("请检查您的网络!");
				} else { // 已联网
					new AlertDialog.Builder(activity).setTitle("信息提示")
							.setMessage("删除工作组")
							.setPositiveButton("确认", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The group id from the button's tag is passed as the id query
									// parameter on the group URL.
									httpClient.sendDelete(
											HttpConstant.URL_GROUP + "?id="
													+ v.getTag().toString(),
											new HttpHandler() {
												@Override
												public void onSuccess(
														String response) {
													super.onSuccess(response);
													// Both the event and the callback are skipped when
													// no listener has been set.
													if (actionListener != null) {
														EventBus.getDefault()
																.post(new GroupUpdateEvent());
														actionListener
																.onDelete();
													}
												}

												@Override
												public void onFailure(
														int statusCode,
														String response,
														Throwable error) {
													super.onFailure(
															statusCode,
															response, error);
												}
											});
								}
							})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).show();
				}

			}
		});
		return convertView;
	}

	/**
	 * Sets the listener; the delete success handler checks it only once the response arrives.
	 */
	public void setActionListener(GroupActionListener actionListener) {
		this.actionListener = actionListener;
	}

}

/*
 * Binds each order to a list row showing its route, desired date and time, vehicle type, staffing
 * make-up and disease type, and wires a reply button. A click finds the time-slot group that the
 * order's desired time falls in. It then asks the server for that group's employees for the
 * current employee. With employees returned, it posts an OrderReplyIsDoubleEvent carrying them;
 * otherwise it sends the reply request itself and posts an OrderReplyEvent. The row widgets,
 * current order, groupId and request objects are instance fields rewritten by each getView call
 * and each click, so they hold whatever row or click ran last.
 */
package com.solrodor.driver.vm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;
import cn.trinea.android.common.util.JsonUtils;

import com.solrodor.driver.AppApplication;
import com.solrodor.driver.R;
import com.solrodor.driver.event.OrderReplyEvent;
import com.solrodor.driver.event.OrderReplyIsDoubleEvent;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.DoubleRoleEmployeeResp;
import com.solrodor.driver.http.entity.OrderReplyReq;
import com.solrodor.driver.http.entity.getDoubleRoleReq;
import com.solrodor.driver.http.model.Employee;
import com.solrodor.driver.http.model.Order;
import com.solrodor.driver.http.model.OrderStructure;
import com.solrodor.driver.http.model.Row;
import com.solrodor.driver.http.util.CommonResponse;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.utils.ArabicToChineseUtil;
import com.solrodor.driver.utils.DateTimeUtil;
import com.solrodor.driver.utils.RoleTypeUtil;
import com.solrodor.driver.utils.RuntimeHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderListAdapter extends CommonAdapter<Order> {

	// widget
	private TextView tvBeginPosition;
	private TextView tvEndPosition;
	private TextView tvDate;
	private TextView tvTime;
	private TextView tvCarType;
	private TextView tvOrderStructure;
	private TextView tvDiseaseType;

	private Button btnReply;

	// parameter
	private Order order;
	/**
	 * Group of the time slot matched by updateGroupId or getLackStructure; 0 when no slot contains
	 * the order's desired time.
	 */
	private Integer groupId = 0;

	// app
	private DoubleRoleEmployeeResp resp;
	private getDoubleRoleReq doubleRoleReq;
	private boolean isDouble = false;

	/**
	 * Read from preferences on each click, and -1 when no employee id is stored.
	 */
	private Integer employeeId;
	private List<Employee> employeeList;

	public OrderListAdapter(Activity activity, List<Order> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = getLayoutInflater().inflate(R.layout.item_order_list, parent, false);
		}

		tvBeginPosition = get(view, R.id.begin_position);
		tvEndPosition = get(view, R.id.end_position);
		tvDate = get(view, R.id.order_date);
		tvTime = get(view, R.id.order_time);
		tvCarType = get(view, R.id.order_car_type);
		tvOrderStructure = get(view, R.id.order_structure);
		tvDiseaseType = get(view, R.id.order_disease_type);
		btnReply = get(view, R.id.btn_reply);

		order = getItem(position);

		tvBeginPosition.setText(order.getBeginPosition());
		tvEndPosition.setText(order.getEndPosition());
		tvDate.setText(DateTimeUtil.getDate(order.getHopeTime()));
		tvTime.setText(DateTimeUtil.getTime(order.getHopeTime()));
		tvCarType.setText(order.getCarType());

		// Each structure entry adds its role label, its formatted amount, a unit marker and a
		// space. trim removes the last space, and an order with no entries leaves the text empty.
		StringBuilder sb = new StringBuilder();
		if (isNotEmpty(order.getOrderStructureList())) {
			for (OrderStructure o : order.getOrderStructureList()) {
				sb.append(RoleTypeUtil.getRole(o.getRoleType())
						+ ArabicToChineseUtil.formatInteger(o.getAmount())
						+ "名 ");
			}
		}
		tvOrderStructure.setText(sb.toString().trim());

		tvDiseaseType.setText("病种:" + order.getDiseaseType());

		// The row position is stored on the button and read back on click to fetch the order that
		// row shows.
		btnReply.setTag(position);
		btnReply.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int position = Integer.valueOf(v.getTag().toString());
				final Order clickedOrder = getItem(position);
				order = clickedOrder;

				// Sets groupId before the request, so both the employee query and the later reply
				// use this order's slot.
				updateGroupId(order);

				employeeId = AppApplication.getPreferenceHelper().getInt(
						"employee_id", -1);
				// A fresh list is built per click; it only gains rows from a successful response.
				employeeList = new ArrayList<Employee>();

				resp = new DoubleRoleEmployeeResp();
				doubleRoleReq = new getDoubleRoleReq();
				doubleRoleReq.setEmployeeId(employeeId);
				doubleRoleReq.setGroupId(groupId);

				// Without network the click does nothing: no request and no event.
				if (hasNetWork()) {
					AppApplication
							.getHttpClient()
							.sendPost(
									HttpConstant.URL_GROUP_GET_EMPLOYEES,
									JsonUtils.toJSONString(doubleRoleReq),
									new HttpHandler() {

										@Override
										public void onFailure(int statusCode,
												String content, Throwable error) {
											super.onFailure(statusCode,
													content, error);

											// A failure body that parses to a CommonResponse with
											// an errmsg is shown as a toast; any other failure
											// passes silently.
											if (isNotEmpty(content)) {
												CommonResponse response = parseObject(
														content,
														CommonResponse.class);
												if (response != null
														&& isNotEmpty(response
																.getErrmsg())) {
													showToast(response
															.getErrmsg());
													isDouble = false;

												}
											}

										}

										@Override
										public void onSuccess(String content) {
											super.onSuccess(content);

											resp = parseObject(content,
													DoubleRoleEmployeeResp.class);
											if (resp != null) {

												// A non-empty rows list passes the employees on
												// through an event instead of replying directly, and
												// an empty one sends the reply request right away. A
												// null parse result does neither.
												if (isNotEmpty(resp.getRows())) {
													employeeList.addAll(resp
															.getRows());

													orderReply(clickedOrder
															.getOrderId(),
															groupId, true,
															employeeList);
												} else {
													orderReply(clickedOrder
															.getOrderId(),
															groupId, false,
															null);
												}

											}

										}
									});
				}
			}
		});

		return view;
	}

	/**
	 * With isDouble true it only posts an OrderReplyIsDoubleEvent with orderId, groupId and the
	 * list, and leaves the reply to that event's receiver. Otherwise it sends the order id as a
	 * string to the reply URL, then posts OrderReplyEvent with the id on success or with null on
	 * failure. Without network nothing is sent or posted.
	 */
	private void orderReply(final int orderId, int groupId,
			boolean isDouble, List<Employee> list) {

		if (isDouble) {
			EventBus.getDefault().post(
					new OrderReplyIsDoubleEvent(orderId, groupId, list));
		} else {
			if (hasNetWork()) {
				OrderReplyReq req = new OrderReplyReq();
				req.setOrderId(orderId + "");

				AppApplication.getHttpClient().sendPost(
						HttpConstant.URL_ORDER_REPLY, toJSONString(req),
						new HttpHandler() {
							@Override
							public void onFailure(int statusCode,
									String content, Throwable error) {
								super.onFailure(statusCode, content, error);

								if (isNotEmpty(content)) {
									CommonResponse res = parseObject(content,
											CommonResponse.class);
									if (res != null
											&& isNotEmpty(res.getErrmsg())) {
										showToast(res.getErrmsg());
									}
								}
								// Posted even when no error message could be shown, so listeners
								// learn the reply ended.
								EventBus.getDefault()
										.post(new OrderReplyEvent(null));
							}

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								showToast("应答成功");
								EventBus.getDefault().post(
										new OrderReplyEvent(orderId));
							}
						});
			}
		}
	}

	/**
	 * 根据订单期望时间所在的时间段更新分组ID
	 */
	private void updateGroupId(Order order) {

		// Scans the slot rows in order and takes the first whose begin and end bounds, both
		// inclusive, contain the desired time. With rows 100-200 and 200-300, a time of 200
		// matches the first. No rows or no match leave groupId at 0.
		Integer position = null;
		if (isNotEmpty(RuntimeHelper.getInstance().getRowList())) {
			for (int i = 0; i < RuntimeHelper.getInstance().getRowList()
					.size(); i++) {
				Row row = RuntimeHelper.getInstance().getRowList().get(i);
				if (order.getHopeTime() >= row.getBeginTime()
						&& order.getHopeTime() <= row.getEndTime()) {
					position = i;
					break;
				}
			}
		}
		if (position == null) {
			groupId = 0;
		} else {

			groupId = RuntimeHelper.getInstance().getRowList().get(position)
					.getId();
		}
	}

	/**
	 * 根据时间段所在分组的人员计算订单还缺少的人员组成
	 */
	private List<OrderStructure> getLackStructure(Order order) {
		// Finds the slot the same way updateGroupId does and sets groupId likewise. No matching
		// slot returns the order's own structure list, an empty structure list returns null, and a
		// slot with no employees returns the structure list unchanged.
		Integer position = null;
		if (isNotEmpty(RuntimeHelper.getInstance().getRowList())) {
			for (int i = 0; i < RuntimeHelper.getInstance().getRowList()
					.size(); i++) {
				Row row = RuntimeHelper.getInstance().getRowList().get(i);
				if (order.getHopeTime() >= row.getBeginTime()
						&& order.getHopeTime() <= row.getEndTime()) {
					position = i;
					break;
				}
			}
		}
		List<OrderStructure> list = null;
		if (position == null) {
			groupId = 0;
			list = order.getOrderStructureList();
		} else {
			groupId = RuntimeHelper.getInstance().getRowList().get(position)
					.getId();
			list = order.getOrderStructureList();
			List<Employee> employeeList = RuntimeHelper.getInstance()
					.getRowList().get(position).getEmployeeList();

			if (isEmpty(list)) {
				list = null;
			} else {
				if (!isEmpty(employeeList)) {
					// Counts employees per role type, indexed by role type minus one, so role
					// types must lie from 1 to 5.
					int[] tempArray = new int[5];
					Arrays.fill(tempArray, 0);
					for (int i = 0; i < employeeList.size(); i++) {
						Employee o = employeeList.get(i);
						tempArray[o.getRoleType() - 1] = tempArray[o
								.getRoleType() - 1] + 1;
					}

					// Keeps only roles still short, with the shortfall as the amount. Needing 3 of
					// role 2 with 1 such employee yields role 2 with amount 2, while needing 1
					// with 2 present drops the role. The result is a new list, and the order's
					// entries are not changed.
					List<OrderStructure> tempList = new ArrayList<OrderStructure>();
					for (OrderStructure os : list) {
						if (os.getAmount() > tempArray[os.getRoleType() - 1]) {
							OrderStructure tempOrderStructure = new OrderStructure();
							tempOrderStructure.setRoleType(os.getRoleType());
							tempOrderStructure.setAmount(os.getAmount()
									- tempArray[os.getRoleType() - 1]);
							tempList.add(tempOrderStructure);
						}
					}
					list = tempList;
				}
			}
		}

		return list;
	}

}

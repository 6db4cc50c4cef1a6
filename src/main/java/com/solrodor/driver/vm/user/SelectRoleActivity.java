/*
 * Lets the user set a role type for each employee in a list passed in by the caller and send those
 * choices as a reply for one order. initData reads GroupId, OrderId and a Serializable employee
 * list from the intent extras and hands that list to SelectRoleTypeAdapter. ChangeRoleEvent
 * updates the roleType of one entry in that same list. The reply button posts the group id, the
 * order id and the current list as JSON to URL_DOUBLE_ROLE_REPLY. On success it opens
 * OrderDetailActivity for the order.
 */
package com.solrodor.driver.vm.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.JsonUtils;

import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseActivity;
import com.solrodor.driver.event.ChangeRoleEvent;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.DoubleRoleReplyReq;
import com.solrodor.driver.http.model.Employee;
import com.solrodor.driver.http.util.CommonResponse;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.vm.adapter.SelectRoleTypeAdapter;
import com.solrodor.driver.vm.order.OrderDetailActivity;

import java.util.List;

public class SelectRoleActivity extends BaseActivity {

    private ImageButton btnBack;

    private TextView tvTitle;

    private ListView lvEmployeeList;

    private List<Employee> employeeList;

    private SelectRoleTypeAdapter selectRoleTypeAdapter;

    private Button btnReply;

    private int groupId;

    private int orderId;

    private int employeeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_select_role);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        btnBack = findView(R.id.btn_back);
        tvTitle = findView(R.id.title);
        btnReply = findView(R.id.btn_reply);
        lvEmployeeList = findView(R.id.double_role_employees_list);

    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("选择响应职位");
        // The intent must carry extras or the next line throws; a missing GroupId or OrderId key
        // reads as 0.
        Bundle extras = getIntent().getExtras();
        groupId = extras.getInt("GroupId");
        orderId = extras.getInt("OrderId");

        // Unchecked cast: the caller must have put a Serializable List<Employee> under "list". The
        // adapter, onEvent and the reply request all use this one instance.
        employeeList = (List<Employee>)extras.getSerializable("list");

        employeeId = getPreferenceHelper().getInt("employee_id", -1);


        selectRoleTypeAdapter = new SelectRoleTypeAdapter(activity, employeeList);
        lvEmployeeList.setAdapter(selectRoleTypeAdapter);
    }

    @Override
    public void initEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built at click time from employeeList, so every role change applied through
                // onEvent before the tap is included in the request.
                DoubleRoleReplyReq doubleRoleReplyReq = new DoubleRoleReplyReq();
                doubleRoleReplyReq.setGroupId(groupId);
                doubleRoleReplyReq.setOrderId(orderId);
                doubleRoleReplyReq.setList(employeeList);
                if (hasNetWork()) {
                    getHttpClient().sendPost(HttpConstant.URL_DOUBLE_ROLE_REPLY, JsonUtils.toJSONString(doubleRoleReplyReq), new HttpHandler() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            showToast("应答成功");
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", orderId);
                            // OrderDetailActivity gets the order under the key "id"; this screen
                            // is not finished here, so it stays on the back stack.
                            startActivity(OrderDetailActivity.class, bundle);
                        }

                        @Override
                        public void onFailure(int statusCode, String response, Throwable error) {
                            super.onFailure(statusCode, response, error);
                            // An error is toasted only when the body parses to a CommonResponse
                            // with a non-empty errmsg; any other failure shows nothing.
                            if (isNotEmpty(response)) {
                                CommonResponse commonResponse = parseObject(response, CommonResponse.class);
                                if (commonResponse != null && isNotEmpty(commonResponse.getErrmsg())) {
                                    showToast(commonResponse.getErrmsg());
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * event.getPosition() must be a valid index into employeeList or get throws. The Employee is
     * changed in place, so set() writes back the same object; the adapter is not notified here.
     */
    public void onEvent(ChangeRoleEvent event) {
        Employee employee = employeeList.get(event.getPosition());
        employee.setRoleType(event.getRoleType());
        employeeList.set(event.getPosition(), employee);
    }

    @Override
    public Class<?> getClazz() {
        return MyGroupActivity.class;
    }
}

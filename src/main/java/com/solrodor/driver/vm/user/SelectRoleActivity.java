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

import java.util.ArrayList;
import java.util.List;

public class SelectRoleActivity extends BaseActivity {

    private ImageButton btnBack;

    private TextView tvTitle;

    private ListView employeesList;

    private List<Employee> rowList;

    private SelectRoleTypeAdapter myGroupAdapter;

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
        employeesList = findView(R.id.double_role_employees_list);

    }

    @Override
    public void initData(Intent bundle) {
        tvTitle.setText("选择响应职位");
        Bundle bundle1 = getIntent().getExtras();
        groupId = bundle1.getInt("GroupId");
        orderId = bundle1.getInt("OrderId");

        rowList = new ArrayList<>();
        rowList = (List<Employee>)bundle1.getSerializable("list");

        employeeId = getPreferenceHelper().getInt("employee_id", -1);


        myGroupAdapter = new SelectRoleTypeAdapter(activity, rowList);
        employeesList.setAdapter(myGroupAdapter);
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
                DoubleRoleReplyReq doubleRoleReplyReq = new DoubleRoleReplyReq();
                doubleRoleReplyReq.setGroupId(groupId);
                doubleRoleReplyReq.setOrderId(orderId);
                doubleRoleReplyReq.setList(rowList);
                if (hasNetWork()) {
                    getHttpClient().sendPost(HttpConstant.URL_DOUBLE_ROLE_REPLY, JsonUtils.toJSONString(doubleRoleReplyReq), new HttpHandler() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            showToast("应答成功");
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", orderId);
                            startActivity(OrderDetailActivity.class, bundle);
                        }

                        @Override
                        public void onFailure(int statusCode, String response, Throwable error) {
                            super.onFailure(statusCode, response, error);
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

    public void onEvent(ChangeRoleEvent event) {
        Employee employee = new Employee();
        employee = rowList.get(event.getPosition());
        employee.setRoleType(event.getRoleType());
        rowList.set(event.getPosition(), employee);
    }

    @Override
    public Class<?> getClazz() {
        return MyGroupActivity.class;
    }
}

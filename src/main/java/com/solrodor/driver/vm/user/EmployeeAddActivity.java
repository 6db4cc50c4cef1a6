/*
 * Lets the user pick group members from a list of employees and hands the picks back to the screen
 * that opened it. initData reads the caller's full employee list, sent as JSON, and the ids
 * already chosen. It copies the full list into the shown list and gives the adapter the shown
 * list, the chosen ids and the full list; the adapter keeps track of which rows are checked.
 * Search replaces the shown rows with the server's match for the typed name. Done returns the
 * adapter's checked employees and their ids under the same extra keys and finishes with RESULT_OK.
 */
package com.solrodor.driver.vm.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseActivity;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.GroupEmployeeListReq;
import com.solrodor.driver.http.entity.GroupEmployeeListResp;
import com.solrodor.driver.http.model.Employee;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.vm.adapter.GroupModifyEmployeeAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmployeeAddActivity extends BaseActivity {

    private ImageButton btnBack;
    private TextView tvTitle;
    private Button btnDone;

    private EditText etName;
    private Button btnSearch;

    private ListView lvEmployeeList;

    private GroupModifyEmployeeAdapter groupModifyEmployeeAdapter;

    /**
     * Replaced in initData by the caller's id list, and that same list object is handed to the
     * adapter as the starting set of checked ids.
     */
    private List<Integer> employeeIdList = new ArrayList<>();
    /**
     * Rows the ListView shows. It is cleared and refilled in place, never reassigned, because the
     * adapter holds this exact list object.
     */
    private List<Employee> employeeList = new ArrayList<>();
    private List<Employee> resultEmployeeList = new ArrayList<>();
    /**
     * The full employee set from the caller. The adapter gets it too, so it still covers employees
     * that a search has dropped from the shown rows.
     */
    private List<Employee> allEmployeeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_employee_add);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        btnBack = findView(R.id.btn_back);
        tvTitle = findView(R.id.title);
        btnDone = findView(R.id.btn_done);

        etName = findView(R.id.name);
        btnSearch = findView(R.id.btn_search);

        lvEmployeeList = findView(R.id.employee_list);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText(R.string.title_activity_employee_add);
        btnDone.setVisibility(View.VISIBLE);

        // If parsing throws, the list stays the empty list set at its declaration, and the screen
        // opens with no rows.
        try {
            allEmployeeList = JSON.parseArray(intent.getStringExtra("employee_list"), Employee.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same "employee_id" key the caller fills with its chosen ids.
        employeeIdList = intent.getIntegerArrayListExtra("employee_id");

        employeeList.clear();
        employeeList.addAll(allEmployeeList);
        groupModifyEmployeeAdapter = new GroupModifyEmployeeAdapter(activity, employeeList, employeeIdList);
        groupModifyEmployeeAdapter.setAllEmployeeList(allEmployeeList);
        lvEmployeeList.setAdapter(groupModifyEmployeeAdapter);

    }

    @Override
    public void initEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Both extras use the keys that GroupAddActivity reads back in onActivityResult
                // for its employee request.
                intent.putExtra("employee_list", toJSONString(groupModifyEmployeeAdapter.getCheckEmployeeList()));
                intent.putIntegerArrayListExtra("employee_id", groupModifyEmployeeAdapter.getCheckedEmployeeIds());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noNetWork()) {
                    showNetWorkError();
                } else {
                    GroupEmployeeListReq groupEmployeeListReq = new GroupEmployeeListReq();
                    String name = getTextTrim(etName);
                    // A blank field leaves the name unset, so the request goes out with no name in
                    // it.
                    if (isNotEmpty(name)) {
                        groupEmployeeListReq.setName(name);
                    }
                    getHttpClient().sendPost(HttpConstant.URL_GROUP_EMPLOYEE_LIST, toJSONString(groupEmployeeListReq), new HttpHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            GroupEmployeeListResp groupEmployeeListResp = parseObject(content, GroupEmployeeListResp.class);
                            // An unparsable response leaves the shown rows untouched, but a
                            // response with no rows clears them, and the list shows nothing.
                            if (groupEmployeeListResp != null) {
                                employeeList.clear();
                                if (isNotEmpty(groupEmployeeListResp.getRows())) {
                                    employeeList.addAll(groupEmployeeListResp.getRows());
                                }
                                groupModifyEmployeeAdapter.notifyEmployeeListChanged();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String content, Throwable error) {
                            super.onFailure(statusCode, content, error);
                            handleFailure(content);
                        }
                    });
                }
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return EmployeeAddActivity.class;
    }
}

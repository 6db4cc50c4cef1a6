/*
 * Lists group rows (Row) fetched with a GET to HttpConstant.URL_GROUP. rowList is one list shared
 * with MyGroupAdapter: loadData clears and refills it in place, then notifies the adapter. The
 * list is loaded once in initData. It is reloaded when the adapter reports a delete or when a
 * GroupUpdateEvent reaches onEvent. The add button opens GroupAddActivity.
 */
package com.solrodor.driver.vm.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseActivity;
import com.solrodor.driver.event.GroupUpdateEvent;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.GroupResp;
import com.solrodor.driver.http.model.Row;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.vm.adapter.MyGroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyGroupActivity extends BaseActivity {

    private ImageButton btnBack;

    private TextView tvTitle;

    private ImageButton btnAdd;

    private ListView lvGroup;

    private List<Row> rowList;

    private MyGroupAdapter myGroupAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_my_group);

    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        btnBack = findView(R.id.btn_back);
        tvTitle = findView(R.id.title);
        btnAdd = findView(R.id.btn_add);
        lvGroup = findView(R.id.group_list);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("我的工作组");
        btnAdd.setVisibility(View.VISIBLE);
        // The adapter holds this same list instance, so loadData must change it with clear and
        // addAll rather than assign a new list, or the adapter would keep showing the old rows.
        rowList = new ArrayList<>();
        myGroupAdapter = new MyGroupAdapter(activity, rowList);
        lvGroup.setAdapter(myGroupAdapter);
        loadData();
    }

    @Override
    public void initEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(GroupAddActivity.class);
            }
        });

        // myGroupAdapter is created in initData, so initData must have run before this or the call
        // fails on null. After a delete, the whole list is fetched again rather than patched
        // locally.
        myGroupAdapter.setActionListener(new MyGroupAdapter.GroupActionListener() {
            @Override
            public void onDelete() {
                loadData();
            }
        });
    }

    private void loadData() {
        // With no network nothing is sent and the current rows stay on screen.
        if (hasNetWork()) {
            getHttpClient().sendGet(HttpConstant.URL_GROUP, new HttpHandler() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    GroupResp groupResp = parseObject(response, GroupResp.class);
                    // A null parse result leaves the list untouched; a parsed response whose rows
                    // are empty or missing clears it, so the list shows nothing.
                    if (groupResp != null) {
                        rowList.clear();
                        if (isNotEmpty(groupResp.getRows())) {
                            rowList.addAll(groupResp.getRows());
                        }
                        myGroupAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(int statusCode, String response, Throwable error) {
                    super.onFailure(statusCode, response, error);
                    handleFailure(response);
                }
            });
        }
    }

    public void onEvent(GroupUpdateEvent event) {
        loadData();
    }

    @Override
    public Class<?> getClazz() {
        return MyGroupActivity.class;
    }
}
